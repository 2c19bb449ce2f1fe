/*
 * Shows the channel's name and image, and on Send posts report_channel with the channel id and the
 * typed text. The first entry of the server's array carries a success flag and a message. The
 * message is shown as a toast, and the activity closes only when the flag is 1.
 */
package com.welrira.live;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.welrira.util.API;
import com.welrira.util.Constant;
import com.welrira.util.IsRTL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the server a report on the channel in the extras "Id", "cName" and "cImage".
 */
public class ReportChannelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_channel);
        IsRTL.ifSupported(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.report_channel));

        final String channelId = getIntent().getStringExtra("Id");
        ((TextView) findViewById(R.id.text)).setText(getIntent().getStringExtra("cName"));
        // The placeholder shows until Picasso has loaded the image.
        Picasso.get().load(getIntent().getStringExtra("cImage")).placeholder(R.drawable.placeholder).into((ImageView) findViewById(R.id.image));
        final EditText editReport = findViewById(R.id.editReport);
        findViewById(R.id.buttonSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String report = editReport.getText().toString();
                // An empty report is not sent, and the field shows an error instead. Text made
                // only of spaces is not empty, so it is sent.
                if (report.isEmpty()) {
                    editReport.setError(getString(R.string.report_empty));
                    return;
                }
                API.post(new API.ArrayHandler() {
                    @Override
                    public void onArray(JSONArray jsonArray) throws JSONException {
                        // getJSONObject(0) throws JSONException on an empty array; ArrayHandler
                        // catches it, so no toast appears.
                        JSONObject objJson = jsonArray.getJSONObject(0);
                        // The flag is kept in the static Constant.GET_SUCCESS_MSG, which holds the
                        // last value for the rest of the process.
                        Constant.GET_SUCCESS_MSG = objJson.getInt(Constant.SUCCESS);
                        Toast.makeText(ReportChannelActivity.this, objJson.getString(Constant.MSG), Toast.LENGTH_SHORT).show();
                        // Any other flag keeps the screen open with the typed text.
                        if (Constant.GET_SUCCESS_MSG == 1) {
                            finish();
                        }
                    }
                }, "report_channel", "channel_id", channelId, "report", report);
            }
        });
    }
}
