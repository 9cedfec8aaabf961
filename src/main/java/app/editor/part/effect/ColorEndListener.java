/*
 * After the animation, reapplies the pen settings to the drawing view and opens range action 501,
 * seeded with the current pen color.
 */
package app.editor.part.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ColorEndListener extends AnimatorListenerAdapter {
    final DrawingHelper owner;
    ColorEndListener(DrawingHelper owner) { this.owner = owner; }
    @Override public void onAnimationEnd(Animator animation) {
        owner.refreshDrawView();
        owner.applyRange(501, owner.penColor);
    }
}
