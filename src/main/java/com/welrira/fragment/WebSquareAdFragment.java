/*
 * A dialog fragment that shows a web ad image and a seconds counter, then dismisses itself.
 * onCreateView reads imageUrl, webUrl and showTime from the arguments and places the image from
 * WebBannerAdFragment.adImage. It then starts a CountDownTimer whose ticks update the counter and
 * whose finish dismisses the dialog. onDestroyView cancels the timer, so the timer lasts no longer
 * than the view.
 */
package com.welrira.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrira.live.R;

/**
 * A Web ad in the ad_dailog dialog: the image of the bundle's "imageUrl" opens its "webUrl", and
 * the dialog closes itself after "showTime" seconds, counting them down.
 */
public class WebSquareAdFragment extends DialogFragment {

    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and a translucent theme, so only the ad layout appears over the screen below.
        setStyle(STYLE_NO_FRAME, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ad_dailog, container, false);
        Bundle bundle = getArguments();
        LinearLayout mAdViewLayout = view.findViewById(R.id.banner_full);
        mAdViewLayout.addView(WebBannerAdFragment.adImage(getActivity(), bundle.getString("imageUrl"), bundle.getString("webUrl")));

        final TextView textSecond = view.findViewById(R.id.txt_ad_second);
        // showTime must be a decimal integer string; parseInt throws NumberFormatException for
        // anything else, including null.
        int second = Integer.parseInt(bundle.getString("showTime"));
        // For example, showTime "5" gives a 5000 ms run with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms left shows as 4.
                long seconds = millisUntilFinished / 1000;
                textSecond.setText(String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                // Allowing state loss lets the dismissal go through even after the activity has
                // saved its state, where dismiss() would throw.
                dismissAllowingStateLoss();
            }
        }.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling keeps onFinish from dismissing after the view is gone.
        countDownTimer.cancel();
        super.onDestroyView();
    }
}
