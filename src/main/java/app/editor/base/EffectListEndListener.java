package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EffectListEndListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    EffectListEndListener(BaseEditorHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        // Shows the effect list with the current effect selected (-1 if it is absent).
        owner.items = owner.patterns;
        owner.selectedIndex = owner.patterns.indexOf(owner.currentItem);
        owner.applyTool(1);
    }
}
