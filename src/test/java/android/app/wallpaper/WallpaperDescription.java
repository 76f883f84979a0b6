package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this class of Android
 * 16 in its methods, and android-all 15 lacks it, so WallpaperManager could not load under SDK 35.
 */
public final class WallpaperDescription {
}
