/*
 * Stand-in for the Google Mobile Ads SDK, which is not served: only what the app calls. It needs
 * no network and always reports a loaded ad.
 */
package com.google.ads.mediation.admob;

/** Names the AdMob network, whose extras a request carries. */
public class AdMobAdapter {
}
