/*
 * Finishes the collapse animation started by EditorRevealClickListener. On cancel or end it
 * restores the thumbnail's alpha, hides the expanded image and path text, and clears the animator.
 * Only a completed run marks the preview as not expanded.
 */
package app.photo.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EditorHideListener extends AnimatorListenerAdapter {
    final EditorRevealClickListener owner;

    EditorHideListener(EditorRevealClickListener revealListener) {
        this.owner = revealListener;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.owner.view.setAlpha(1.0f);
        this.owner.owner.expandedImage.setVisibility(View.GONE);
        this.owner.owner.pathText.setVisibility(View.GONE);
        this.owner.owner.animator = null;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.owner.view.setAlpha(1.0f);
        this.owner.owner.expandedImage.setVisibility(View.GONE);
        this.owner.owner.pathText.setVisibility(View.GONE);
        this.owner.owner.animator = null;
        this.owner.owner.expanded = false;
    }
}
