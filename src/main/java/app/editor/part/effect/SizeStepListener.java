/*
 * Once the animation ends, applies a view with the owner itself as the first argument, action
 * currentOperation + 4 (2 gives 6) and the current strength.
 */
package app.editor.part.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SizeStepListener extends AnimatorListenerAdapter {
    final EffectPart owner;
    SizeStepListener(EffectPart owner) { this.owner = owner; }
    @Override public void onAnimationEnd(Animator unused) {
        owner.applyView(owner, owner.currentOperation + 4, owner.currentOperation, owner.strength);
    }
}
