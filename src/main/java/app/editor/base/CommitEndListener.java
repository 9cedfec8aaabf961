/*
 * Once the animation ends, asks the owning BaseEditorHelper to open the tilt screen, so the screen
 * change waits for the animation.
 */
package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CommitEndListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    CommitEndListener(BaseEditorHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.openTiltActivity();
    }
}
