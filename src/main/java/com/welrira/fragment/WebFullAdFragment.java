/*
 * Holds the interstitial form of the web ad. The constructor fills the three bundle keys that
 * WebSquareAdFragment reads, using Constant's interstitial values, and onDismiss then calls the
 * listener so the caller's action runs only once the dialog is gone.
 */
package com.welrira.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.welrira.util.Constant;
import com.welrira.util.RvOnClickListener;

/**
 * The Web interstitial: the interstitial image, web URL and time. When it closes, by Back or when
 * its time is up, it calls the listener, so the chosen channel plays.
 */
public class WebFullAdFragment extends WebSquareAdFragment {

    private RvOnClickListener clickListener;

    /**
     * The arguments are fixed at construction, so the Constant values at that moment are the ones
     * shown.
     */
    public WebFullAdFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", Constant.interstitialWebUrl);
        bundle.putString("showTime", Constant.interstitialAdsTime);
        bundle.putString("imageUrl", Constant.interstitialImageUrl);
        setArguments(bundle);
    }

    public void setOnItemClickListener(RvOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without a listener the ad just closes, and nothing else runs.
        if (clickListener != null) {
            clickListener.onItemClick();
        }
    }
}
