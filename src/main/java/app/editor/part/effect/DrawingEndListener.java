/*
 * After the animation, refreshes the drawing view and swaps the controller's item list for the
 * brush list under action 505.
 */
package app.editor.part.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DrawingEndListener extends AnimatorListenerAdapter {
    final DrawingHelper owner;
    DrawingEndListener(DrawingHelper owner) { this.owner = owner; }
    @Override public void onAnimationEnd(Animator animation) {
        owner.refreshDrawView();
        owner.showItems(505, owner.brushes);
    }
}
