/*
 * Plays a YouTube video in a full-screen WebView by loading the embed page for the id in the extra
 * "id", with autoplay turned on.
 */
package com.welrira.live;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Plays the YouTube video whose id is in the extra "id", on the video's embed page.
 */
public class YtPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The embed player needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // The id is concatenated as it is, so a missing extra puts the text "null" into the path.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("id") + "?autoplay=1");
    }
}
