package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TextToolListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    TextToolListener(BaseEditorHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        // Opens the text input empty, or with the text left from the last time.
        owner.showTextInput(null);
    }
}
