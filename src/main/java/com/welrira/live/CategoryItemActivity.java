/*
 * Reuses LatestActivity's grid with the category's title and a get_channels_by_cat_id request. It
 * also counts openings in a static counter, so the count carries over from one activity to the
 * next.
 */
package com.welrira.live;

import com.welrira.util.Constant;
import com.welrira.util.PopUpAds;

/**
 * The channels of the category in the extras "Id" and "name"; every cat_ad_click-th opening
 * shows the category ad first.
 */
public class CategoryItemActivity extends LatestActivity {

    @Override
    protected void load() {
        // The extras are read without checks, so a missing "name" gives a null title.
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        showChannels("get_channels_by_cat_id", "cat_id", getIntent().getStringExtra("Id"));
        // Category Ads Sequence
        if (Constant.isCategoryAds) {
            // The counter is static in Constant, so it lasts for the whole process. With
            // AD_COUNT_CATEGORY_SHOW 3, the 3rd, 6th and 9th openings show the ad, and each of
            // them resets the counter to 0.
            ++Constant.AD_COUNT_CATEGORY;
            if (Constant.AD_COUNT_CATEGORY == Constant.AD_COUNT_CATEGORY_SHOW) {
                Constant.AD_COUNT_CATEGORY = 0;
                new PopUpAds(this, Constant.categoryAdsId, Constant.categoryAdsTime, Constant.categoryWebUrl, Constant.categoryImageUrl)
                        .show(Constant.categoryAdsProvider);
            }
        }
    }
}
