/*
 * Turns a seek bar's progress into the mirror view's cascade count, which is progress plus one. It
 * re-renders only when a mirror is selected and the count actually differs from the view's.
 */
package app.editor3;

import android.widget.SeekBar;

import app.photo.core.gl.MirrorSurfaceView;
import app.util.AppLog;

class CascadeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final EffectEditor editor;

    CascadeSeekListener(EffectEditor ed) {
        editor = ed;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is zero-based, so 0 gives one cascade; createItemView sets the bar back to
        // count minus one.
        int cascadeCount = progress + 1;
        AppLog.debug("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
        if (editor.selectedItem != null
                && ((MirrorSurfaceView) editor.glView).getCascadeCount() != cascadeCount) {
            ((MirrorSurfaceView) editor.glView).setCascadeCount(cascadeCount);
            ((MirrorSurfaceView) editor.glView).updateCascade();
            editor.glView.requestRender();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
