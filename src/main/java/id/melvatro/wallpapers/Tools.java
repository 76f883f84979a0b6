package id.melvatro.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import androidx.core.content.FileProvider;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers shared by the screens: the status bar, the press animation, and handing image bytes to
 * the device's pictures or to other apps.
 */
public class Tools {

    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void animateButton(View view) {
        view.animate().scaleX(0.8f).scaleY(0.8f).setDuration(100)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(100));
    }

    public static byte[] getBytesFromFile(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return bytes;
    }

    /**
     * The title with each character that a file name can't hold replaced by "_".
     */
    public static String createName(String title) {
        return title.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_");
    }

    public static void shareImage(Activity activity, byte[] bytes, String name, String mimeType) throws IOException {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, cacheUri(activity, bytes, name))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.action_share)));
    }

    /**
     * Stores the image in the device's pictures, in a folder named after the app, and has the media
     * scanner add it so that the gallery shows it.
     */
    public static void saveImage(Activity activity, byte[] bytes, String name, String mimeType) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        File file = write(dir, name, bytes);
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, new String[]{mimeType}, null);
    }

    public static void setWallpaperFromOtherApp(Activity activity, byte[] bytes, String name) throws IOException {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA)
                .setDataAndType(cacheUri(activity, bytes, name), "image/*")
                .putExtra("mimeType", "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.set_with)));
    }

    /**
     * Writes the bytes to the app's cache and gives a content URI that the receiving app may read.
     */
    private static Uri cacheUri(Activity activity, byte[] bytes, String name) throws IOException {
        File file = write(new File(activity.getCacheDir(), "images"), name, bytes);
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    private static File write(File dir, String name, byte[] bytes) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
