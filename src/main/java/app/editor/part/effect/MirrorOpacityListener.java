/*
 * When the owner's animation ends, maps the overlay's opacity back to 0..1 (0.3 gives 0, 1.0 gives
 * 1) and passes it to applyRangeScaled under action 209, the opacity item of MirrorOpacityPart.
 */
package app.editor.part.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.launch.StringRes;

class MirrorOpacityListener extends AnimatorListenerAdapter {
    final MirrorOpacityPart owner;

    MirrorOpacityListener(MirrorOpacityPart ownerArg) {
        owner = ownerArg;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // value should consider the startOffset 0.3f
        owner.applyRangeScaled(209, StringRes.editor_common_value, (owner.overlay.getOpacity() - 0.3f) / 0.7f);
    }
}
