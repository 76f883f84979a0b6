/*
 * Robolectric tests of ActivityCropWallpaper on a 360 x 640 dp screen. One loads a square image
 * and applies the rightmost cut; the other asks for an image that fails to load.
 */
package id.melvatro.wallpapers;

import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import id.melvatro.wallpapers.Config.Settings;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CropTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    private static Activity crop(String image) throws Exception {
        return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ActivityCropWallpaper.class)
                .putExtra("image_url", Settings.ZEDGE_URL + "images/" + image));
    }

    /**
     * Waits, 10 s at most, for the snackbar's text view to appear, then returns its text.
     */
    private static String snackbar(Activity crop) throws Exception {
        AppHost.waitFor(() -> crop.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) crop.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void setsTheChosenPartInTheScreensProportions() throws Exception {
        // The image is 160 px square, its left half coloured and its right half white.
        Activity crop = crop("forest.png");
        View apply = crop.findViewById(R.id.btn_crop_apply);
        AppHost.waitFor(apply::isEnabled);
        SeekBar position = crop.findViewById(R.id.crop_position);
        // Progress at max puts the cut against the right edge.
        position.setProgress(position.getMax());
        apply.performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(crop)).getBitmap(FLAG_SYSTEM);
        // With the screen at 360 x 640 px, width = min(160, 160 * 360 / 640) = 90 and height =
        // min(160, 160 * 640 / 360 = 284) = 160; x = (160 - 90) * max / max = 70, so the cut
        // covers image columns 70 to 159.
        assertEquals(90, wallpaper.getWidth());
        assertEquals(160, wallpaper.getHeight());
        // Column 20 of the cut is image column 90, inside the white right half that starts at
        // column 80.
        assertEquals(Color.WHITE, wallpaper.getPixel(20, 0));
        assertEquals(crop.getString(R.string.snack_bar_applied), snackbar(crop));
    }

    @Test
    public void saysSoAndSetsNothingWhenTheImageCannotLoad() throws Exception {
        Activity crop = crop("missing.png");
        assertEquals(crop.getString(R.string.snack_bar_error), snackbar(crop));
        // Apply stays disabled and no system wallpaper exists, since only a successful load
        // enables the button.
        assertFalse(crop.findViewById(R.id.btn_crop_apply).isEnabled());
        assertNull(shadowOf(WallpaperManager.getInstance(crop)).getBitmap(FLAG_SYSTEM));
    }
}
