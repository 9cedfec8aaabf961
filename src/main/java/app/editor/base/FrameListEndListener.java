/*
 * When its animation ends, switches the owner's list to the frame items and opens tool 2 on them.
 */
package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FrameListEndListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    FrameListEndListener(BaseEditorHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        // Shows the frame list with the current frame selected.
        owner.items = owner.assetPatterns;
        // indexOf gives -1 for a frame not in the list, and applyTool then checks no cell.
        owner.selectedIndex = owner.assetPatterns.indexOf(owner.assetItem);
        owner.applyTool(2);
    }
}
