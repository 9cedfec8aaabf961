package app.ui.item.menu;

/**
 * A menu entry that starts an action, named by a number.
 */
public interface ToolType {
    int getAction();
}
