package com.velsavex.corephoto.view.thumb;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.launch.HomeActivity;
import app.launch.ResLayout;
import app.launch.ResourceIds;
import app.photo.core.gl.operation.mirror.Mirror00;
import app.photo.core.gl.operation.mirror.Mirror03;
import app.photo.core.gl.operation.mirror.Mirror04;
import app.photo.core.gl.operation.mirror.Mirror05;
import app.photo.core.gl.operation.mirror.Mirror06;
import app.photo.core.gl.operation.mirror.Mirror07;
import app.photo.core.gl.operation.mirror.Mirror09;
import app.photo.core.gl.operation.mirror.Mirror12;
import app.photo.core.gl.operation.mirror.Mirror13;
import app.photo.core.gl.operation.mirror.Mirror14;
import app.photo.core.gl.operation.mirror.Mirror15;
import app.photo.core.gl.operation.mirror.Mirror16;
import app.photo.core.gl.operation.mirror.Mirror17;
import app.photo.core.gl.operation.mirror.Mirror19;
import app.photo.core.gl.operation.mirror.Mirror20;
import app.photo.core.gl.operation.mirror.Mirror21;
import app.photo.core.gl.operation.mirror.Mirror22;
import app.photo.core.gl.operation.mirror.Mirror23;
import app.photo.core.gl.operation.mirror.Mirror24;
import app.photo.core.gl.operation.mirror.Mirror25;
import app.photo.core.gl.operation.mirror.Mirror26;
import app.photo.core.gl.operation.mirror.Mirror27;
import app.photo.core.gl.operation.mirror.Mirror28;
import app.photo.core.gl.operation.mirror.Mirror29;
import app.photo.core.gl.operation.mirror.Mirror48;
import app.photo.core.gl.operation.mirror.Mirror49;
import app.photo.core.gl.operation.mirror.Mirror50;
import app.photo.core.gl.operation.mirror.Mirror51;
import app.photo.core.gl.operation.mirror.Mirror52;
import app.photo.core.gl.operation.mirror.Mirror53;
import app.photo.core.gl.operation.mirror.MirrorBase;
import app.photo.core.gl.operation.mirror.extra.Mirror01;
import app.photo.core.gl.operation.mirror.extra.Mirror02;
import app.photo.core.gl.operation.mirror.extra.Mirror30;
import app.photo.core.gl.operation.mirror.extra.Mirror31;
import app.photo.core.gl.operation.mirror.extra.Mirror32;
import app.photo.core.gl.operation.mirror.extra.Mirror33;
import app.photo.core.gl.operation.mirror.extra.Mirror34;
import app.photo.core.gl.operation.mirror.extra.Mirror35;
import app.photo.core.gl.operation.mirror.extra.Mirror36;
import app.photo.core.gl.operation.mirror.extra.Mirror37;
import app.photo.core.gl.operation.mirror.extra.Mirror38;
import app.photo.core.gl.operation.mirror.extra.Mirror39;
import app.photo.core.gl.operation.mirror.extra.Mirror40;
import app.photo.core.gl.operation.mirror.extra.Mirror41;
import app.photo.core.gl.operation.mirror.extra.Mirror42;
import app.photo.core.gl.operation.mirror.extra.Mirror43;
import app.photo.core.gl.operation.mirror.extra.Mirror44;
import app.photo.core.gl.operation.mirror.extra.Mirror45;
import app.photo.core.gl.operation.mirror.extra.Mirror46;
import app.photo.core.gl.operation.mirror.extra.Mirror47;
import app.ui.item.EditorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The mirror operations as thumbnails, in the mirror editor's order. With photos picked, each
 * shows the first photo drawn through it by the home's engine; with none, its own sample.
 */
public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.Holder> {
    private final HomeActivity activity;
    private final View.OnClickListener listener;
    private final List<EditorItem> items = new ArrayList<>();
    // by position; null until drawn
    private Bitmap[] thumbs = new Bitmap[0];
    private int selectedCount;

    public ThumbAdapter(HomeActivity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        items.add(new Mirror00());
        items.add(new Mirror01());
        items.add(new Mirror02());
        items.add(new Mirror03());
        items.add(new Mirror04());
        items.add(new Mirror05());
        items.add(new Mirror06());
        items.add(new Mirror07());
        items.add(new Mirror06(2));
        items.add(new Mirror09(2));
        items.add(new Mirror06(3));
        items.add(new Mirror09(3));
        items.add(new Mirror12());
        items.add(new Mirror13());
        items.add(new Mirror14());
        items.add(new Mirror15());
        items.add(new Mirror16());
        items.add(new Mirror17());
        items.add(new Mirror09());
        items.add(new Mirror19());
        items.add(new Mirror20());
        items.add(new Mirror21());
        items.add(new Mirror22());
        items.add(new Mirror23());
        items.add(new Mirror24());
        items.add(new Mirror25());
        items.add(new Mirror26());
        items.add(new Mirror27());
        items.add(new Mirror28());
        items.add(new Mirror29());
        items.add(new Mirror30());
        items.add(new Mirror31());
        items.add(new Mirror32());
        items.add(new Mirror33());
        items.add(new Mirror34());
        items.add(new Mirror35());
        items.add(new Mirror36());
        items.add(new Mirror37());
        items.add(new Mirror38());
        items.add(new Mirror39());
        items.add(new Mirror40());
        items.add(new Mirror41());
        items.add(new Mirror42());
        items.add(new Mirror43());
        items.add(new Mirror44());
        items.add(new Mirror45());
        items.add(new Mirror46());
        items.add(new Mirror47());
        items.add(new Mirror48());
        items.add(new Mirror49());
        items.add(new Mirror50());
        items.add(new Mirror51());
        items.add(new Mirror52());
        items.add(new Mirror53());
        for (int i = 0; i < items.size(); i++) {
            ((MirrorBase) items.get(i)).setIndex(i);
        }
    }

    /**
     * Draws the thumbnails again for the photos picked now.
     */
    public void setSelectedCount(int count) {
        selectedCount = count;
        Bitmap[] drawn = new Bitmap[items.size()];
        thumbs = drawn;
        if (count > 0) {
            for (int i = 0; i < items.size(); i++) {
                int position = i;
                activity.editorEngine.capture(items.get(i), bitmap -> activity.runOnUiThread(() -> {
                    drawn[position] = bitmap;
                    notifyItemChanged(position);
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
