/*
 * Loads the image named by the "image_url" extra with Glide as a bitmap, previews a screen-shaped
 * cut of it, and sets that cut as the system wallpaper on Apply. The bitmap is kept in image and
 * shared by the Glide callback, the seek bar listener and the Apply button, and each of them calls
 * crop(), which reads the seek bar's current progress. Apply is enabled only after the bitmap
 * arrives, so a failed load leaves it disabled, with only the error snackbar shown.
 */
package id.melvatro.wallpapers;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

/**
 * Sets a part of the image at the "image_url" extra as the wallpaper: a part in the screen's
 * proportions, which the seek bar moves along the image's longer side.
 */
public class ActivityCropWallpaper extends AppCompatActivity {

    private View parent_view;
    private ImageView preview;
    private SeekBar position;
    /**
     * Null until Glide delivers the bitmap; crop() dereferences it, which is why the seek bar
     * listener checks for null and Apply starts disabled.
     */
    private Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_wallpaper);
        parent_view = findViewById(R.id.crop_parent);
        preview = findViewById(R.id.crop_preview);
        position = findViewById(R.id.crop_position);
        View btnApply = findViewById(R.id.btn_crop_apply);
        btnApply.setEnabled(false);

        Glide.with(this)
                .asBitmap().load(getIntent().getStringExtra("image_url"))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        image = resource;
                        preview.setImageBitmap(crop());
                        btnApply.setEnabled(true);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Snackbar.make(parent_view, getString(R.string.snack_bar_error), Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

        position.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (image != null) {
                    preview.setImageBitmap(crop());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        btnApply.setOnClickListener(view -> {
            try {
                // Cuts again at the seek bar's current place instead of reusing the preview
                // bitmap; only setBitmap's IOException is caught here.
                WallpaperManager.getInstance(this).setBitmap(crop());
                Snackbar.make(parent_view, getString(R.string.snack_bar_applied), Snackbar.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Snackbar.make(parent_view, getString(R.string.snack_bar_failed), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The largest part of the image in the screen's proportions, at the seek bar's place: from the
     * left or top at 0 to the right or bottom at its end.
     */
    private Bitmap crop() {
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // For a 1080 x 1920 screen and a 4000 x 3000 image: width = min(4000, 3000 * 1080 / 1920 =
        // 1687) = 1687 and height = min(3000, 4000 * 1920 / 1080 = 7111) = 3000, so the cut keeps
        // the full height. Integer division rounds down.
        int width = Math.min(image.getWidth(), image.getHeight() * screen.widthPixels / screen.heightPixels);
        int height = Math.min(image.getHeight(), image.getWidth() * screen.heightPixels / screen.widthPixels);
        // Moves the cut by progress / max of the space left on each side; in the example above,
        // with progress 50 of 100, x = 2313 * 50 / 100 = 1156 and y = 0, so only the longer side
        // moves.
        int x = (image.getWidth() - width) * position.getProgress() / position.getMax();
        int y = (image.getHeight() - height) * position.getProgress() / position.getMax();
        return Bitmap.createBitmap(image, x, y, width, height);
    }
}
