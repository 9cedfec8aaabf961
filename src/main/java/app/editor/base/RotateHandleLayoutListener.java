package app.editor.base;

import android.view.ViewTreeObserver;

class RotateHandleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseEditorHelper owner;

    RotateHandleLayoutListener(BaseEditorHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // The handle size is read at the first layout, then the listener removes itself.
        owner.handleSize = owner.rotateHandle.getWidth();
        owner.rotateHandle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
