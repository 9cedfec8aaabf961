/*
 * Offers four actions on the selected overlay: horizontal flip, vertical flip, opacity and
 * duplicate. ensureItems builds the menu once with action codes 207, 208, 210 and 209, and
 * onMenuClick branches on those codes. onAdjust maps the slider onto opacity, and
 * MirrorCopyListener reads the opacity back when the animation started by the opacity item ends.
 */
package app.editor.part.effect;

import app.launch.StringRes;
import app.editor.EditorActivity;
import app.editor.base.BaseEditorHelper;
import app.editor.base.ToolHelper;
import app.ui.item.menu.SimpleMenuItem;
import app.ui.item.menu.ToolType;
import app.surface.overlay.StickerOverlay;
import app.surface.overlay.item.OverlayItem;
import app.ui.surface.EditorSurfaceView;

import java.util.ArrayList;

public class MirrorCopyPart extends ToolHelper {
    /**
     * Kept so the copy action can pass the duplicate to addOverlay.
     */
    private BaseEditorHelper helper;

    public MirrorCopyPart(EditorActivity context, BaseEditorHelper helper, EditorSurfaceView view) {
        super(context, helper, view);
        this.helper = helper;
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
        // Does nothing without an overlay; opacity never drops below 0.3, and a value of 0.5 gives
        // 0.65.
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
        // Clicks are ignored until both an overlay and a surface are set.
        if (overlay == null || surface == null)
            return;

        ToolType type = (ToolType) items.get(position);
        int cmd = type.getAction();
        // Flips fall through to the single requestRender at the end, while opacity, copy and
        // unknown codes return before it.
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

            case 210: {
                startAnimation(new MirrorCopyListener(this));
                return;     // DO NOT REQUEST RENDER CALL
            }

            // Requires overlay to be a StickerOverlay, otherwise the cast throws. The copy is
            // handed to helper and no render is requested here.
            case 209: {
                if (overlay != null) {
                    helper.addOverlay(((StickerOverlay) overlay).duplicate());
                }
                return;
            }

            default:
                return;
        }
        surface.requestRender();
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void ensureItems() {
        // Built once; list order fixes the positions onMenuClick receives, and the action codes
        // pick the behaviour.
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
                    210));
            items.add(new SimpleMenuItem(
                    context.getString(StringRes.editor_copy),
                    "thumbs/menus/menu_copy.png",
                    209));
        }
    }
}
