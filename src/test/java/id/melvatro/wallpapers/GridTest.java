/*
 * Drives the wallpaper grid under Robolectric: each test opens WallGridActivity for one category,
 * waits for the first page, and then checks the rows, paging, the banner and the detail screen
 * through the views. Paging and errors come from taps on the footer row, which is always the last
 * adapter item in these assertions.
 */
package id.melvatro.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import id.melvatro.wallpapers.Config.Settings;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class GridTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    /**
     * Opens a grid for a category through the "titlecat" extra. It then blocks until the shimmer
     * container is GONE, which the tests treat as the first page having arrived.
     */
    private static Activity grid(String title) throws Exception {
        Activity grid = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), WallGridActivity.class).putExtra("titlecat", title));
        AppHost.waitFor(() -> grid.findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE);
        return grid;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
     * rows on screen can be read; the class's h1200dp qualifier gives a tall screen for this.
     */
    private static String titleAt(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.wallpaper_name)).getText().toString();
    }

    @Test
    public void showsTheUnlicensedMatchesInTwoColumnsAndTheFooterAppendsTheNextPage() throws Exception {
        Activity grid = grid("Nature");
        RecyclerView list = grid.findViewById(R.id.wallpaperList);
        // Page 1 holds four matches, one of them licensed; the footer follows.
        assertEquals(4, list.getAdapter().getItemCount());
        // Two columns per row.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Position 2 is the third unlicensed match, so the licensed one is missing from the list
        // and not only hidden.
        assertEquals("Mountain Lake", titleAt(list, 2));
        assertEquals(View.GONE, grid.findViewById(R.id.no_wallpaper).getVisibility());
        ViewGroup banner = grid.findViewById(R.id.admob_banner_view_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Position 3 is the footer; tapping it asks for page 2, and the list grows from 4 to 6
        // items once that page is added.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Autumn Leaf", titleAt(list, 4));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wallpaper_image).performClick();
        // getNextStartedActivity consumes the intent, so only the detail screen started by this
        // tap is examined.
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(WallDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("imageid"));
        assertEquals("Forest Path", detail.getStringExtra("title"));
        // The image URL is the server's base URL plus "images/" plus the catalogue's file name, so
        // only its ending is fixed.
        assertTrue(detail.getStringExtra("image").endsWith("/images/forest.png"));

        // Another grid opened over this one leaves this one's list as it was.
        grid("Cars");
        assertEquals(6, list.getAdapter().getItemCount());
    }

    /**
     * Every match is licensed, so only the footer remains (1 item) and the empty-state view shows.
     */
    @Test
    public void showsNoWallpaperWhenEveryMatchIsLicensed() throws Exception {
        Activity grid = grid("Anime");
        RecyclerView list = grid.findViewById(R.id.wallpaperList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.no_wallpaper).getVisibility());
    }

    @Test
    public void keepsWhatWasLoadedAndToastsTheServersTextWhenItFails() throws Exception {
        Activity grid = grid("Cars");
        RecyclerView list = grid.findViewById(R.id.wallpaperList);
        // Breaks the base URL so the next page fails. The search goes to ZEDGE_URL + "search", so
        // the server sees /missing/search, matches no route and answers 404 "Not found:
        // /missing/search", which the toast must show word for word.
        Settings.ZEDGE_URL += "missing/";
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Not found: /missing/search", ShadowToast.getTextOfLatestToast());
        // The three items (two rows plus the footer) survive the failed page, and the shimmer does
        // not stay up.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Blue Coupe", titleAt(list, 1));
        assertEquals(View.GONE, grid.findViewById(R.id.shimmer_view_container).getVisibility());
    }
}
