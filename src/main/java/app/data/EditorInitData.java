package app.data;

import app.surface.overlay.item.OverlayItem;
import app.ui.item.EditorItem;

import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

/**
 * What a screen hands to the editor it opens. Any field may be left unset.
 */
public class EditorInitData {
    // overlays the new surface shows from the start
    public List<OverlayItem> overlays;
    public boolean keepOverlays;
    // the GL context the new surface shares textures with; only passed on, never called
    public EGLContext sharedEglContext;
    // the mirror operation the mirror editor starts with
    public EditorItem operation;
}
