/*
 * Stand-in for the Google Mobile Ads SDK, which is not served: only what the app calls. It needs
 * no network and always reports a loaded ad.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * What interstitial and app-open ads share. show() logs the ad under the tag "Ads", then reports
 * it shown and dismissed.
 */
public abstract class FullScreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers a load later on the main thread, never inside the load call. */
    protected static <AdT> void answer(AdLoadCallback<AdT> callback, AdT ad) {
        MAIN.post(() -> callback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Log.i("Ads", getClass().getSimpleName() + " shown over " + activity.getClass().getSimpleName() + ": " + adUnitId);
        FullScreenContentCallback shown = callback;
        if (shown != null) {
            MAIN.post(() -> {
                shown.onAdShowedFullScreenContent();
                shown.onAdImpression();
                shown.onAdDismissedFullScreenContent();
            });
        }
    }
}
