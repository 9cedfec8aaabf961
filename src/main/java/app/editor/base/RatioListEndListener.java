/*
 * When its animation ends, switches the owner's list to the ratio items and opens tool 3 on them.
 */
package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RatioListEndListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    RatioListEndListener(BaseEditorHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator unused) {
        // Shows the ratio list with the current ratio selected.
        owner.items = owner.extraItems;
        // indexOf gives -1 for a ratio not in the list, and applyTool then checks no cell.
        owner.selectedIndex = owner.extraItems.indexOf(owner.sampleItem);
        owner.applyTool(3);
    }
}
