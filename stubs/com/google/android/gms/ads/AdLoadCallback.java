/*
 * Stand-in for the Google Mobile Ads SDK, which is not served: only what the app calls. It needs
 * no network and always reports a loaded ad.
 */
package com.google.android.gms.ads;

/** Told when a full-screen ad has loaded, or could not. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
