package app.ui.item.filter;

import app.ui.item.EditorItem;

/**
 * A colour filter: a 4x5 colour matrix in android.graphics.ColorMatrix order (rows R, G, B, A;
 * the fifth column is an offset on a 0..255 scale). Hidden ones are left out of random picks.
 */
public class PatternItem extends EditorItem {
    private final float[] matrix;
    private final boolean hidden;

    public PatternItem(String name, String icon, float[] matrix, boolean hidden) {
        super(name, icon);
        this.matrix = matrix;
        this.hidden = hidden;
    }

    public float[] getMatrix() {
        return matrix;
    }

    public boolean isHidden() {
        return hidden;
    }
}
