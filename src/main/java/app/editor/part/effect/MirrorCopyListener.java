/*
 * When the owner's animation ends, turns the overlay's opacity back into a 0..1 value (0.65 gives
 * 0.5) and hands it to applyRangeScaled under action 210, the opacity item.
 */
package app.editor.part.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.launch.StringRes;

class MirrorCopyListener extends AnimatorListenerAdapter {
    final MirrorCopyPart owner;

    MirrorCopyListener(MirrorCopyPart ownerArg) {
        owner = ownerArg;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // value should consider the startOffset 0.3f
        owner.applyRangeScaled(210, StringRes.editor_common_value, (owner.overlay.getOpacity() - 0.3f) / 0.7f);
    }
}
