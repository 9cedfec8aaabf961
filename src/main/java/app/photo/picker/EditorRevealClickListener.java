/*
 * Collapses the expanded preview image back onto its thumbnail when clicked. It cancels any
 * running animation, hides the info text, and moves and scales the image to the stored rect and
 * scale. Meanwhile it fades the toolbar and center layout in and the path text out. The new set is
 * stored as the fragment's current animator so a later click can cancel it.
 */
package app.photo.picker;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class EditorRevealClickListener implements View.OnClickListener {
    final PhotoPreviewFragment owner;
    final Rect rect;
    final float scale;
    final View view;

    EditorRevealClickListener(PhotoPreviewFragment previewFragment, Rect rect, float scale, View view) {
        this.owner = previewFragment;
        this.rect = rect;
        this.scale = scale;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Cancelling fires the previous set's onAnimationCancel, which nulls owner.animator before
        // the new set is stored at the end of this method.
        if (this.owner.animator != null) {
            this.owner.animator.cancel();
        }
        this.owner.infoText.setVisibility(View.GONE);
        AnimatorSet animatorSet = new AnimatorSet();
        // X and Y go to the rect's left and top corner, and the same scale on both axes keeps the
        // image's aspect ratio.
        animatorSet.play(ObjectAnimator.ofFloat(this.owner.expandedImage, View.X, this.rect.left)).with(ObjectAnimator.ofFloat(this.owner.expandedImage, View.Y, this.rect.top)).with(ObjectAnimator.ofFloat(this.owner.expandedImage, View.SCALE_X, this.scale)).with(ObjectAnimator.ofFloat(this.owner.expandedImage, View.SCALE_Y, this.scale)).with(ObjectAnimator.ofFloat(this.owner.toolbar, View.ALPHA, 0.0f, 1.0f)).with(ObjectAnimator.ofFloat(this.owner.centerLayout, View.ALPHA, 0.0f, 1.0f)).with(ObjectAnimator.ofFloat(this.owner.pathText, View.ALPHA, 1.0f, 0.0f));
        animatorSet.setDuration(500L);
        // Over 500 ms with deceleration, the image slows as it reaches the thumbnail.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new EditorHideListener(this));
        animatorSet.start();
        this.owner.animator = animatorSet;
    }
}
