/*
 * Grid adapter for the gallery. It casts the item at each position to File and lets the base
 * adapter build or reuse the cell for it.
 */
package app.photo.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.view.adapter.PhotoGridAdapter;

import java.io.File;
import java.util.List;

class GalleryAdapter extends PhotoGridAdapter {
    final GalleryFragment gallery;

    GalleryAdapter(GalleryFragment galleryFragment, Activity activity, List list) {
        super(activity, list);
        this.gallery = galleryFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items must be File objects; any other type fails this cast.
        return bindFileView(convertView, parent, (File) items.get(position));
    }
}
