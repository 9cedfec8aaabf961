/*
 * After the animation, refreshes the drawing view and opens range action 503, with its slider at
 * penSize / 60 (20 gives about 0.33).
 */
package app.editor.part.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.launch.StringRes;

class SizeEndListener extends AnimatorListenerAdapter {
    final DrawingHelper owner;
    SizeEndListener(DrawingHelper owner) { this.owner = owner; }
    @Override public void onAnimationEnd(Animator animation) {
        owner.refreshDrawView();
        owner.applyRangeScaled(503, StringRes.editor_action_size, owner.penSize * 1.0f / 60);
    }
}
