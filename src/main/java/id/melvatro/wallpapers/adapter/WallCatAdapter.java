/*
 * Shows wallpaper categories in a RecyclerView, one row per WallCat with its title and an image
 * loaded from its address. onCreateViewHolder inflates the single row layout, and onBindViewHolder
 * fills that row from the list item at its position and sets up the image tap. A tap opens
 * WallGridActivity with the category title as the titlecat extra, then raises the shared counter
 * in AdManager and asks AdManager to show an interstitial.
 */
package id.melvatro.wallpapers.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import id.melvatro.wallpapers.R;
import id.melvatro.wallpapers.WallGridActivity;
import id.melvatro.wallpapers.gdprads.AdManager;
import id.melvatro.wallpapers.model.WallCat;

import java.util.List;

public class WallCatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity context;
    private final LayoutInflater inflater;
    /**
     * The list is kept as passed, not copied, and getItemCount and binding read it directly, so a
     * null list fails at the first size call.
     */
    private final List<WallCat> data;

    public WallCatAdapter(Activity ctx, List<WallCat> data){
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_view_category, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // This cast always succeeds because onCreateViewHolder only creates CategoryViewHolder.
        CategoryViewHolder categoryHolder = (CategoryViewHolder) viewHolder;
        final WallCat wallcat = data.get(position);

        // A new spinner is built for each bind and serves as Glide's placeholder until the image
        // arrives; ADD mode blends the accent color into its stroke.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.setColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.ADD);
        circularProgressDrawable.start();

        categoryHolder.wallpaper_name.setText(wallcat.getTitlecat());
        // Failed loads show ic_placeholder_wallpaper, and DiskCacheStrategy.ALL caches both the
        // source data and the center-cropped result.
        Glide.with(context)
                .load(Uri.parse(wallcat.getImagecat()))
                .error(R.drawable.ic_placeholder_wallpaper)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(circularProgressDrawable)
                .into(categoryHolder.imageView);

        categoryHolder.imageView.setOnClickListener(v -> {

            Intent i = new Intent(context, WallGridActivity.class);
            i.putExtra("titlecat", wallcat.getTitlecat());
            context.startActivity(i);

            /// Ads Common
            AdManager.increaseCount(context);
            AdManager.showInterstitial(context);
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView wallpaper_name;
        AppCompatImageView imageView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.wallpaper_image);
            wallpaper_name = itemView.findViewById(R.id.wallpaper_name);
        }
    }
}
