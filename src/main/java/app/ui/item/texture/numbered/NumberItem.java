package app.ui.item.texture.numbered;

import app.ui.item.EditorItem;

/**
 * An entry of a numbered list, shown by its number.
 */
public class NumberItem extends EditorItem {
    public NumberItem(int number) {
        super(String.valueOf(number), null);
    }
}
