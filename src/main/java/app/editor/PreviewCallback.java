/*
 * Connects photo picker selection events to the home screen's GL preview and header text.
 * Selecting or deselecting a photo runs on the GL thread, where the texture is resized to the
 * display before the item is added or removed. The selected count is then posted back to the UI
 * thread. Bucket changes update the title text and back icon directly.
 */
package app.editor;

import android.widget.TextView;

import app.launch.HomeActivity;
import app.launch.ResDrawable;
import app.photo.picker.PhotoSelectorFragment;

import com.velsavex.corephoto.view.selector.model.PhotoItem;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

public class PreviewCallback implements PhotoSelectorFragment.SelectionListener {

    final HomeActivity outer;
    final TextView textView;

    public PreviewCallback(HomeActivity outer, TextView textView) {
        this.outer = outer;
        this.textView = textView;
    }

    @Override
    public void onItemSelected(List<PhotoItem> selected, PhotoItem element) {
        outer.editorEngine.runOnGlThread((EGL10 egl, GL10 gl)
                -> {
            // The surface size is applied again before each change, so the texture uses the
            // current display dimensions.
            outer.editorTexture.onSurfaceChanged(gl, outer.displayWidth, outer.displayHeight);
            outer.editorTexture.addItem(element.path);
            // The fragment update has to run on the UI thread, hence the hop back from the GL
            // thread. selected.size() is read when that runnable runs.
            outer.runOnUiThread(() -> outer.thumbFragment.updateSelectedCount(selected.size()));
        });
    }

    @Override
    public void onBucketChanged(boolean inRoot, String name) {
        // At the root the title is cleared and the drawables are removed; inside a bucket the
        // bucket name shows with a back icon on the right.
        if (inRoot) {
            textView.setText("");
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            textView.setText(name);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResDrawable.btn_back_up_d, 0);
        }
    }

    @Override
    public void onItemDeselected(List<PhotoItem> selected, PhotoItem element) {
        outer.editorEngine.runOnGlThread((EGL10 egl, GL10 gl)
                -> {
            outer.editorTexture.onSurfaceChanged(gl, outer.displayWidth, outer.displayHeight);
            outer.editorTexture.removeItem(element.path);
            outer.runOnUiThread(() -> outer.thumbFragment.updateSelectedCount(selected.size()));
        });
    }
}
