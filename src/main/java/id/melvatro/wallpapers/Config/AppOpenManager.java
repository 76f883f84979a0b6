/*
 * Tracks the most recently started activity through the activity callbacks. On each process start
 * event from ProcessLifecycleOwner it shows any app-open ad loaded earlier and starts loading the
 * next one. An ad loaded during one visit is therefore shown only on the next return to the
 * foreground. Each instance registers both observers, and WallpaperApp creates one per process.
 */
package id.melvatro.wallpapers.Config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.appopen.AppOpenAd;

import id.melvatro.wallpapers.gdprads.AdManager;

/**
 * Shows the app-open ad over the current activity when the app comes to the foreground. The
 * lifecycle library calls onStart() through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private AppOpenAd appOpenAd;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Shows a loaded ad once and loads the next; with none loaded, loads one. Both need an activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (currentActivity == null) {
            return;
        }
        if (appOpenAd != null) {
            appOpenAd.show(currentActivity);
            appOpenAd = null;
        }
        // Runs on every start event, right after a show too, and even while an earlier load is
        // still pending; whichever load finishes last is the ad kept.
        AppOpenAd.load(currentActivity, Settings.OPENADS, AdManager.getAdRequest(currentActivity), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
            }
        });
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Compared by identity, so destroying an older activity after a newer one has started
        // leaves the newer one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
