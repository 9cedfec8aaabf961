/*
 * Pauses thumbnail loading while a fling settles, unless ScrollUtils.keepLoadingOnFling says to
 * keep loading. Every other scroll state, idle or dragging, resumes loading.
 */
package app.photo.picker;

import android.support.v7.widget.RecyclerView;

import app.image.ScrollUtils;

class SelectorScrollListener extends RecyclerView.OnScrollListener {

    final PhotoSelectorFragment fragment;

    SelectorScrollListener(final PhotoSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            if (ScrollUtils.keepLoadingOnFling()) {
                return;
            }
            fragment.imageLoader.setPauseWork(true);
        } else {
            fragment.imageLoader.setPauseWork(false);
        }
    }
}
