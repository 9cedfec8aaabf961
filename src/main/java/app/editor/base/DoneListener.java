/*
 * Animator listener that, when the animation it is attached to ends, turns on the owner's
 * save-on-done flag.
 */
package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DoneListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    DoneListener(BaseEditorHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        // Captures the surface; onImageReady saves it.
        owner.setSaveOnDone(true);
    }
}
