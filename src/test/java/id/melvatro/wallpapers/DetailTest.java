/*
 * Robolectric tests of WallDetailActivity against the Zedge server that AppHost starts on this
 * machine. They cover loading the image and title, a server error, the storage permission gate,
 * sharing, saving, each choice of the set-wallpaper dialog, failures to fetch the image, and the
 * direct setWallpaper call. The helpers open the screen and wait until it shows its actions or a
 * toast, tap a button and wait for the loading overlay to hide, and drive the five-item set
 * dialog. Each test then checks intents, files, wallpapers, toasts or shown texts.
 */
package id.melvatro.wallpapers;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.nio.file.Files;

import id.melvatro.wallpapers.Config.Settings;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Used to grant permissions, build intents and reach the WallpaperManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private WallDetailActivity detail;

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    private void open(String id, String title) throws Exception {
        detail = (WallDetailActivity) AppHost.open(new Intent(app, WallDetailActivity.class)
                .putExtra("imageid", id).putExtra("image", Settings.ZEDGE_URL + "images/forest.png").putExtra("title", title));
        // Either outcome counts as loaded, 10 s at most: the action row for a resolved id, or a
        // toast for an id the server rejects.
        AppHost.waitFor(() -> detail.findViewById(R.id.lyt_action).isShown() || ShadowToast.getLatestToast() != null);
    }

    private void tap(View button) throws Exception {
        button.performClick();
        // Runs the click's posted work first, then waits for any background work behind the
        // loading overlay to end.
        AppHost.idle();
        AppHost.waitFor(() -> !detail.findViewById(R.id.layLoading).isShown());
    }

    private void tap(int button) throws Exception {
        tap(detail.findViewById(button));
    }

    /** Picks the choice in the set-wallpaper dialog and confirms it. */
    private void choose(int choice) throws Exception {
        tap(R.id.btn_set_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tests below map the five choices: 0 system wallpaper, 1 lock screen, 2 both, 3 the
        // crop screen, 4 another app.
        assertEquals(5, dialog.getListView().getCount());
        // A list click with no view; choice serves as both the position and the id.
        dialog.getListView().performItemClick(null, choice, choice);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private boolean shows(String text) {
        return AppHost.find(detail.getWindow().getDecorView(), view -> view instanceof TextView && text.contentEquals(((TextView) view).getText())) != null;
    }

    private static byte[] forest() throws Exception {
        // The bytes the server sends for forest.png; the assertions compare them with the cached
        // and saved files, so those must hold the download unchanged.
        return Files.readAllBytes(new File("stubs/zedge/images/forest.png").toPath());
    }

    @Test
    public void resolvesTheDirectUrlAndShowsTheImageTitleAndActions() throws Exception {
        open("1001", "Forest Path");
        ImageView image = detail.findViewById(R.id.image_view);
        AppHost.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // The direct URL for id 1001 resolved, and its image loaded into the view.
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertEquals("Forest Path", ((TextView) detail.findViewById(R.id.title_toolbar)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.admob_banner_view_container).getVisibility());
    }

    @Test
    public void anUnknownIdToastsTheServersTextAndShowsNoActions() throws Exception {
        open("9999", "Nothing");
        // The toast carries the server's own text for the unknown id, and the actions stay hidden.
        assertEquals("Wallpaper not found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.lyt_action).getVisibility());
    }

    @Test
    public void withoutThePermissionEachActionOnlyAsksForIt() throws Exception {
        open("1001", "Forest Path");
        for (int button : new int[]{R.id.btn_share_wallpaper, R.id.btn_save, R.id.btn_set_wallpaper}) {
            // Keeps the previous request, so that assertNotSame proves each tap made a new one.
            Object asked = shadowOf(detail).getLastRequestedPermission();
            tap(button);
            assertNotSame(asked, shadowOf(detail).getLastRequestedPermission());
            assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        }
        // No action went past the request: no set dialog opened and the overlay is hidden.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, detail.findViewById(R.id.layLoading).getVisibility());
    }

    @Test
    public void sharesAndSetsWithAnotherAppThroughChoosersThatMayReadTheImage() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        open("1001", "Forest Path");
        tap(R.id.btn_share_wallpaper);
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI of the app's fileprovider, which the receiving app may read because of the
        // grant flag.
        assertEquals("id.melvatro.wallpapers.fileprovider", stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Cached in the images folder under the title plus ".jpg", byte for byte the download.
        assertArrayEquals(forest(), Files.readAllBytes(new File(detail.getCacheDir(), "images/Forest Path.jpg").toPath()));

        choose(4);
        Intent attach = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Setting with another app hands over the same URI, since both write the same name into
        // the same cache folder.
        assertEquals(stream, attach.getData());
    }

    @Test
    public void savesIntoThePicturesAndShowsTheInterstitialOnce() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The title holds "/" and ":", and the saved name below expects each of them to become
        // "_", giving "Forest_Path_ 1".
        open("1001", "Forest/Path: 1");
        tap(R.id.btn_save);
        // Saving twice must still show the interstitial only once, which the single "Ads" log line
        // at the end counts.
        tap(R.id.btn_save);

        assertTrue(shows(detail.getString(R.string.snack_bar_saved)));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpapers").listFiles();
        // The name is the cleaned title, " - ", digits and ".jpg", in Pictures/Wallpapers; the
        // file is also handed to the media scanner.
        assertTrue(saved[0].getName().matches("Forest_Path_ 1 - \\d+\\.jpg"));
        assertArrayEquals(forest(), Files.readAllBytes(saved[0].toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void theSetDialogAppliesEachScreenAndOpensTheCropScreen() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        open("1001", "Forest Path");
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        choose(0);
        // Choice 0 sets only the system wallpaper.
        assertNotNull(shadowOf(wallpapers).getBitmap(FLAG_SYSTEM));
        assertNull(shadowOf(wallpapers).getBitmap(FLAG_LOCK));
        choose(1);
        assertNotNull(shadowOf(wallpapers).getBitmap(FLAG_LOCK));
        // Cleared so that choice 2 is seen to set both screens itself, rather than leaving earlier
        // ones in place.
        ShadowWallpaperManager.reset();
        choose(2);
        assertNotNull(shadowOf(wallpapers).getBitmap(FLAG_SYSTEM));
        assertNotNull(shadowOf(wallpapers).getBitmap(FLAG_LOCK));

        choose(3);
        // Choice 3 starts ActivityCropWallpaper, passing the detail screen's image URL as its
        // "image_url" extra.
        Intent crop = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityCropWallpaper.class.getName(), crop.getComponent().getClassName());
        assertEquals(Settings.ZEDGE_URL + "images/forest.png", crop.getStringExtra("image_url"));
    }

    @Test
    public void whenTheImageCantBeFetchedEachActionHidesTheOverlayAndSaysSo() throws Throwable {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // For id 5001 the image cannot be fetched. Each of the four actions, the last one called
        // directly with the lost.png URL, must end with the overlay hidden and the error text
        // shown.
        open("5001", "Lost Image");
        String lost = Settings.ZEDGE_URL + "images/lost.png";
        for (ThrowingRunnable action : new ThrowingRunnable[]{() -> tap(R.id.btn_share_wallpaper), () -> tap(R.id.btn_save),
                () -> choose(0), () -> detail.setWallpaperFromOtherApp(lost)}) {
            action.run();
            AppHost.waitFor(() -> !detail.findViewById(R.id.layLoading).isShown() && shows(detail.getString(R.string.snack_bar_error)));
            assertEquals(View.GONE, detail.findViewById(R.id.layLoading).getVisibility());
            assertTrue(shows(detail.getString(R.string.snack_bar_error)));
        }
    }

    @Test
    public void setWallpaperForAndroidBefore7SetsTheSystemWallpaper() throws Exception {
        // No storage permission is granted here, yet the direct call still sets the system
        // wallpaper and shows the applied text.
        open("1001", "Forest Path");
        detail.setWallpaper(Settings.ZEDGE_URL + "images/forest.png");
        AppHost.waitFor(() -> shows(detail.getString(R.string.snack_bar_applied)));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(FLAG_SYSTEM));
    }
}
