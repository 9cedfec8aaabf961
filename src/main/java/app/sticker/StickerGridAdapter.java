/*
 * RecyclerView adapter for one sticker folder's thumbnails. Selections live in a map shared across
 * folders and keyed by folder name. The constructor reuses or registers this folder's list, so
 * StickerClickListener can toggle entries and countSelections can total every folder against the
 * limit. Item size, spacing and column count come from the screen width and the first sticker's
 * asset width. Each bound view carries its position as a tag, which the click listener uses to
 * find the sticker.
 */
package app.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.launch.DisplayUtils;
import app.launch.ResDrawable;
import app.editor2.StickerPageFragment;
import app.image.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.ViewHolder> {
    Activity activity;
    private View.OnClickListener clickListener;
    private String folder;
    StickerPageFragment fragment;
    private int itemSize;
    private int itemSpacing;
    private int columnCount;
    int maxSelection;
    private Bitmap placeholderBitmap;
    /**
     * The same list object is stored in selectionMap under folder, so edits made through it show
     * up in countSelections and in the caller's map.
     */
    List<String> selected;
    private Map<String, List<String>> selectionMap;
    /**
     * Sticker file names inside folder; positions in the grid index into this array.
     */
    String[] stickers;

    public StickerGridAdapter(StickerPageFragment stickerPageFragment, ArrayMap<String, List<String>> selectionMap, int maxSelection, String folder, String[] stickers) {
        this.clickListener = new StickerClickListener(this);
        this.folder = folder;
        this.stickers = stickers;
        this.maxSelection = maxSelection;
        this.selectionMap = selectionMap;
        // A folder seen before keeps its earlier selections; a new folder gets an empty list put
        // into the shared map.
        this.selected = selectionMap.get(folder);
        if (this.selected == null) {
            this.selected = new ArrayList<>();
            selectionMap.put(folder, this.selected);
        }
        this.activity = stickerPageFragment.getActivity();
        this.fragment = stickerPageFragment;
        this.placeholderBitmap = BitmapFactory.decodeResource(this.activity.getResources(), ResDrawable.default_empty_photo);
        // Item size and spacing are taken from a quarter of the screen width.
        double screenWidth = DisplayUtils.getScreenWidth(this.activity);
        // On a 1080 px wide screen, itemSize = 0.8 * 1080 / 4 = 216 px and itemSpacing = 1080 *
        // 0.05 / 4 = 13.5, truncated to 13 px.
        this.itemSize = (int) (0.8d * screenWidth / 4.0d);
        this.itemSpacing = (int) (screenWidth * 0.05d / 4.0d);
        int stickerWidth = 0;
        // Only the bounds of the first sticker are decoded, with no pixel data. If the asset can't
        // be opened, stickerWidth stays 0 and the width test below fails.
        try (InputStream stream = this.activity.getAssets().open("thumbs/stickers/" + folder + "/" + stickers[0])) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            stickerWidth = options.outWidth;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Two columns by default; tablets, or thumbnails wider than 300 px, get four. The value is
        // passed to ImageLoader for every bound item.
        this.columnCount = 2;
        if (DisplayUtils.isTablet(this.activity) || stickerWidth > 300) {
            this.columnCount = 4;
        }
    }

    /**
     * Sums the list sizes of every folder in the map and skips null lists. For example, lists of 2
     * and 3 give 5, and a null map gives 0.
     */
    final int countSelections() {
        Map<String, List<String>> map = this.selectionMap;
        int size = 0;
        if (map != null) {
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    size += entry.getValue().size();
                }
            }
            return size;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        String sticker = this.stickers[position];
        // Uses the same two backgrounds as StickerClickListener, so a recycled view shows the
        // state of the sticker it now holds.
        if (this.selected.contains(sticker)) {
            viewHolder.itemView.setBackgroundColor(-1593835521);
        } else {
            viewHolder.itemView.setBackgroundResource(ResDrawable.btn_clickable_bg);
        }
        ImageLoader.load(this.activity, "thumbs/stickers/" + this.folder + "/" + sticker, viewHolder.imageView, this.placeholderBitmap, this.columnCount);
        // The click listener reads this tag back as an Integer index into stickers.
        viewHolder.imageView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return this.stickers.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ImageView imageView = new ImageView(viewGroup.getContext());
        // The fixed square size set next replaces these WRAP_CONTENT values. The spacing is used
        // both as margin and as padding.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // The fixed size of each item is itemSize, and margins add outside it. With the 216 and 13
        // px example, each cell takes 216 + 2 * 13 = 242 px, and padding shrinks the image inside
        // the 216.
        layoutParams.height = this.itemSize;
        layoutParams.width = this.itemSize;
        layoutParams.setMargins(this.itemSpacing, this.itemSpacing, this.itemSpacing, this.itemSpacing);
        imageView.setPadding(this.itemSpacing, this.itemSpacing, this.itemSpacing, this.itemSpacing);
        imageView.setLayoutParams(layoutParams);
        return new ViewHolder(imageView, this.clickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        /**
         * The view must be an ImageView. Each holder gets the adapter's single shared click
         * listener.
         */
        public ViewHolder(View view, View.OnClickListener onClickListener) {
            super(view);
            this.imageView = (ImageView) view;
            view.setOnClickListener(onClickListener);
        }
    }
}
