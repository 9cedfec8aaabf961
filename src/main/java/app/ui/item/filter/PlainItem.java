package app.ui.item.filter;

/**
 * No filter: the picture as it is.
 */
public class PlainItem extends PatternItem {
    public PlainItem(String name, String icon) {
        super(name, icon, null, false);
    }
}
