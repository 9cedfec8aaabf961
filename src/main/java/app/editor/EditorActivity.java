/*
 * Photo editor screen built on BaseEditorActivity. It supplies the editor layout, the permission
 * check and request, and a BaseEditorHelper as presenter. Results from other screens are routed by
 * request code to the helper, which changes the image or applies crop or tilt results. A back
 * press either pops a fragment or asks for confirmation before quitting through QuitHandler.
 * openCount tracks instances created and not yet destroyed.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.launch.ResLayout;
import app.launch.StringRes;
import app.editor.base.BaseEditorHelper;

import com.velsavex.corephoto.support.PermissionUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.ConfirmDialog;

public class EditorActivity extends BaseEditorActivity {

    /**
     * Raised in onCreate and lowered in onDestroy, so it counts live instances; being static, it
     * is shared by all of them.
     */
    public static int openCount = 0;
    protected BaseEditorHelper editorPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Counted after super.onCreate, so it includes instances still waiting for permission and
        // without a presenter.
        openCount++;
    }

    @Override
    protected void onDestroy() {
        openCount--;
        super.onDestroy();
    }

    @Override
    protected void createPresenter() {
        // One helper under two fields: editorPresenter for editor calls, presenter for the base
        // class.
        editorPresenter = new BaseEditorHelper(this);
        presenter = editorPresenter;
    }

    @Override
    protected void onRefresh() {
        // Runs BaseUIHelper.refresh: the lists and helpers are set up on the first call.
        presenter.refresh();
    }

    @Override
    protected void setupLayout() {
        setContentView(ResLayout.activity_editor);
    }

    @Override
    protected boolean hasPermission() {
        return PermissionUtils.hasPermissions(this);
    }

    @Override
    protected void requestPermission() {
        PermissionUtils.requestPermissions(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, including those for the base class's request
        // code 1.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    String[] filePaths = data.getStringArrayExtra("INTENT_PATHS");
                    // Exactly one path is expected; none or several shows a toast and keeps the
                    // current image.
                    if (filePaths == null || filePaths.length != 1) {
                        PhotoAppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
                        return;
                    }

                    editorPresenter.changeImage(filePaths[0]);
                    break;
                case 1004: {
                    // The crop and tilt cases pass nothing from the result intent to the helper.
                    editorPresenter.onCropResult();
                }
                break;
                case 1006: {
                    editorPresenter.onTiltResult();
                }
                break;
                case 1001: {
                    editorPresenter.changeImage(data.getStringExtra("INTENT_OUT_PATH"));
                }
                break;
                // Other codes, such as 1, go to the base class, which may finish the screen.
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onBackPressed() {
        // While getBackStackEntryCount() reports more than zero, popBackStack() runs and the quit
        // flow is skipped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Without a presenter, such as before permission is granted, the default back
            // behaviour closes the screen.
            if (editorPresenter == null) {
                super.onBackPressed();
                return;
            }

            // The confirmation dialog appears only when handleBackPress returns true; otherwise
            // nothing more happens here.
            if (editorPresenter.handleBackPress()) {
                // QuitHandler finishes this activity when the message arrives with arg1 equal to
                // the positive button.
                Message message = Message.obtain(new QuitHandler(this));
                new ConfirmDialog(this,
                        StringRes.title_warning,
                        StringRes.str_quit_without_saving,
                        android.R.string.cancel,
                        android.R.string.ok,
                        message).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a presenter, DPAD_CENTER is consumed here and never reaches the base class.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && editorPresenter != null) {
            editorPresenter.disposeSurface();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
