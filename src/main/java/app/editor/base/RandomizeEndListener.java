/*
 * Once the animation ends, runs the owning BaseEditorHelper's randomize, so new random items are
 * applied only after the animation finishes.
 */
package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RandomizeEndListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    RandomizeEndListener(BaseEditorHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        owner.randomize();
    }
}
