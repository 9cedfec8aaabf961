/*
 * A base for grid adapters whose cells are square photos. Count, item and id all read the list by
 * position, the id being the position itself. bindFileView makes or reuses a cell, sizes new cells
 * to itemSize and loads the file's image into it at a sample size chosen for that size.
 * setItemSize must come before cells are made, since it starts at 0.
 */
package com.velsavex.corephoto.view.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.image.ImageLoader;
import app.launch.ResLayout;
import app.launch.ResourceIds;

import java.io.File;
import java.util.List;

/**
 * A grid of square photo cells; subclasses say which item goes in which cell.
 */
public abstract class PhotoGridAdapter extends BaseAdapter {
    protected final Activity activity;
    protected final List items;
    private int itemSize;

    public PhotoGridAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The cell (convertView reused when given) showing the file sampled down to about the cell size.
     */
    protected View bindFileView(View convertView, ViewGroup parent, File file) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(ResLayout.item_photo_grid, parent, false);
            // Only newly made cells get the size; a reused cell keeps the size it was made with.
            view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills in the width and height without reading the pixels, so the
        // sample size can be chosen first.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = ImageLoader.sampleSize(options.outWidth, options.outHeight, itemSize, itemSize);
        // Turned off again so the load decodes real pixels at that sample size.
        options.inJustDecodeBounds = false;
        ImageLoader.loadImage(activity, file.getAbsolutePath(), (ImageView) view.findViewById(ResourceIds.photo_iv), null, options);
        return view;
    }
}
