/*
 * Once the animation ends, sends range action 0 with the owner's current page index to the
 * controller through PatternHelper.applyRange.
 */
package app.editor.part.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClearSelectionListener extends AnimatorListenerAdapter {
    final PatternHelper owner;

    ClearSelectionListener(PatternHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        owner.applyRange(0, owner.pageIndex);
    }
}
