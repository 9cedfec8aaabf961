/*
 * When the animation ends, shows the pattern list with the current item selected and opens tool 1.
 */
package app.editor3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class OperationAnimEndListener extends AnimatorListenerAdapter {
    final EffectEditor editor;

    OperationAnimEndListener(EffectEditor ed) {
        editor = ed;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        editor.items = editor.patterns;
        // Gives -1 when the current item is absent from patterns.
        editor.selectedIndex = editor.patterns.indexOf(editor.currentItem);
        editor.applyTool(1);
    }
}
