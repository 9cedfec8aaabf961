package com.velsavex.corephoto.view.thumb;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor3.EffectEditor;
import app.launch.HomeActivity;
import app.launch.ResLayout;
import app.launch.ResourceIds;
import app.ui.item.EditorItem;

import java.util.List;

/**
 * The mirror operations as thumbnails, in the mirror editor's order. With photos picked, each
 * shows the first photo drawn through it by the home's engine; with none, its own sample.
 */
public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.Holder> {
    private final HomeActivity activity;
    private final View.OnClickListener listener;
    private final List<EditorItem> items;
    // by position; null until drawn
    private Bitmap[] thumbs;
    // the first photo the thumbnails are drawn from; null with none picked
    private Bitmap drawnFrom;
    private int selectedCount;

    public ThumbAdapter(HomeActivity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        items = EffectEditor.createEffectList();
        thumbs = new Bitmap[items.size()];
    }

    /**
     * Takes the count of photos picked now. The thumbnails show only the first photo, so they are
     * drawn again only when it changed; captures asked for an earlier first photo are dropped.
     */
    public void setSelectedCount(int count) {
        selectedCount = count;
        Bitmap picture = count > 0 ? activity.editorTexture.picture : null;
        if (picture != drawnFrom) {
            drawnFrom = picture;
            Bitmap[] drawn = new Bitmap[items.size()];
            thumbs = drawn;
            for (int i = 0; picture != null && i < items.size(); i++) {
                int position = i;
                activity.editorEngine.capture(items.get(i), bitmap -> activity.runOnUiThread(() -> {
                    if (thumbs == drawn) {
                        drawn[position] = bitmap;
                        notifyItemChanged(position);
                    }
                }));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(ResLayout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EditorItem item = items.get(position);
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(listener);
        holder.image.setImageBitmap(selectedCount > 0 ? thumbs[position] : item.loadBitmap());
        holder.name.setText(item.getName());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(ResourceIds.photo_iv);
            name = (TextView) view.findViewById(ResourceIds.thumb_tv);
        }
    }
}
