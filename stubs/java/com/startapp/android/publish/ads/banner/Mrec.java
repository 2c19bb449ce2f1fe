// Stand-in for the StartApp SDK (not available here): a blank medium rectangle whose load reports
// a received ad on the main looper; a tap reports a click.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Mrec extends View {
    private final BannerListener listener;

    public Mrec(Context context, final BannerListener listener) {
        super(context);
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Never reports a failed load, unlike the real network ad.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAd(Mrec.this);
            }
        });
    }
}
