/*
 * Lists wallpapers for the category title passed as "titlecat" in a two-column grid, fetching them
 * page by page through the wallpaper instance's search. onCreate builds the adapter over wallSubs
 * and requests page 1; each onItemClick from the adapter starts the shimmer and requests the next
 * page. Results are appended on the main thread without licensed images, and a failed page moves
 * the counter back so the same page is requested again.
 */
package id.melvatro.wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import id.melvatro.wallpapers.adapter.WallSubAdapter;
import id.melvatro.wallpapers.async.Image;
import id.melvatro.wallpapers.async.Zedge;
import id.melvatro.wallpapers.gdprads.AdManager;
import id.melvatro.wallpapers.util.TextViewSFProDisplayMedium;

import java.util.ArrayList;
import java.util.List;

public class WallGridActivity extends AppCompatActivity implements RvOnClickListener {

    private RecyclerView recyclerView;
    private ShimmerFrameLayout lyt_shimmer;
    private WallSubAdapter recyclerAdapter;
    private AppCompatTextView noWallpaper;
    /**
     * This list belongs to this screen, so another grid's results never land in it. It is cleared
     * in onCreate before the first page loads, so a new screen starts empty.
     */
    private final List<Image> wallSubs = new ArrayList<>();
    private String titleCat;
    /**
     * Last page requested, starting at 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_grid);
        AppCompatImageView backPres = findViewById(R.id.backPres);

        AdManager.admobBannerCall(
                this,
                findViewById(R.id.admob_banner_view_container));

        backPres.setOnClickListener(view -> {
            Tools.animateButton(view);
            onBackPressed();
        });

        Intent intent = getIntent();
        titleCat = intent.getStringExtra("titlecat");

        TextViewSFProDisplayMedium textView = findViewById(R.id.title_toolbar);
        textView.setText(titleCat);

        lyt_shimmer = findViewById(R.id.shimmer_view_container);
        recyclerView = findViewById(R.id.wallpaperList);
        noWallpaper = findViewById(R.id.no_wallpaper);

        recyclerAdapter = new WallSubAdapter(this, wallSubs, this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns, which the span lookup below treats as the full-row width.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(recyclerAdapter);
        wallSubs.clear();

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the footer spans the full row, an image takes one column
                switch (recyclerAdapter.getItemViewType(position)) {
                    case WallSubAdapter.FOOTER_VIEW:
                        return 2;
                    case WallSubAdapter.ITEM_VIEW:
                        return 1;
                    default:
                        return -1;
                }
            }
        });

        loadImage(page);
    }

    private void loadImage(int currentPage) {

        // View updates from the search callback are posted with runOnUiThread, so they run on the
        // main thread.
        Zedge.Companion.getWallpaperInstance().search(titleCat, currentPage, response -> {

            if (response.isSuccessful()) {

                runOnUiThread(() -> {

                    for (Image object : response.getImages()) {
                        // Only images whose getLicensed() is false are kept, so a page can add
                        // fewer items than it returned, or none.
                        if (!object.getLicensed()) {
                            wallSubs.add(object);
                        }
                    }

                    recyclerView.setVisibility(View.VISIBLE);
                    noWallpaper.setVisibility(View.GONE);
                    lyt_shimmer.setVisibility(View.GONE);
                    lyt_shimmer.stopShimmer();
                    // Rebinds the whole grid after each page, since items were appended without
                    // per-item notifications.
                    recyclerAdapter.notifyDataSetChanged();

                    // The empty state appears only when nothing has been kept across all pages so
                    // far, overriding the GONE set above.
                    if (wallSubs.size() > 0) {
                        noWallpaper.setVisibility(View.GONE);
                    } else {
                        noWallpaper.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // On failure the items already loaded are kept, the shimmer is stopped, and the
                // next request asks for this page again.
                runOnUiThread(() -> {
                    // E.g. page 3 fails: page becomes 2, and the next onItemClick raises it back
                    // to 3.
                    page = currentPage - 1;
                    recyclerView.setVisibility(View.VISIBLE);
                    noWallpaper.setVisibility(View.GONE);
                    lyt_shimmer.setVisibility(View.GONE);
                    lyt_shimmer.stopShimmer();
                    Toast.makeText(this, response.getContentText(), Toast.LENGTH_SHORT).show();
                });
            }
            // The callback's type needs a return value, and null serves as it.
            return null;
        });
    }

    @Override
    public void onItemClick() {
        lyt_shimmer.setVisibility(View.VISIBLE);
        lyt_shimmer.startShimmer();
        // Pre-increment, so the stored counter already names the page being requested, e.g. 1
        // becomes 2.
        loadImage(++page);
    }
}
