/*
 * Fills the settings screen from get_app_details. The first object of the answer gives the app
 * image, seven text fields and the privacy policy, which is rendered from HTML.
 */
package com.welrira.live;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welrira.util.API;
import com.welrira.util.Constant;
import com.welrira.util.IsRTL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's details from the server, and its privacy policy.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * TEXT_IDS and TEXT_KEYS are parallel: the i-th view gets the value under the i-th key, so
     * both arrays must keep the same length and order.
     */
    private static final int[] TEXT_IDS = {R.id.textAppName, R.id.textVersion, R.id.textAuthor, R.id.textContact,
            R.id.textEmail, R.id.textWebsite, R.id.textDescription};
    private static final String[] TEXT_KEYS = {Constant.APP_NAME, Constant.APP_VERSION, Constant.APP_AUTHOR, Constant.APP_CONTACT,
            Constant.APP_EMAIL, Constant.APP_WEBSITE, Constant.APP_DESC};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        IsRTL.ifSupported(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.menu_setting));
        API.post(new API.ArrayHandler() {
            @Override
            public void onArray(JSONArray jsonArray) throws JSONException {
                JSONObject objJson = jsonArray.getJSONObject(0);
                Picasso.get().load(objJson.getString(Constant.APP_IMAGE)).placeholder(R.drawable.placeholder).into((ImageView) findViewById(R.id.image));
                // A missing key throws JSONException partway through the loop, and ArrayHandler
                // catches it. Views filled before that point keep their text, while later views
                // and the privacy text stay unset.
                for (int i = 0; i < TEXT_IDS.length; i++) {
                    ((TextView) findViewById(TEXT_IDS[i])).setText(objJson.getString(TEXT_KEYS[i]));
                }
                ((TextView) findViewById(R.id.textPrivacy)).setText(Html.fromHtml(objJson.getString(Constant.APP_PRIVACY_POLICY)));
            }
        }, "get_app_details");
    }
}
