/*
 * Hosts an EditorPanel once the base fragment has built its view, passing it the root layout and
 * the configuration read in onCreate.
 */
package app.editor2.photo;

import android.os.Bundle;
import android.view.View;

import app.launch.ResourceIds;
import app.editor.EditorActivity;
import app.photo.picker.BaseEditorFragment;

public class EditorFragment extends BaseEditorFragment {
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.editor = new EditorPanel(this, (EditorActivity) getActivity(), view.findViewById(ResourceIds.root_rl), this.config);
    }
}
