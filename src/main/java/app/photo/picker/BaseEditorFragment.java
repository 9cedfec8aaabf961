/*
 * Base fragment for the photo editor screen. onCreate reads the render configuration from the
 * host, onCreateView inflates the editor layout, and onViewCreated finds the busy indicator and
 * creates the banner ad; subclasses build the editor after calling super.onViewCreated. Button
 * clicks, back presses and surface resets are forwarded to the editor only while one exists.
 * onDestroyView drops the editor and busy view and destroys the banner, which is why every later
 * call checks for null.
 */
package app.photo.picker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.launch.ResLayout;
import app.launch.ResourceIds;
import app.ads.BannerAd;
import app.data.EditorInitData;
import app.launch.HomeActivity;
import app.editor.base.BaseEditorHelper;
import app.util.AppLog;

public class BaseEditorFragment extends Fragment {
    private BannerAd adBanner;
    private View busyView;
    protected boolean cancelled;
    public BaseEditorHelper editor;
    protected EditorInitData config;

    /**
     * Does nothing outside the span between onViewCreated and onDestroyView, when busyView is
     * null.
     */
    public void hideBusy() {
        if (this.busyView != null) {
            this.busyView.setVisibility(View.GONE);
        }
    }

    public void onButtonClick(int id) {
        AppLog.log("PhotoEditorFragment", "onBtnClick");
        if (id == ResourceIds.action_cancel) {
            // Set before the editor sees the click, so the flag is already true while the editor
            // handles the cancel.
            this.cancelled = true;
        }
        if (this.editor != null) {
            this.editor.onMenuClicked(id);
        }
    }

    /**
     * With no editor the fragment may always exit; otherwise the editor's back-press handling
     * decides.
     */
    public boolean canExit() {
        return this.editor == null || this.editor.handleBackPress();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLog.log("PhotoEditorFragment", "onCreate()");
        this.cancelled = false;
        // The host must be a HomeActivity. Config is read once per creation.
        this.config = ((HomeActivity) getActivity()).getRenderState();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(ResLayout.activity_editor, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        AppLog.log("PhotoEditorFragment", "onDestroyView()");
        // Cleared before super so later calls such as onButtonClick, resetEditor or showBusy find
        // nothing to act on once the view is gone.
        this.editor = null;
        this.busyView = null;
        if (this.adBanner != null) {
            this.adBanner.destroy();
            this.adBanner = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        AppLog.log("PhotoEditorFragment", "onViewCreated()");
        this.busyView = view.findViewById(ResourceIds.busy_pb);
        this.adBanner = new BannerAd(getActivity(), ResourceIds.adv_ll);
    }

    public void resetEditor() {
        AppLog.log("PhotoEditorFragment", "resetEditor()");
        if (this.editor != null) {
            this.editor.releaseSurface();
        }
    }

    public void showBusy() {
        if (this.busyView != null) {
            this.busyView.setVisibility(View.VISIBLE);
        }
    }
}
