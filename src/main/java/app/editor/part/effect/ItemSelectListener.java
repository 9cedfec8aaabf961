/*
 * Once the animation ends, loads or reuses the pattern folder for the entry's action and shows it
 * as the controller's item list under that action.
 */
package app.editor.part.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.ui.item.menu.ToolType;

class ItemSelectListener extends AnimatorListenerAdapter {
    final PatternHelper owner;
    final ToolType item;

    ItemSelectListener(PatternHelper owner, ToolType item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        owner.showItems(item.getAction(), owner.loadPatterns(item.getAction()));
    }
}
