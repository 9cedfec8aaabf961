package app.photo.core.gl.operation.mirror;

import app.ui.item.EditorItem;

/**
 * An entry of the mirror list; its position in the list is the number it shows as its name.
 */
public class MirrorBase extends EditorItem {
    public MirrorBase() {
        super("", null);
    }

    public void setIndex(int index) {
        name = String.valueOf(index + 1);
    }
}
