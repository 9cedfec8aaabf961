package app.photo.picker;

import android.view.View;
import android.widget.AdapterView;

import app.launch.HomeActivity;

import java.io.File;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryFragment gallery;
    final HomeActivity listener;

    GalleryItemClickListener(GalleryFragment galleryFragment, HomeActivity homeEditorActivity) {
        this.gallery = galleryFragment;
        this.listener = homeEditorActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The position indexes items directly, so every item must be a File.
        this.listener.showViewer((File) this.gallery.items.get(i));
    }
}
