/*
 * Once the animation ends, shows the owner's list of numbered items as the controller's items
 * under action 501.
 */
package app.editor.part.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowListEndListener extends AnimatorListenerAdapter {
    final PatternHelper owner;

    ShowListEndListener(PatternHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        owner.showItems(501, owner.patternList);
    }
}
