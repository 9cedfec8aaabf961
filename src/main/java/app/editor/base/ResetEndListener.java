/*
 * Once the animation ends, asks the owning BaseEditorHelper to open the crop screen, which delays
 * the screen change until the animation completes.
 */
package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetEndListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    ResetEndListener(BaseEditorHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        owner.openCropActivity();
    }
}
