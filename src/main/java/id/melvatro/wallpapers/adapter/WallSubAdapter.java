/*
 * Lists wallpaper images in a RecyclerView, followed by one trailing footer row that asks for
 * more. getItemCount reports one slot past the data, getItemViewType marks that last slot as the
 * footer, and onCreateViewHolder picks the image layout or the load-more layout by that type.
 * Binding an image row loads its picture, and a tap opens WallDetailActivity with the image id,
 * URL and title, then advances the shared ad counter. Tapping the footer calls the supplied
 * RvOnClickListener.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import id.melvatro.wallpapers.R;
import id.melvatro.wallpapers.RvOnClickListener;
import id.melvatro.wallpapers.WallDetailActivity;
import id.melvatro.wallpapers.async.Image;
import id.melvatro.wallpapers.gdprads.AdManager;

import java.util.List;

public class WallSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Image rows use 0, the value the base getItemViewType returns, so every position before the
     * footer maps to this type.
     */
    public static final int ITEM_VIEW = 0;
    public static final int FOOTER_VIEW = 1;
    private final List<Image> data;
    private final Activity context;
    private final RvOnClickListener clickListener;


    public WallSubAdapter(Activity ctx, List<Image> data, RvOnClickListener clickListener){
        context = ctx;
        this.data = data;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Any type other than FOOTER_VIEW gets an image row, so neither of the two types this
        // adapter produces leaves the holder null.
        if (viewType != FOOTER_VIEW) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_view_image, viewGroup, false);
            holder = new ImageViewHolder(view);

        } else if (viewType == FOOTER_VIEW) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_load_more, viewGroup, false);
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Any exception while binding, such as from data.get, is printed and swallowed, which can
        // leave that row partly bound.
        try {
            if (viewHolder instanceof ImageViewHolder) {
                ImageViewHolder imageHolder = (ImageViewHolder) viewHolder;
                final Image image = data.get(position);

                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
                circularProgressDrawable.setStrokeWidth(5f);
                circularProgressDrawable.setCenterRadius(30f);
                circularProgressDrawable.setColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.ADD);
                circularProgressDrawable.start();

                imageHolder.wallpaper_name.setText(image.getTitle());
                Glide.with(context)
                        .load(Uri.parse(image.getImageUrl()))
                        .error(R.drawable.ic_placeholder_wallpaper)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(circularProgressDrawable)
                        .into(imageHolder.imageView);

                imageHolder.imageView.setOnClickListener(v -> {
                    Intent i = new Intent(context, WallDetailActivity.class);
                    i.putExtra("imageid", image.getId());
                    i.putExtra("image", image.getImageUrl());
                    i.putExtra("title", image.getTitle());
                    context.startActivity(i);

                    /// Ads Common
                    AdManager.increaseCount(context);
                    AdManager.showInterstitial(context);
                });
            } else if (viewHolder instanceof FooterViewHolder) {
                ((FooterViewHolder) viewHolder).view.setOnClickListener(v -> clickListener.onItemClick());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, while an empty list still yields the footer. For example, 0
        // images give a count of 1, and 10 images give 11, with position 10 being the footer.
        if (data == null) {
            return 0;
        }
        if (data.size() == 0) {
            return 1; // Only the footer view
        }
        return data.size() + 1; // Add extra view to show the footer view
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index data.size(), one past the last image, which is position 0 when
        // the list is empty.
        if (position == data.size()) {
            return FOOTER_VIEW;
        }
        return super.getItemViewType(position);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView imageView;
        TextView wallpaper_name;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.wallpaper_image);
            wallpaper_name = itemView.findViewById(R.id.wallpaper_name);
        }
    }

    /**
     * Keeps the whole row view, so the click listener covers the entire footer.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        View view;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }
}
