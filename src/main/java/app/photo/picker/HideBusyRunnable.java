/*
 * Hides the preview fragment's ad layer if it still exists, then shows the interstitial when a
 * manager instance is available.
 */
package app.photo.picker;

import android.view.View;

import app.ads.InterstitialManager;

class HideBusyRunnable implements Runnable {
    final PhotoPreviewFragment owner;

    HideBusyRunnable(PhotoPreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void run() {
        if (this.owner.adLayer != null) {
            this.owner.adLayer.setVisibility(View.GONE);
        }
        if (InterstitialManager.peekInstance() != null) {
            InterstitialManager.peekInstance().show();
        }
    }
}
