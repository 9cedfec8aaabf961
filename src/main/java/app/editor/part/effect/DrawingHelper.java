/*
 * Runs the drawing tool. Its five-entry menu dispatches by action code, and most entries first
 * play an animation whose end listener opens the matching sub-panel on the controller.
 * initDrawView reads the pen color, pen size and eraser size from preferences, and each one is
 * written back when the user changes it; every change reaches the DrawingView through
 * refreshDrawView. The drawing mode goes back to pen on each menu click and on each start of the
 * tool. On commit, the eraser is switched back to pen, and a failed commit hands the bitmap back
 * to the surface and hides the drawing view.
 */
package app.editor.part.effect;

import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.view.View;

import app.editor.EditorActivity;
import app.editor.base.BaseEditorHelper;
import app.editor.base.ToolHelper;
import app.launch.StringRes;
import app.ui.item.EditorItem;
import app.ui.item.icon.IconItem;
import app.ui.item.menu.SimpleMenuItem;
import app.ui.item.menu.ToolType;
import app.ui.surface.EditorSurfaceView;
import app.util.AppLog;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.corephoto.surface.drawing.DrawingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing tool with a pen, an eraser and bitmap brushes over a DrawingView. Pen color and both
 * sizes persist in PreferenceHelper.
 */
public class DrawingHelper extends ToolHelper {
    /**
     * Brush icons from the icons asset folder, filled by prepareItems and shown under action 505.
     */
    List<EditorItem> brushes;

    private DrawingView drawView;
    private Bitmap brush;
    int penColor;
    int penSize;
    int eraserSize;
    /**
     * Set to 1 by initDrawView and onMenuClick, to 2 by a brush selection and to 3 by
     * EraserEndListener.
     */
    int mode;

    public DrawingHelper(EditorActivity context,
                         BaseEditorHelper controller,
                         EditorSurfaceView surface,
                         DrawingView view) {
        super(context, controller, surface);
        this.drawView = view;
    }

    private void clearCanvas() {
        int operation = getPendingTool();
        AppLog.log("PartHelper", "clearCanvas() curOpType:" + operation);

        // If a tool is still pending, it is committed first; a failed commit also hides the
        // drawing view before the clear below runs.
        if (operation != -1) {
            tryCommit();
        }

        drawView.clear();
        surface.refreshSurface();
    }

    private void hideDrawView() {
        drawView.release();
        // false sends the bitmap to surface.restoreBitmap instead of saveBitmap.
        commitBitmap(false);
        drawView.setVisibility(View.INVISIBLE);
    }

    private void initDrawView() {
        AppLog.log("PartHelper", "initDrawView()");

        drawView.prepare();
        // The literal defaults apply only when nothing has been stored under the key yet.
        penColor = PreferenceHelper.getInstance().getInt("DRAWING_PEN_COLOR", -4456213);
        penSize = PreferenceHelper.getInstance().getInt("DRAWING_PEN_SIZE", 20);
        eraserSize = PreferenceHelper.getInstance().getInt("DRAWING_ERASER_SIZE", 20);
        // Each start of the tool begins with the pen, whatever mode was in use before.
        mode = 1;
        drawView.setVisibility(View.VISIBLE);
        surface.refreshSurface();
        refreshDrawView();
    }

    final void refreshDrawView() {
        // Mode 1 uses the pen size, mode 3 the eraser size, mode 2 the brush bitmap.
        int size =
                mode == 1 ? penSize :
                        mode == 3 ? eraserSize : 0;
        drawView.update(penColor, size, brush, mode);
    }

    @Override
    public void onItemSelected(int position) {
        int operation = getPendingTool();

        // Acts only while the brush list (action 505) is open. The bound is checked against the
        // controller's list, which DrawingEndListener set to brushes, so the index also fits
        // brushes.
        if (position < getItems().size() && operation == 505) {
            brush = brushes.get(position).loadBitmap();
            mode = 2;
            refreshDrawView();
            setSelectedIndex(position);
            setAnimated(false);
        }
    }

