/*
 * Shows one ad in a timed dialog that Back cannot close, for whichever provider show() names.
 * AdMob, StartApp and AppLovin views are loaded first, and the dialog is built only from that
 * provider's loaded callback; the web provider goes straight to a WebSquareAdFragment. All the
 * callbacks share the dialog and timer fields: a failed load or a click dismisses any showing
 * dialog and cancels the timer, and otherwise the timer dismisses the dialog after adsTime
 * seconds. CategoryItemActivity creates a new instance for each ad.
 */
package com.welrira.util;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixidev.gdpr.GDPRChecker;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.Mrec;
import com.welrira.fragment.WebSquareAdFragment;
import com.welrira.live.R;

/**
 * A placement's ad in the ad_dailog dialog, its seconds counting down until it closes itself:
 * the home ad (MainActivity) and the category ad (CategoryItemActivity), each with its own ad id,
 * time, web URL and image URL.
 */
public class PopUpAds {
    private final FragmentActivity activity;
    /**
     * In this class, adsId is used only as AdMob's ad unit id, and webUrl and imageUrl only by the
     * web provider; adsTime is the number of seconds, as a string, for every provider.
     */
    private final String adsId, adsTime, webUrl, imageUrl;
    // Google Ads
    AdView mAdView;
    // Applovin Ads
    AppLovinAdView adView;
    // Startapp Ads
    Mrec startAppMrec;
    /**
     * dialog and countDownTimer stay null until a provider's ad has loaded, which is why the
     * failure and click handlers check them for null.
     */
    Dialog dialog;
    CountDownTimer countDownTimer;

    public PopUpAds(FragmentActivity activity, String adsId, String adsTime, String webUrl, String imageUrl) {
        this.activity = activity;
        this.adsId = adsId;
        this.adsTime = adsTime;
        this.webUrl = webUrl;
        this.imageUrl = imageUrl;
    }

    public void show(String provider) {
        // A provider that matches no case shows nothing, and a null provider throws
        // NullPointerException, as a switch on a String does.
        switch (provider) {
            case Constant.AD_MOB_ADS:
                loadAds();
                break;
            case Constant.START_APP_ADS:
                loadStartAppAds();
                break;
            case Constant.WEB_ADS:
                showWebAds();
                break;
            case Constant.APPLOVIN_ADS:
                loadApplovinAd();
                break;
        }
    }

    private void loadApplovinAd() {
        // MREC is the 300x250 medium-rectangle size, the same size the AdMob and StartApp pop-ups
        // use.
        adView = new AppLovinAdView(AppLovinAdSize.MREC, activity);
        adView.setId(ViewCompat.generateViewId());
        adView.loadNextAd();
        // adReceived builds and shows the dialog. After a failed load no dialog was built, so the
        // null checks make the cleanup a no-op.
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                showApplovinAd();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (countDownTimer != null)
                    countDownTimer.cancel();
            }
        });
        // A click closes the dialog at once and stops the count, so the timer cannot dismiss it
        // again later.
        adView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (countDownTimer != null)
                    countDownTimer.cancel();
            }
        });
    }

    /**
     * This method, showAds and showStartAppAds build the same dialog and differ only in the ad
     * view they add; only the AppLovin view is centred.
     */
    private void showApplovinAd() {
        dialog = new Dialog(activity, R.style.Theme_AppCompat_Translucent);
        dialog.setContentView(R.layout.ad_dailog);
        // Not cancelable, so Back does nothing; only the timer, a click or a failed load closes
        // the dialog.
        dialog.setCancelable(false);
        LinearLayout mAdViewLayout = dialog.findViewById(R.id.banner_full);
        mAdViewLayout.addView(adView);
        mAdViewLayout.setGravity(Gravity.CENTER);

        final TextView textSecond = dialog.findViewById(R.id.txt_ad_second);
        // parseInt throws NumberFormatException for a non-numeric adsTime, before the dialog is
        // shown.
        int second = Integer.parseInt(adsTime);
        // For example, adsTime "3" runs 3000 ms; the counter shows the whole seconds left,
        // counting down to 1, and onFinish then dismisses the dialog.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                textSecond.setText(String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        }.start();
        dialog.show();
    }

    private void showAds() {
        dialog = new Dialog(activity, R.style.Theme_AppCompat_Translucent);
        dialog.setContentView(R.layout.ad_dailog);
        dialog.setCancelable(false);
        LinearLayout mAdViewLayout = dialog.findViewById(R.id.banner_full);
        mAdViewLayout.addView(mAdView);

        final TextView textSecond = dialog.findViewById(R.id.txt_ad_second);
        int second = Integer.parseInt(adsTime);
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                textSecond.setText(String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        }.start();
        dialog.show();
    }

    private void loadAds() {
        // A new AdView is built for every show, so a view is never moved between dialogs.
        mAdView = new AdView(activity);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(adsId);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Consent form
        if (GDPRChecker.getRequest() == GDPRChecker.Request.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest adRequest = adRequestBuilder.build();
        mAdView.loadAd(adRequest);
        // onAdLoaded builds and shows the dialog. onAdOpened, which runs when the ad's content
        // opens after a tap, closes the dialog and stops the timer.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                showAds();
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (countDownTimer != null)
                    countDownTimer.cancel();
            }

        });
    }

    private void loadStartAppAds() {
        // Create a Mrec
        startAppMrec = new Mrec(activity, new BannerListener() {
            @Override
            public void onReceiveAd(View arg0) {
                showStartAppAds();
            }

            @Override
            public void onFailedToReceiveAd(View arg0) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (countDownTimer != null)
                    countDownTimer.cancel();
            }

            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (countDownTimer != null)
                    countDownTimer.cancel();
            }
        });
        startAppMrec.loadAd();
    }

    private void showStartAppAds() {
        dialog = new Dialog(activity, R.style.Theme_AppCompat_Translucent);
        dialog.setContentView(R.layout.ad_dailog);
        dialog.setCancelable(false);
        LinearLayout mAdViewLayout = dialog.findViewById(R.id.banner_full);
        mAdViewLayout.addView(startAppMrec);

        final TextView textSecond = dialog.findViewById(R.id.txt_ad_second);
        int second = Integer.parseInt(adsTime);
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                textSecond.setText(String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        }.start();
        dialog.show();
    }

    /**
     * The web ad needs no loading. Its values go into the bundle keys that WebSquareAdFragment
     * reads, and the fragment is shown under the tag "Square", where its own timer closes it. The
     * local dialog variable here is the fragment, so the dialog field stays null.
     */
    private void showWebAds() {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", webUrl);
        bundle.putString("showTime", adsTime);
        bundle.putString("imageUrl", imageUrl);
        FragmentManager fm = activity.getSupportFragmentManager();
        WebSquareAdFragment dialog = new WebSquareAdFragment();
        dialog.setArguments(bundle);
        dialog.show(fm, "Square");
    }
}
