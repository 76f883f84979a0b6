package id.melvatro.wallpapers;

import android.app.Application;

import id.melvatro.wallpapers.Config.AppOpenManager;

/**
 * Creates the app-open ad manager, once for the whole process.
 */
public class WallpaperApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new AppOpenManager(this);
    }
}
