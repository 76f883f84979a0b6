package id.melvatro.wallpapers.gdprads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import id.melvatro.wallpapers.R;

/**
 * Static ad state shared by all activities; adCount decides which taps show an interstitial.
 */
public class AdManager {

    private static InterstitialAd adMobInterstitialAd;
    private static int adCount = 0;

    public static void admobBannerCall(Activity activity, FrameLayout adContainerView){

        // Posted to the container's queue, so the banner is built and sized on that view's thread
        // after the current layout pass.
        adContainerView.post(() -> {
            AdView adView = new AdView(activity);
            adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));

            // Replace ad container with new ad view.
            adContainerView.removeAllViews();
            adContainerView.addView(adView);

            // Get Ads Size
            adView.setAdSize(getAdSize(activity));

            // Request for Ads
            adView.loadAd(getAdRequest(activity));

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    adContainerView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    adContainerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }
            });


        });
    }


    public static void increaseCount(Activity activity) {
        // The count runs 1, 2, 3, 4, then wraps to 1. A new interstitial is requested only at the
        // wrap, so on the fifth tap, then the ninth, and so on.
        if(adCount > 3){
            adCount = 0;
            setupInterstitial(activity);
        }
        adCount++;
    }

    public static void setupInterstitial(Activity activity) {

        InterstitialAd.load(activity,activity.getResources().getString(R.string.admob_interstitial_id), getAdRequest(activity), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                adMobInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adMobInterstitialAd = null;
            }
        });

    }

    public static void showInterstitial(Activity activity) {
        // Shows only on the third tap of each four-tap cycle, and only if a load has already
        // finished.
        if(adCount == 3){
            if (adMobInterstitialAd != null) {
                adMobInterstitialAd.show(activity);
            }
        }
    }

    public static AdRequest getAdRequest(Activity activity) {

        // Banner and interstitial requests both come from here, so both carry the same GDPR
        // extras.
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, GDPR.getBundleAd(activity))
                .build();
    }

    public static AdSize getAdSize(Activity activity) {
        // Determine the screen width to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to dp. For example, 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
