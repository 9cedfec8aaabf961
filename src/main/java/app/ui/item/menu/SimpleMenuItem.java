/*
 * A menu entry holding a name, an asset icon and the action number that getAction reports for
 * ToolType.
 */
package app.ui.item.menu;

import app.ui.item.EditorItem;

public class SimpleMenuItem extends EditorItem implements ToolType {
    private final int action;

    public SimpleMenuItem(String name, String icon, int action) {
        super(name, icon);
        this.action = action;
    }

    @Override
    public int getAction() {
        return action;
    }
}
