/*
 * Gives the selected overlay three actions: horizontal flip, vertical flip and opacity. The menu
 * is built once with codes 207, 208 and 209. Flips render right away; the opacity code starts an
 * animation that MirrorOpacityListener handles when it ends, and onAdjust maps the 0..1 slider
 * onto opacity 0.3..1.0.
 */
package app.editor.part.effect;

import app.launch.StringRes;
import app.editor.EditorActivity;
import app.editor.base.BaseEditorHelper;
import app.editor.base.ToolHelper;
import app.ui.item.menu.SimpleMenuItem;
import app.ui.item.menu.ToolType;
import app.surface.overlay.item.OverlayItem;
import app.ui.surface.EditorSurfaceView;

import java.util.ArrayList;

public class MirrorOpacityPart extends ToolHelper {

    public MirrorOpacityPart(EditorActivity context, BaseEditorHelper helper, EditorSurfaceView view) {
        super(context, helper, view);
    }

    @Override
    public void setOverlay(OverlayItem overlay) {
        // The base class stores the overlay first; finish and setPendingTool(-1) then run on every
        // selection.
        super.setOverlay(overlay);
        finish();
        setPendingTool(-1);
    }

    @Override
    public void onAdjust(float value) {
        // Does nothing without an overlay; a value of 0.5 gives opacity 0.65.
        if (overlay != null) {
            // update alpha as (0, 1) => (0.3, 1.0)
            overlay.setOpacity(0.3f + 0.7f * value);
            // request render
            surface.requestRender();
        }
    }

    @Override
    public void onMenuClick(int position) {
        if (position >= items.size())
            return;
        // Clicks are ignored until both an overlay and a surface exist.
        if (overlay == null || surface == null)
            return;

        ToolType type = (ToolType) items.get(position);
        // finish runs for every accepted click before the action, including unknown codes that
        // then return.
        finish();

        int cmd = type.getAction();
        switch (cmd) {
            case 207: {
                if (overlay != null) {
                    overlay.flipHorizontal();
                }
            }
            break;

            case 208: {
                overlay.flipVertical();
            }
            break;

            // Here 209 is the opacity item, matching the code MirrorOpacityListener passes back.
            case 209: {
                startAnimation(new MirrorOpacityListener(this));
                return;     // DO NOT REQUEST RENDER CALL
            }

            default:
                return;
        }

        surface.requestRender();
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void ensureItems() {
        // Built once; positions follow this order.
        if (items == null) {
            items = new ArrayList<>();
            items.add(new SimpleMenuItem(
                    context.getString(StringRes.editor_collage_mirror_h),
                    "thumbs/menus/flip_h.png",
                    207));
            items.add(new SimpleMenuItem(
                    context.getString(StringRes.editor_collage_mirror_v),
                    "thumbs/menus/flip_v.png",
                    208));
            items.add(new SimpleMenuItem(
                    context.getString(StringRes.editor_common_opacity),
                    "thumbs/menus/menu_adjust.png",
                    209));
        }
    }
}
