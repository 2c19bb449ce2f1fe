/*
 * Shows a three-column grid of channels. onCreate sets up the layout and toolbar and then calls
 * load(), which subclasses override to choose the title and the server method. showChannels posts
 * the request and, on the answer, turns each JSON object into an ItemChannel and sets a
 * ChannelAdapter. Because load() runs after setSupportActionBar, an override can use the action
 * bar and the content view.
 */
package com.welrira.live;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welrira.adapter.ChannelAdapter;
import com.welrira.item.ItemChannel;
import com.welrira.util.API;
import com.welrira.util.Constant;
import com.welrira.util.IsRTL;
import com.welrira.util.ItemOffsetDecoration;

import info.awesomedevelopment.tvgrid.library.TVGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The newest channels as tiles. SearchActivity and CategoryItemActivity show other channels here
 * by overriding load().
 */
public class LatestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_item);
        IsRTL.ifSupported(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // load() must run after setContentView and setSupportActionBar, because it sets the
        // toolbar title and showChannels looks up the grid.
        load();
    }

    protected void load() {
        getSupportActionBar().setTitle(getString(R.string.menu_latest));
        showChannels("get_latest_channels");
    }

    /**
     * Asks the server for method_name with its parameters (name, value...) and shows the channels
     * it answers, or says that there are none.
     */
    protected void showChannels(String method, String... params) {
        // The grid gets its layout manager and spacing here, so tiles appear only after
        // showChannels has run.
        final TVGridView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        // params is passed on to API.post as name, value pairs; for example, ("cat_id", "5") sends
        // cat_id=5 alongside the method.
        API.post(new API.ArrayHandler() {
            @Override
            public void onArray(JSONArray jsonArray) throws JSONException {
                ArrayList<ItemChannel> mListItem = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJson = jsonArray.getJSONObject(i);
                    ItemChannel objItem = new ItemChannel();
                    objItem.setId(objJson.getString(Constant.CHANNEL_ID));
                    objItem.setChannelName(objJson.getString(Constant.CHANNEL_TITLE));
                    objItem.setImage(objJson.getString(Constant.CHANNEL_IMAGE));
                    objItem.setChannelUrl(objJson.getString(Constant.CHANNEL_URL));
                    objItem.setChannelPlayer(objJson.getString(Constant.CHANNEL_PLAYER));
                    objItem.setChannelUserAgent(objJson.getString(Constant.CHANNEL_USER_AGENT));
                    // The channel type is compared, not stored; only the isTv flag keeps it.
                    objItem.setTv(objJson.getString(Constant.CHANNEL_TYPE).equals("live_url"));
                    mListItem.add(objItem);
                }
                // With an empty array the no-data text shows and the adapter gets an empty list.
                // If the request fails, onArray never runs, and neither the text nor the grid
                // changes.
                findViewById(R.id.textNoData).setVisibility(mListItem.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setAdapter(new ChannelAdapter(LatestActivity.this, mListItem, R.layout.row_item, recyclerView));
            }
        }, method, params);
    }
}
