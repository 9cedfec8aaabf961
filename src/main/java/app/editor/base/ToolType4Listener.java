package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ToolType4Listener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    ToolType4Listener(BaseEditorHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        // No menu item has type 4; it shows the list as it stands.
        owner.applyTool(4);
    }
}
