/*
 * Shows one wallpaper full screen and offers share, save and set-as-wallpaper actions for it.
 * onCreate reads the image id and title from the intent and asks the wallpaper instance for a
 * direct URL. Only when that lookup succeeds does it load the preview and call loadView, which
 * binds the action buttons to that URL. Each action fetches the image through Glide with similar
 * options, shows the layLoading overlay with a status text while it works, then hides it and
 * reports by snackbar. Successful save and set actions also show the interstitial ad, which is
 * loaded once in onCreate and held in a field.
 */
package id.melvatro.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;

import id.melvatro.wallpapers.async.Zedge;
import id.melvatro.wallpapers.gdprads.AdManager;
import id.melvatro.wallpapers.util.TextViewSFProDisplayMedium;
import id.melvatro.wallpapers.util.TextViewSFProDisplayRegular;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class WallDetailActivity extends AppCompatActivity {

    /**
     * Anchor view for every snackbar this screen shows.
     */
    CoordinatorLayout parent_view;
    /**
     * Progress overlay: each action makes it visible, and its success and failure paths hide it
     * again, often after a 2 second delay.
     */
    LinearLayout layLoading;
    /**
     * imgTitle names the toolbar and the shared or saved files; single_choice_selected holds the
     * text of the entry picked in the set-wallpaper dialog.
     */
    String imgId,urlImage,imgTitle,single_choice_selected;
    /**
     * Null until an ad loads, and set back to null after it is dismissed or fails to show, so a
     * loaded ad is shown at most once.
     */
    private InterstitialAd adMobInterstitialAd;
    private View lyt_action;
    private PhotoView imageView;
    /**
     * Status text inside the overlay, rewritten by each action before it starts.
     */
    private TextViewSFProDisplayRegular txtDetail;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.transparentStatusBar(this);
        setContentView(R.layout.activity_detail_wall);
        lyt_action = findViewById(R.id.lyt_action);
        txtDetail = findViewById(R.id.txtDetail);
        layLoading = findViewById(R.id.layLoading);
        // Both start hidden; lyt_action is made visible only after the direct URL has been
        // resolved, in the same step that runs loadView.
        layLoading.setVisibility(View.GONE);
        lyt_action.setVisibility(View.GONE);

        Intent intent = getIntent();
        // imgId drives the URL lookup below.
        imgId = intent.getStringExtra("imageid");
        urlImage = intent.getStringExtra("image");
        imgTitle = intent.getStringExtra("title");

        AdManager.admobBannerCall(
                this,
                findViewById(R.id.admob_banner_view_container));

        AppCompatImageView backPres = findViewById(R.id.backPres);
        backPres.setOnClickListener(view -> {
            Tools.animateButton(view);
            onBackPressed();
        });

        parent_view = findViewById(R.id.coordinatorLayout);
        imageView = findViewById(R.id.image_view);

        // The lookup answers through a callback; the success branch posts its view work with
        // runOnUiThread because views may only be touched on the main thread.
        Zedge.Companion.getWallpaperInstance().directUrl(imgId, response -> {

            if (response.isSuccessful()) {

                runOnUiThread(() -> {
                    // Spinner used as the placeholder while Glide fetches the preview: 5 px
                    // stroke, 70 px centre radius, tinted with colorAccent.
                    CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(this);
                    circularProgressDrawable.setStrokeWidth(5f);
                    circularProgressDrawable.setCenterRadius(70f);
                    circularProgressDrawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.ADD);
                    circularProgressDrawable.start();
                    
                    // The preview goes into the zoomable PhotoView; if the load fails Glide shows
                    // ic_placeholder_wallpaper instead.
                    Glide.with(this)
                            .load(Uri.parse(response.getUrl())).error(R.drawable.ic_placeholder_wallpaper)
                            .placeholder(circularProgressDrawable)
                            .into(imageView);
                    lyt_action.setVisibility(View.VISIBLE);

                    // The action buttons are bound to this resolved URL.
                    loadView(response.getUrl());
                });

            } else {
                Toast.makeText(this, response.getContentText(), Toast.LENGTH_SHORT).show();
            }
            // The callback's type needs a return value, and null serves as it.
            return null;
        });
        // The ad starts loading alongside the URL lookup, so it may be ready by the time an action
        // finishes.
        loadInterstitial();
    }

    /**
     * Requests one interstitial with the id from R.string.admob_interstitial_id and the shared
     * request from AdManager. On load it stores the ad and attaches a callback that clears the
     * field after dismissal or a failed show; a failed load leaves it null. Nothing here requests
     * another ad, so once one has been shown, later actions show none.
     */
    private void loadInterstitial(){
        InterstitialAd.load(this, getResources().getString(R.string.admob_interstitial_id), AdManager.getAdRequest(this),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        adMobInterstitialAd = interstitialAd;

                        adMobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                adMobInterstitialAd = null;
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                adMobInterstitialAd = null;
                            }
                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        adMobInterstitialAd = null;
                    }
                });
    }

    /**
     * Sets the toolbar title and binds the share, save and set buttons to the given URL; calling
     * it again just replaces the listeners.
     */
    private void loadView(String urlImage) {
        TextViewSFProDisplayMedium textView = findViewById(R.id.title_toolbar);
        textView.setText(imgTitle);

        View btn_share_wallpaper = findViewById(R.id.btn_share_wallpaper);
        btn_share_wallpaper.setOnClickListener(view -> {
            Tools.animateButton(view);
            shareWallpaper(urlImage);
        });
        View btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(view -> {
            Tools.animateButton(view);
            downloadWallpaper(urlImage);
        });

        View btn_set_wallpaper = findViewById(R.id.btn_set_wallpaper);
        btn_set_wallpaper.setOnClickListener(view -> {
            Tools.animateButton(view);
            // When storage permission is missing, the system request opens and this tap does
            // nothing more, so the user must tap again after granting.
            if (!verifyPermissions()) return;

            // The choice dialog uses WallpaperManager.setBitmap with a which flag, available from
            // Android N (API 24); older versions go straight to setWallpaper and its
            // single-argument setBitmap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dialogOptionSetWallpaper(urlImage);
            } else {
                setWallpaper(urlImage);
            }
        });
    }

    /**
     * Downloads the source file through Glide, reads its bytes and hands them to Tools.shareImage
     * under the name createName(imgTitle) plus ".jpg" with type image/jpg.
     */
    public void shareWallpaper(String urlImage) {
        if (!verifyPermissions()) return;

        layLoading.setVisibility(View.VISIBLE);
        txtDetail.setText(getString(R.string.snack_bar_preparing));

        // Timeout is 10 seconds; DATA caches the original downloaded bytes, so a later share or
        // save of the same URL can reuse them. override with fitCenter bounds a decoded image to
        // 2000 by 2000 while keeping its aspect, e.g. 3000 by 6000 becomes 1000 by 2000.
        // PREFER_RGB_565 asks for 2 bytes per pixel instead of 4.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .timeout(10000)
                .override(2000, 2000)
                .fitCenter()
                .format(DecodeFormat.PREFER_RGB_565);

        // replace removes every double-quote character from the URL; submit runs the request
        // without a view, so results are handled only in the listener.
        Glide.with(this)
                .download(urlImage.replace("\"", ""))
                .apply(options)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // Returning false leaves the rest of failure handling to Glide's normal path.
                        showFailure(R.string.snack_bar_error);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // The whole cached file is read into memory before sharing.
                            Tools.shareImage(WallDetailActivity.this, Tools.getBytesFromFile(resource), Tools.createName(imgTitle) + ".jpg", "image/jpg");
                            // The listener runs off the main thread, so hiding the overlay is
                            // posted to the main looper, 2 seconds later.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> layLoading.setVisibility(View.GONE), 2000);
                        } catch (IOException e) {
                            e.printStackTrace();
                            showFailure(R.string.snack_bar_error);
                        }
                        // Returning true marks the result as handled here, so Glide does not also
                        // deliver it to the submit target.
                        return true;
                    }
                })
                .submit();
    }

    /**
     * Same download path as shareWallpaper, but the bytes go to Tools.saveImage and a successful
     * save ends with a snackbar and the interstitial.
     */
    public void downloadWallpaper(String urlImage) {
        if (!verifyPermissions()) return;

        layLoading.setVisibility(View.VISIBLE);
        txtDetail.setText(getString(R.string.snack_bar_saving));

        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .timeout(10000)
                .override(2000, 2000)
                .fitCenter()
                .format(DecodeFormat.PREFER_RGB_565);

        Glide.with(this)
                .download(urlImage.replace("\"", ""))
                .apply(options)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        showFailure(R.string.snack_bar_error);
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // Current epoch milliseconds make each saved name distinct, so saving
                            // the same title twice yields two files.
                            String time = String.valueOf(Calendar.getInstance().getTimeInMillis());
                            Tools.saveImage(WallDetailActivity.this, Tools.getBytesFromFile(resource), Tools.createName(imgTitle) + " - " + time + ".jpg", "image/jpg");
                            // Posted to the main looper because this listener runs off it; the
                            // snackbar, the hidden overlay and the ad all follow 2 seconds after
                            // saving.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                Snackbar.make(parent_view, getString(R.string.snack_bar_saved), Snackbar.LENGTH_SHORT).show();
                                layLoading.setVisibility(View.GONE);
                                showInterstitialAd();
                            }, 2000);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed read or write shows the not-saved message rather than the
                            // generic error.
                            showFailure(R.string.snack_bar_not_saved);
                        }
                        return true;
                    }
                })
                .submit();
    }

    /**
     * Path used below Android N. It loads a decoded Drawable rather than a file and checks no
     * permission itself; the button handler checks before calling it.
     */
    public void setWallpaper(String urlImage) {

        layLoading.setVisibility(View.VISIBLE);
        txtDetail.setText(getString(R.string.snack_bar_applying));

        // RESOURCE caches the decoded, resized image rather than the source bytes, unlike the
        // file-based actions.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .timeout(10000)
                .override(2000, 2000)
                .fitCenter()
                .format(DecodeFormat.PREFER_RGB_565);

        // A CustomTarget receives its callbacks on the main thread, so views are touched directly
        // in them.
        Glide.with(this)
                .load(urlImage.replace("\"", ""))
                .apply(options)
                .into(new CustomTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The cast assumes the decoded Drawable is a BitmapDrawable.
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();

                        try {
                            // The single-argument setBitmap applies the bitmap as the wallpaper.
                            WallpaperManager.getInstance(WallDetailActivity.this).setBitmap(bitmap);
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                layLoading.setVisibility(View.GONE);
                                Snackbar.make(parent_view, getString(R.string.snack_bar_applied), Snackbar.LENGTH_SHORT).show();
                                showInterstitialAd();
                            }, 2000);
                        } catch (IOException e) {
                            e.printStackTrace();
                            layLoading.setVisibility(View.GONE);
                            Snackbar.make(parent_view, getString(R.string.snack_bar_failed), Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Failure hides the overlay at once and shows the generic error.
                        layLoading.setVisibility(View.GONE);
                        Snackbar.make(parent_view, getString(R.string.snack_bar_error), Snackbar.LENGTH_SHORT).show();
                    }

                    // Nothing to release: the bitmap is not kept after it is handed to
                    // WallpaperManager.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }


                });
    }


    /**
     * Offers the entries of R.array.dialog_set_wallpaper as a single-choice list; only OK starts
     * work, and Cancel just closes. On OK it loads a bitmap and branches on the selected text, so
     * an array entry must equal one of set_home_screen, set_lock_screen, set_both, set_crop or
     * set_with for any branch to run.
     */
    private void dialogOptionSetWallpaper(String urlImage) {
        final String[] items = getResources().getStringArray(R.array.dialog_set_wallpaper);
        // Preset to the first entry to match the checked index 0, because the choice listener
        // fires only when the user taps an item.
        single_choice_selected = items[0];
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle(R.string.dialog_set_title);
        builder.setSingleChoiceItems(items, 0, (dialogInterface, i) -> single_choice_selected = items[i]);
        builder.setPositiveButton(R.string.dialog_option_ok, (dialog, which) -> {

            layLoading.setVisibility(View.VISIBLE);
            txtDetail.setText(getString(R.string.snack_bar_applying));

            RequestOptions options = new RequestOptions()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .timeout(10000)
                    .override(2000, 2000)
                    .fitCenter()
                    .format(DecodeFormat.PREFER_RGB_565);

            // The listener returns false in both callbacks, so it changes nothing and results
            // still reach the CustomTarget below.
            Glide.with(this)
                    .asBitmap().load(urlImage.replace("\"", "")).apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            if (single_choice_selected.equals(getResources().getString(R.string.set_home_screen))) {

                                try {
                                    // FLAG_SYSTEM sets only the home screen; the null crop hint
                                    // uses the whole bitmap, and true allows it to be backed up.
                                    WallpaperManager.getInstance(WallDetailActivity.this).setBitmap(resource, null, true, WallpaperManager.FLAG_SYSTEM);
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        layLoading.setVisibility(View.GONE);
                                        Snackbar.make(parent_view, getString(R.string.snack_bar_applied), Snackbar.LENGTH_SHORT).show();
                                        showInterstitialAd();
                                    }, 2000);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    layLoading.setVisibility(View.GONE);
                                    Snackbar.make(parent_view, getString(R.string.snack_bar_failed), Snackbar.LENGTH_SHORT).show();
                                }
                            } else if (single_choice_selected.equals(getResources().getString(R.string.set_lock_screen))) {

                                try {
                                    // FLAG_LOCK sets only the lock screen.
                                    WallpaperManager.getInstance(WallDetailActivity.this).setBitmap(resource, null, true, WallpaperManager.FLAG_LOCK);
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        layLoading.setVisibility(View.GONE);
                                        Snackbar.make(parent_view, getString(R.string.snack_bar_applied), Snackbar.LENGTH_SHORT).show();
                                        showInterstitialAd();
                                    }, 2000);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    layLoading.setVisibility(View.GONE);
                                    Snackbar.make(parent_view, getString(R.string.snack_bar_failed), Snackbar.LENGTH_SHORT).show();
                                }

                            } else if (single_choice_selected.equals(getResources().getString(R.string.set_both))) {

                                try {
                                    // From Android N the single-argument setBitmap sets both home
                                    // and lock screen.
                                    WallpaperManager.getInstance(WallDetailActivity.this).setBitmap(resource);
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        layLoading.setVisibility(View.GONE);
                                        Snackbar.make(parent_view, getString(R.string.snack_bar_applied), Snackbar.LENGTH_SHORT).show();
                                        showInterstitialAd();
                                    }, 2000);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    layLoading.setVisibility(View.GONE);
                                    Snackbar.make(parent_view, getString(R.string.snack_bar_failed), Snackbar.LENGTH_SHORT).show();
                                }

                            } else if (single_choice_selected.equals(getResources().getString(R.string.set_crop))) {
                                // Hands the quote-stripped URL to ActivityCropWallpaper under
                                // "image_url" and hides the overlay at once.
                                Intent cropSetter = new Intent(getApplicationContext(), ActivityCropWallpaper.class);
                                cropSetter.putExtra("image_url", urlImage.replace("\"", ""));
                                startActivity(cropSetter);
                                layLoading.setVisibility(View.GONE);
                            } else if (single_choice_selected.equals(getResources().getString(R.string.set_with))) {
                                // setWallpaperFromOtherApp checks permission and drives the
                                // overlay itself.
                                setWallpaperFromOtherApp(urlImage.replace("\"", ""));
                            }

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // This target runs on the main thread, but showFailure posts with
                            // runOnUiThread anyway, which also works here.
                            showFailure(R.string.snack_bar_error);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

        });

        builder.setNegativeButton(R.string.dialog_option_cancel, null);
        builder.show();
    }

    /**
     * Downloads the file and passes its bytes to Tools.setWallpaperFromOtherApp under a name built
     * from imgTitle. It does not strip quotes itself; the dialog passes a URL that is already
     * stripped.
     */
    final void setWallpaperFromOtherApp(String urlImage) {
        if (!verifyPermissions()) return;

        layLoading.setVisibility(View.VISIBLE);
        txtDetail.setText(getString(R.string.snack_bar_preparing));

        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .timeout(10000)
                .override(2000, 2000)
                .fitCenter()
                .format(DecodeFormat.PREFER_RGB_565);

        Glide.with(this)
                .download(urlImage)
                .apply(options)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        showFailure(R.string.snack_bar_error);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            Tools.setWallpaperFromOtherApp(WallDetailActivity.this, Tools.getBytesFromFile(resource), Tools.createName(imgTitle) + ".jpg");
                            new Handler(Looper.getMainLooper()).postDelayed(() -> layLoading.setVisibility(View.GONE), 2000);
                        } catch (IOException e) {
                            e.printStackTrace();
                            showFailure(R.string.snack_bar_error);
                        }
                        return true;
                    }
                })
                .submit();
    }

    /**
     * Hides the overlay and tells why the action stopped. Glide's download listeners call this off
     * the main thread, so it runs there.
     */
    private void showFailure(int message) {
        runOnUiThread(() -> {
            layLoading.setVisibility(View.GONE);
            Snackbar.make(parent_view, getString(message), Snackbar.LENGTH_SHORT).show();
        });
    }

    /**
     * Shows the stored ad only if one is loaded; otherwise the action ends silently.
     */
    final void showInterstitialAd(){
        if (adMobInterstitialAd != null) {
            adMobInterstitialAd.show(this);
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted. Otherwise it opens the system
     * request with request code 1 and returns false, and the calling action stops.
     */
    public Boolean verifyPermissions() {
        int permissionWrite = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's Up item, handled like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
