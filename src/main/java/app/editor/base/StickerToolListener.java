/*
 * Animator listener that opens the owner's sticker picker once the animation it is attached to has
 * ended.
 */
package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class StickerToolListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    StickerToolListener(BaseEditorHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        owner.openStickerPicker();
    }
}
