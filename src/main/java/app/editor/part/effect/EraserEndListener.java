/*
 * After the animation, switches the drawing to eraser mode and opens range action 504, with its
 * slider at eraserSize / 60 (30 gives 0.5).
 */
package app.editor.part.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.launch.StringRes;

class EraserEndListener extends AnimatorListenerAdapter {
    final DrawingHelper owner;
    EraserEndListener(DrawingHelper owner) { this.owner = owner; }
    @Override public void onAnimationEnd(Animator animation) {
        owner.mode = 3;
        owner.refreshDrawView();
        owner.applyRangeScaled(504, StringRes.editor_common_eraser, owner.eraserSize * 1.0f / 60);
    }
}
