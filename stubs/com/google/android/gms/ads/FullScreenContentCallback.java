/*
 * Stand-in for the Google Mobile Ads SDK, which is not served: only what the app calls. It needs
 * no network and always reports a loaded ad.
 */
package com.google.android.gms.ads;

/** Told what happens to a full-screen ad that is shown. */
public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}
