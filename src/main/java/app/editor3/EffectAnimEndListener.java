/*
 * When the animation ends, shows the full mirror list with the chosen mirror selected and opens
 * tool 101.
 */
package app.editor3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EffectAnimEndListener extends AnimatorListenerAdapter {
    final EffectEditor editor;

    EffectAnimEndListener(EffectEditor ed) {
        editor = ed;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        editor.items = editor.allItems;
        editor.selectedIndex = editor.allItems.indexOf(editor.selectedItem);
        editor.applyTool(101);
    }
}
