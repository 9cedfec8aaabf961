/*
 * Base activity for editor screens that sets the startup order: setupLayout, find the busy
 * overlay, then create the presenter if permission is held, or request permission otherwise.
 * Subclasses supply the layout, the permission check and the presenter through the empty hooks.
 * Button clicks are debounced and routed to the presenter's onMenuClicked, and lifecycle events
 * are forwarded to it. showBusy and hideBusy post to the UI thread, so callers on other threads
 * can use them.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.launch.ResourceIds;
import app.editor.base.BaseUIHelper;
import app.util.AppLog;

public class BaseEditorActivity extends AppCompatActivity {

    /**
     * Null until createPresenter runs, which happens only once permission is held, so each use
     * here is null-checked.
     */
    protected BaseUIHelper presenter;
    private View busyView;

    /**
     * Time of the last accepted click, in milliseconds, used for the 300 ms debounce in
     * onBtnClick.
     */
    private long lastClickTime;

    public void initOrRequestPermission() {
        if (hasPermission()) {
            createPresenter();
        } else {
            requestPermission();
        }
    }

    public void showBusy() {
        runOnUiThread(() -> {
            if (busyView != null && busyView.getVisibility() == View.GONE) {
                busyView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideBusy() {
        runOnUiThread(() -> {
            if (busyView != null && busyView.getVisibility() == View.VISIBLE) {
                busyView.setVisibility(View.GONE);
            }
        });
    }

    public void refresh() {
        onRefresh();
    }

    protected void onRefresh() {
    }

    // Told by the presenter when it has resumed with the activity.
    public void onHelperResumed() {
    }

    protected void createPresenter() {
    }

    protected void setupLayout() {
    }

    protected boolean hasPermission() {
        // With this default of false, a subclass that doesn't override it keeps taking the
        // requestPermission path and never reaches createPresenter.
        return false;
    }

    protected void requestPermission() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 1 with INTENT_DONE_TO_FINISH set makes this screen finish and pass
                // the same flag back to its own caller, so a chain of screens can close together.
                case 1:
                    if (data != null) {
                        boolean isDone = data.getBooleanExtra("INTENT_DONE_TO_FINISH", false);
                        if (isDone) {
                            Intent intent = new Intent();
                            intent.putExtra("INTENT_DONE_TO_FINISH", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    break;
            }
        }
    }

    public void onBtnClick(View v) {
        long now = System.currentTimeMillis();
        // Example: clicks at 1000 and 1250 ms are 250 apart, so the second is dropped. A click at
        // 1300 is accepted because it is still compared with 1000; dropped clicks don't update
        // lastClickTime.
        if (now - lastClickTime < 300) {
            return;
        }
        lastClickTime = now;

        // Clicks are ignored while the busy overlay is showing, so the presenter doesn't get a
        // menu action during a task.
        if (findViewById(ResourceIds.busy_pb).getVisibility() == View.VISIBLE) {
            AppLog.log("BaseEditorAndCameraActivity", "Busy layer showing: return");
            return;
        }

        int id = v.getId();
        if (presenter != null) {
            presenter.onMenuClicked(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first so that busy_pb exists when it is looked up on the next
        // line.
        setupLayout();
        busyView = findViewById(ResourceIds.busy_pb);
        initOrRequestPermission();
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            presenter.prepareSurface();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // The grant results are not read. initOrRequestPermission runs only when hasPermission now
        // reports true, so a denial leaves the screen without a presenter.
        if (hasPermission()) {
            initOrRequestPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.onActivityResume();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLog.log("BaseEditorAndCameraActivity", "onTrimMemory() level:" + level);

        if (presenter != null) {
            // The trim-memory level is passed unchanged to the presenter's setGlVersion.
            presenter.setGlVersion(level);
        }
    }
}
