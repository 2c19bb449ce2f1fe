/*
 * Fills a banner slot with the ad network named by Constant.bannerAdsProvider, or hides the slot
 * when Constant.isBanner is false. Those static settings must be set before ShowBannerAds runs. A
 * provider value matching no case leaves the slot empty but visible.
 */
package com.welrira.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixidev.gdpr.GDPRChecker;
import com.welrira.fragment.WebBannerAdFragment;
import com.welrira.live.R;
import com.startapp.android.publish.ads.banner.Banner;

public class BannerAds {

    /**
     * AppLovin, StartApp and AdMob build a view and add it to adLayout; the Web case does not
     * touch adLayout.
     */
    public static void ShowBannerAds(FragmentActivity context, LinearLayout adLayout){
        if (Constant.isBanner) {
            switch (Constant.bannerAdsProvider) {

                case Constant.APPLOVIN_ADS:

                    AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, context);
                    adView.loadNextAd();
                    adLayout.addView(adView);
                    adLayout.setGravity(Gravity.CENTER);

                    break;
                case Constant.START_APP_ADS:

                    Banner startAppAd = new Banner(context);
                    adLayout.addView(startAppAd);
                    adLayout.setGravity(Gravity.CENTER);

                    break;
                case Constant.AD_MOB_ADS:

                    AdView mAdView = new AdView(context);
                    mAdView.setAdSize(AdSize.SMART_BANNER);

                    mAdView.setAdUnitId(Constant.adMobBannerId);
                    AdRequest.Builder builder = new AdRequest.Builder();

                    // A non-personalized consent adds the "npa" extra set to "1" for the AdMob
                    // adapter, which asks AdMob for non-personalized ads.
                    if (GDPRChecker.getRequest() == GDPRChecker.Request.NON_PERSONALIZED) {
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");

                        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                    }

                    AdRequest adRequest = builder.build();
                    mAdView.loadAd(adRequest);

                    adLayout.addView(mAdView);

                    break;
                case Constant.WEB_ADS:

                    FragmentManager fragmentManager = context.getSupportFragmentManager();

                    WebBannerAdFragment webBannerAdFragment = new WebBannerAdFragment();
                    // The web banner fragment goes into the container with id R.id.adView.
                    // commitAllowingStateLoss lets the commit proceed even after the activity has
                    // saved its state.
                    fragmentManager.beginTransaction().replace(R.id.adView, webBannerAdFragment).commitAllowingStateLoss();

                    break;
            }

        } else {
            // GONE also removes the slot's space from the layout.
            adLayout.setVisibility(View.GONE);
        }
    }

}
