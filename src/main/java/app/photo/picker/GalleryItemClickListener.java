/*
 * Opens the tapped gallery file in the home activity's viewer. The file is read from the
 * fragment's items list at the clicked position.
 */
package app.photo.picker;

import android.view.View;
import android.widget.AdapterView;

import app.launch.HomeActivity;

import java.io.File;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryFragment gallery;
    final HomeActivity home;

    GalleryItemClickListener(GalleryFragment galleryFragment, HomeActivity home) {
        this.gallery = galleryFragment;
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.home.showViewer((File) this.gallery.items.get(position));
    }
}
