package app.ui.item;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.PhotoAppUtils;

/**
 * An entry of the editor's menus and lists: a name and an icon in the assets.
 */
public class EditorItem {
    protected String name;
    protected String icon;
    // made by createBitmap on first use; shared by every view and texture, so never recycled
    private volatile Bitmap bitmap;

    public EditorItem(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The item's picture, made once; null without one.
     */
    public Bitmap loadBitmap() {
        if (bitmap == null) {
            bitmap = createBitmap();
        }
        return bitmap;
    }

    /**
     * The icon decoded from the assets; null without an icon or when it can't be read.
     */
    protected Bitmap createBitmap() {
        return icon == null ? null : PhotoAppUtils.getInstance().loadBitmap(icon);
    }
}
