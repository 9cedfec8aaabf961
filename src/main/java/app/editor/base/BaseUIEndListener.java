/*
 * Animation callback that, once the animation ends, calls back into its BaseUIHelper, which then
 * opens the settings screen.
 */
package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BaseUIEndListener extends AnimatorListenerAdapter {
    final BaseUIHelper owner;

    BaseUIEndListener(BaseUIHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        owner.onAnimationDone();
    }
}
