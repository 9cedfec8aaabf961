package app.photo.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EditorAnimatorListener extends AnimatorListenerAdapter {
    final PhotoPreviewFragment owner;

    EditorAnimatorListener(PhotoPreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.owner.animator = null;
    }

    /**
     * Cancel only drops the handle. Only a finished animation marks the image expanded and shows
     * the texts.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        this.owner.animator = null;
        this.owner.expanded = true;
        // 0 is View.VISIBLE.
        this.owner.pathText.setVisibility(0);
        this.owner.infoText.setVisibility(0);
    }
}
