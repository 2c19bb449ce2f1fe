/*
 * Robolectric tests of the ad placements, driven through the app's screens with AppHost helpers.
 * They cover each provider's banner, the channel interstitial on every AD_COUNT_SHOW-th click,
 * each provider's home pop-up, and the category pop-up on every AD_COUNT_CATEGORY_SHOW-th opening.
 * The tests change static Constant values such as providers and counters, which last for the whole
 * process, so each test first sets the counters it depends on.
 */
package com.welrira.live;

import static com.welrira.live.AppHost.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.Mrec;
import com.welrira.fragment.WebBannerAdFragment;
import com.welrira.fragment.WebFullAdFragment;
import com.welrira.fragment.WebSquareAdFragment;
import com.welrira.util.BannerAds;
import com.welrira.util.Constant;
import com.welrira.util.PopUpAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The server stand-in's data sets every placement to the Web provider; the others are set here. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Waits until a fragment with the tag is attached, then returns it cast to DialogFragment; a
     * fragment of another type would throw ClassCastException.
     */
    private static DialogFragment shownAd(FragmentActivity activity, String tag) throws Exception {
        FragmentManager fm = activity.getSupportFragmentManager();
        AppHost.waitFor(() -> fm.findFragmentByTag(tag) != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    @Test
    public void bannerOfEachProviderFillsTheAdViewAndOffHidesIt() throws Exception {
        MainActivity home = AppHost.home();
        WebBannerAdFragment web = (WebBannerAdFragment) home.getSupportFragmentManager().findFragmentById(R.id.adView);
        // Clicking the web banner must start an activity whose data is the banner's web URL.
        web.getView().performClick();
        assertEquals("https://www.example.com/banner", AppHost.nextStartedActivity().getDataString());

        // Each provider name maps to the view type that BannerAds should put first in the layout;
        // a fresh layout for each provider keeps index 0 meaningful.
        Map<String, Class<?>> banners = Map.of("Admob", AdView.class, "StartApp", Banner.class, "Applovin", AppLovinAdView.class);
        for (Map.Entry<String, Class<?>> banner : banners.entrySet()) {
            LinearLayout adLayout = new LinearLayout(home);
            Constant.bannerAdsProvider = banner.getKey();
            BannerAds.ShowBannerAds(home, adLayout);
            assertTrue(banner.getKey(), banner.getValue().isInstance(adLayout.getChildAt(0)));
        }
        // With banners turned off, the layout must be hidden rather than filled.
        Constant.isBanner = false;
        LinearLayout off = new LinearLayout(home);
        BannerAds.ShowBannerAds(home, off);
        assertEquals(View.GONE, off.getVisibility());
    }

    @Test
    public void everyNthChannelClickShowsTheInterstitialAndPlaysWhenItCloses() throws Exception {
        AppHost.home();
        // Category ads are turned off so their pop-up cannot appear alongside the interstitial.
        // AD_COUNT 0 with AD_COUNT_SHOW 2 means the first click plays at once and the second click
        // shows the ad.
        Constant.isCategoryAds = false;
        Constant.AD_COUNT = 0;
        Constant.AD_COUNT_SHOW = 2;
        CategoryItemActivity music = AppHost.category("5", "Music");
        View tile = AppHost.tile(grid(music), "Music Videos");
        tile.performClick();
        assertEquals(YtPlayActivity.class.getName(), AppHost.nextStartedActivity().getComponent().getClassName());

        tile.performClick();
        DialogFragment ad = shownAd(music, "InterstitialAds");
        assertTrue(ad instanceof WebFullAdFragment);
        assertEquals(Constant.interstitialImageUrl, ad.getArguments().getString("imageUrl"));
        // No activity has started while the interstitial is open, so playback waits for the ad to
        // close.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Dismissing runs WebFullAdFragment.onDismiss, which calls the listener that starts the
        // player.
        ad.dismiss();
        assertEquals(YtPlayActivity.class.getName(), AppHost.nextStartedActivity().getComponent().getClassName());

        // With AD_COUNT_SHOW 1 every click reaches the interstitial, and for each of the other
        // providers the click is still expected to start the player.
        Constant.AD_COUNT_SHOW = 1;
        for (String provider : new String[]{"Admob", "StartApp", "Applovin"}) {
            Constant.interstitialAdsProvider = provider;
            tile.performClick();
            assertEquals(provider, YtPlayActivity.class.getName(), AppHost.nextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void homeAdOfEachProviderCountsDownAndClosesItself() throws Exception {
        MainActivity home = AppHost.home();
        // The home screen's pop-up is the web provider's WebSquareAdFragment under the tag
        // "Square", carrying the home URLs.
        DialogFragment web = shownAd(home, "Square");
        assertEquals(Constant.homeImageUrl, web.getArguments().getString("imageUrl"));
        assertEquals(Constant.homeWebUrl, web.getArguments().getString("webUrl"));
        // Waits for the fragment's own timer to close the dialog.
        AppHost.waitFor(() -> web.getDialog() == null);

        Map<String, Class<?>> ads = Map.of("Admob", AdView.class, "StartApp", Mrec.class, "Applovin", AppLovinAdView.class);
        for (Map.Entry<String, Class<?>> ad : ads.entrySet()) {
            // The show time is "3" seconds, so the counter is expected to reach "1" before the
            // dialog closes itself.
            new PopUpAds(home, "home-1", "3", Constant.homeWebUrl, Constant.homeImageUrl).show(ad.getKey());
            AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            LinearLayout banner = dialog.findViewById(R.id.banner_full);
            // The provider's loaded view must be the first child of banner_full.
            assertTrue(ad.getKey(), ad.getValue().isInstance(banner.getChildAt(0)));
            TextView seconds = dialog.findViewById(R.id.txt_ad_second);
            AppHost.waitFor(() -> seconds.getText().toString().equals("1"));
            AppHost.waitFor(() -> !dialog.isShowing());
        }
    }

    @Test
    public void categoryAdShowsOnEveryNthOpening() throws Exception {
        AppHost.home();
        // With the counter at 0 and a show value of 2, the first opening shows no ad and the
        // second opening does.
        Constant.AD_COUNT_CATEGORY = 0;
        Constant.AD_COUNT_CATEGORY_SHOW = 2;
        CategoryItemActivity first = AppHost.category("1", "News");
        // Waiting for a tile makes sure the first activity has finished loading before the test
        // checks that no "Square" fragment is shown.
        AppHost.tile(grid(first), "World News");
        assertNull(first.getSupportFragmentManager().findFragmentByTag("Square"));

        CategoryItemActivity second = AppHost.category("1", "News");
        DialogFragment ad = shownAd(second, "Square");
        assertTrue(ad instanceof WebSquareAdFragment);
        assertEquals(Constant.categoryImageUrl, ad.getArguments().getString("imageUrl"));
        // The bundle's showTime must be the category time, which PopUpAds.showWebAds passes on as
        // it is.
        assertEquals(Constant.categoryAdsTime, ad.getArguments().getString("showTime"));
    }
}
