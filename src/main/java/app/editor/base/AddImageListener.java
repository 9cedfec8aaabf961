package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AddImageListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    AddImageListener(BaseEditorHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        // The picked photo comes back to EditorActivity.onActivityResult as request 1002.
        owner.openMultiPhotoSelector(1002);
    }
}
