/*
 * Drives the picker's RecyclerView in two modes switched by bucketIndex: -1 lists the buckets, any
 * other value lists that bucket's photos. The view type, the item count and the binding all read
 * bucketIndex, so after setBucketIndex the caller has to notify the adapter for the list to
 * change. Every row and cell gets the one shared listener with its Bucket or PhotoItem as tag, and
 * the zoom button gets the same listener and tag. Images load through the ImageFetcher.
 */
package com.velsavex.corephoto.view.selector.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageFetcher;
import app.launch.ResLayout;
import app.launch.ResourceIds;
import com.velsavex.corephoto.view.selector.model.Bucket;
import com.velsavex.corephoto.view.selector.model.PhotoItem;

import java.util.List;

/**
 * The picker's list: one row per bucket while the bucket index is -1, else a grid cell per photo
 * of that bucket. Rows and cells carry their Bucket or PhotoItem as tag for the click listener.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
    private final ImageFetcher imageFetcher;
    private final Activity activity;
    private final View.OnClickListener listener;
    private final List<Bucket> buckets;
    private final int cellSize;
    private final boolean showZoom;
    /**
     * -1 shows the bucket list.
     */
    private int bucketIndex = -1;
    private Typeface typeface;
    private Drawable selectedBorder;

    public PhotoAdapter(ImageFetcher imageFetcher, Activity activity, View.OnClickListener listener,
                        List<Bucket> buckets, int cellSize, boolean showZoom) {
        this.imageFetcher = imageFetcher;
        this.activity = activity;
        this.listener = listener;
        this.buckets = buckets;
        this.cellSize = cellSize;
        this.showZoom = showZoom;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setSelectedBorder(Drawable selectedBorder) {
        this.selectedBorder = selectedBorder;
    }

    public int getBucketIndex() {
        return bucketIndex;
    }

    public void setBucketIndex(int bucketIndex) {
        this.bucketIndex = bucketIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is a bucket row, 1 a photo cell; the whole list switches at once, so all items share
        // one type.
        return bucketIndex == -1 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Any value other than -1 must be a valid index into buckets.
        return bucketIndex == -1 ? buckets.size() : buckets.get(bucketIndex).photos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(viewType == 0 ? ResLayout.item_selector_bucket
                : ResLayout.item_selector_photo, parent, false);
        // Only photo cells get the fixed height cellSize; their width comes from the layout.
        if (viewType == 1) {
            view.getLayoutParams().height = cellSize;
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        View view = holder.itemView;
        // Set on every bind because a view is reused for other positions.
        view.setOnClickListener(listener);
        if (bucketIndex == -1) {
            Bucket bucket = buckets.get(position);
            view.setTag(bucket);
            holder.name.setTypeface(typeface);
            holder.name.setText(bucket.name);
            holder.count.setText(String.valueOf(bucket.photos.size()));
            // The row's picture is the bucket's first photo, so every listed bucket needs at least
            // one photo.
            imageFetcher.loadImage(bucket.photos.get(0).path, holder.image);
        } else {
            PhotoItem item = buckets.get(bucketIndex).photos.get(position);
            view.setTag(item);
            // Border and check are both set or cleared on every bind, since a recycled cell may
            // still show the previous item's state.
            view.setBackground(item.selected > 0 ? selectedBorder : null);
            holder.check.setVisibility(item.selected > 0 ? View.VISIBLE : View.GONE);
            // The zoom button carries the same PhotoItem, so the listener gets the photo from
            // either view.
            holder.zoom.setTag(item);
            holder.zoom.setOnClickListener(listener);
            holder.zoom.setVisibility(showZoom ? View.VISIBLE : View.GONE);
            imageFetcher.loadImage(item.path, holder.image);
        }
    }

    /**
     * Looks up all five views once per view; the bucket bind uses only the image, name and count,
     * and the photo bind only the image, check and zoom.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name, count;
        final View check, zoom;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(ResourceIds.item_selector_iv);
            name = (TextView) view.findViewById(ResourceIds.item_selector_name_tv);
            count = (TextView) view.findViewById(ResourceIds.item_selector_count_tv);
            check = view.findViewById(ResourceIds.item_check_iv);
            zoom = view.findViewById(ResourceIds.item_zoom_iv);
        }
    }
}