    @Override
    public void onAdjust(float value) {
        int operation = getPendingTool();

        if (operation == 504) {
            // Scales value by 60, so 0.5 gives 30; the end listeners seed the slider with size /
            // 60, the inverse of this.
            eraserSize = (int) (60 * value);
            PreferenceHelper.getInstance().putInt("DRAWING_ERASER_SIZE", eraserSize);
        } else if (operation == 503) {
            penSize = (int) (60 * value);
            PreferenceHelper.getInstance().putInt("DRAWING_PEN_SIZE", penSize);
        }

        // Runs for any pending tool, even when neither size changed.
        refreshDrawView();
    }

    @Override
    public void onIndexChanged(int color) {
        // Sets the alpha byte to 0xff so the pen is always opaque; 0x00ff0000 becomes 0xffff0000.
        penColor = color | 0xff000000;
        PreferenceHelper.getInstance().putInt("DRAWING_PEN_COLOR", penColor);
        refreshDrawView();
    }

    @Override
    public void onMenuClick(int position) {
        if (position >= items.size()) {
            return;
        }

        // Any menu click returns to pen mode first; EraserEndListener sets mode 3 again when the
        // eraser is chosen.
        mode = 1;

        ToolType item = (ToolType) items.get(position);
        AnimatorListenerAdapter listener;

        switch (item.getAction()) {
            case 501:
                listener = new ColorEndListener(this);
                break;
            case 503:
                listener = new SizeEndListener(this);
                break;
            case 504:
                listener = new EraserEndListener(this);
                break;
            case 505:
                listener = new DrawingEndListener(this);
                break;
            case 502:
                // Clearing skips the animation and acts at once.
                clearCanvas();
                return;
            default:
                return;
        }

        // The chosen sub-panel opens from the listener once the animation ends.
        startAnimation(listener);
    }

    public void commitBitmap(boolean commit) {
        Bitmap bitmap = drawView.getBitmap();

        if (commit) {
            surface.saveBitmap(bitmap);
        } else {
            surface.restoreBitmap(bitmap);
        }
    }

    /**
     * Hands the drawing to the surface before the capture; the surface draws it into the picture
     * either way, so the capture holds it.
     */
    public void setSaving(boolean saving) {
        commitBitmap(saving);
    }

    @Override
    protected void prepareItems() {
        super.prepareItems();

        brushes = new ArrayList<>();

        try {
            String[] icons = context.getAssets().list("icons");

            for (String icon : icons) {
                IconItem item = new IconItem("icons/" + icon);
                brushes.add(item);
            }
        } catch (Exception e) {
            // A failed asset listing keeps the brushes added before the failure and is reported to
            // Crashlytics instead of being thrown.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void ensureItems() {
        if (items == null) {
            items = new ArrayList<>();
            // onMenuClick maps a menu position to its action through getAction, so reordering
            // these lines moves the entries without changing what they do.
            items.add(new SimpleMenuItem(context.getString(StringRes.editor_common_clear), "thumbs/menus/menu_delete.png", 502));
            items.add(new SimpleMenuItem(context.getString(StringRes.editor_common_eraser), "thumbs/menus/menu_eraser.png", 504));
            items.add(new SimpleMenuItem(context.getString(StringRes.editor_action_size), "thumbs/menus/menu_adjust.png", 503));
            items.add(new SimpleMenuItem(context.getString(StringRes.editor_common_color), "thumbs/menus/menu_drawing.png", 505));
            items.add(new SimpleMenuItem(context.getString(StringRes.editor_common_color), "thumbs/menus/menu_color.png", 501));
        }
    }

    @Override
    public boolean tryCommit() {
        // The eraser is set back to pen before the commit, so the view is not left in erase mode.
        if (getPendingTool() == 504) {
            mode = 1;
            refreshDrawView();
        }

        boolean committed = super.tryCommit();

        // super.tryCommit has already reset the pending tool and dropped the overlay; a failed
        // commit also releases and hides the drawing view.
        if (!committed) {
            hideDrawView();
        }

        return committed;
    }

    @Override
    public void initTool() {
        // The controller is bound to this tool first; only then is the drawing view prepared and
        // shown.
        super.initTool();
        initDrawView();
    }
}
