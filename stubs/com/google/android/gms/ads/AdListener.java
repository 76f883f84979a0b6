/*
 * Stand-in for the Google Mobile Ads SDK, which is not served: only what the app calls. It needs
 * no network and always reports a loaded ad.
 */
package com.google.android.gms.ads;

/** Told what happens to a banner. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
