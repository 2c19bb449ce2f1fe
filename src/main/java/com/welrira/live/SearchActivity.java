/*
 * Shows search results in LatestActivity's grid by sending the query as search_text to
 * get_search_channels and using the same query as the title.
 */
package com.welrira.live;

/**
 * The channels whose title holds the query in the extra "search".
 */
public class SearchActivity extends LatestActivity {

    @Override
    protected void load() {
        String search = getIntent().getStringExtra("search");
        getSupportActionBar().setTitle(search);
        showChannels("get_search_channels", "search_text", search);
    }
}
