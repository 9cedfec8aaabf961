/*
 * Clears the preview fragment's running-animator reference when the expand animation ends or is
 * cancelled. Only a run that finishes marks the preview expanded and shows its path and info text.
 */
package app.photo.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EditorAnimatorListener extends AnimatorListenerAdapter {
    final PhotoPreviewFragment owner;

    EditorAnimatorListener(PhotoPreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.owner.animator = null;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.owner.animator = null;
        this.owner.expanded = true;
        this.owner.pathText.setVisibility(View.VISIBLE);
        this.owner.infoText.setVisibility(View.VISIBLE);
    }
}
