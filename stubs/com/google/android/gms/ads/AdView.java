/*
 * Stand-in for the Google Mobile Ads SDK, which is not served: only what the app calls. It needs
 * no network and always reports a loaded ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: once loaded, a plain grey bar of the ad size that reads "Ad". */
public class AdView extends FrameLayout {
    private AdListener adListener = new AdListener() {
    };
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers later on the main thread, never inside this call, as the real SDK does. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView ad = new TextView(getContext());
            ad.setText("Ad");
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.LTGRAY);
            float density = getResources().getDisplayMetrics().density;
            addView(ad, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
            adListener.onAdLoaded();
        });
    }
}
