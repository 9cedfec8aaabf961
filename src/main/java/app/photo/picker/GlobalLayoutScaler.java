/*
 * Waits for the first layout pass, removes itself so it runs only once, and hands the computed
 * item width to GalleryFragment.attachAdapter.
 */
package app.photo.picker;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import app.launch.ResDimen;

// Sizes the gallery items from the grid width once the grid has been laid out.
class GlobalLayoutScaler implements ViewTreeObserver.OnGlobalLayoutListener {
    final GalleryFragment gallery;

    GlobalLayoutScaler(GalleryFragment galleryFragment) {
        this.gallery = galleryFragment;
    }

    @Override
    @TargetApi(16)
    public void onGlobalLayout() {
        int spacing = this.gallery.getResources().getDimensionPixelOffset(ResDimen.gallery_item_space_size);
        // Two items per row share the width minus one gap. For example, a 1080 px grid with 24 px
        // spacing gives (1080 - 24) / 2 = 528 px.
        int width = (this.gallery.gridView.getWidth() - spacing) / 2;
        // The older removal method was renamed in API 16, so each branch uses the name that exists
        // on its version.
        if (Build.VERSION.SDK_INT >= 16) {
            this.gallery.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.gallery.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        this.gallery.attachAdapter(width);
    }
}
