/*
 * Tests the launcher screen: the category list, the grid that a category tap opens, and how
 * interstitials are paced across taps. The ad stubs answer through the main looper and log each
 * shown full-screen ad under "Ads", so the tests idle the looper and count those log lines.
 */
package id.melvatro.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void showsTheCategoriesAndOpensTheTappedOnesGrid() throws Exception {
        Activity main = AppHost.launch();
        RecyclerView list = main.findViewById(R.id.categoryList);
        // Thumbnails load asynchronously; once the last one holds a bitmap, the earlier ones are
        // checked below.
        AppHost.waitFor(() -> thumbnail(list, 3).getDrawable() instanceof BitmapDrawable);

        assertEquals(4, list.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(thumbnail(list, i).getDrawable() instanceof BitmapDrawable);
        }
        // getChildAt indexes on-screen children, which match adapter positions only while nothing
        // has scrolled; thumbnail() relies on the same thing.
        TextView title = list.getChildAt(1).findViewById(R.id.wallpaper_name);
        assertEquals("Cars", title.getText().toString());

        thumbnail(list, 1).performClick();
        Intent grid = shadowOf(main).getNextStartedActivity();
        assertEquals(WallGridActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("Cars", grid.getStringExtra("titlecat"));
    }

    @Test
    public void categoryTapsShowAnInterstitialOnTheThirdTapOfACycleOnceOneHasLoaded() throws Exception {
        Activity main = AppHost.launch();
        RecyclerView list = main.findViewById(R.id.categoryList);
        // The first interstitial is requested at the wrap (tap 5) and shown at count 3 (tap 7).
        for (int tap = 1; tap <= 7; tap++) {
            // Checked before each tap, so taps 1 to 6 must show nothing.
            assertEquals(0, ShadowLog.getLogsForTag("Ads").size());
            thumbnail(list, 0).performClick();
            // Runs the load answers and show callbacks that the ad stubs post to the main looper.
            AppHost.idle();
        }
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        // The stub logs "<ad class> shown over <activity>: <unit id>", so the prefix fixes both
        // the ad type and the screen.
        assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.startsWith("InterstitialAd shown over MainActivity"));
    }

    private static ImageView thumbnail(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.wallpaper_image);
    }
}
