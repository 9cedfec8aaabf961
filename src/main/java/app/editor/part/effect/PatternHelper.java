/*
 * Runs the pattern tool. Its menu holds one entry for the numbered items and one per file under
 * thumbs/patterns/menu, and initTool builds it once it has listed that folder. Picking an entry
 * commits, plays an animation and then, through an end listener, shows the numbered list, a
 * folder's pattern files or a cleared selection on the controller. Folder listings are cached per
 * action, so each folder is read from assets only once. Item and page choices are kept in selected
 * and pageIndex, and applySelection sends both to the surface together.
 */
package app.editor.part.effect;

import android.animation.AnimatorListenerAdapter;
import android.support.v4.util.ArrayMap;

import app.editor.EditorActivity;
import app.editor.base.BaseEditorHelper;
import app.editor.base.ToolHelper;
import app.ui.item.EditorItem;
import app.ui.item.menu.SimpleMenuItem;
import app.ui.item.menu.ToolType;
import app.ui.item.texture.asset.FileItem;
import app.ui.item.texture.numbered.NumberItem;
import app.ui.surface.EditorSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class PatternHelper extends ToolHelper {
    protected int pageIndex;
    protected EditorItem selected;
    List<EditorItem> patternList;

    /**
     * Folder names indexed by menu action; an action past the last entry throws inside the try in
     * loadPatterns, which then returns null.
     */
    private static final String[] folders = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n"};
    private ArrayMap<Integer, List<EditorItem>> cache;
    private String[] menuNames;

    public PatternHelper(EditorActivity context, BaseEditorHelper controller, EditorSurfaceView surface) {
        super(context, controller, surface);
    }

    final List<EditorItem> loadPatterns(int action) {
        // Only successful listings are cached, so a failed one is tried again on the next call.
        if (cache.get(action) == null) {
            try {
                String[] files = context.getAssets().list("thumbs/patterns/" + folders[action]);
                List<EditorItem> items = new ArrayList<>();

                for (String file : files) {
                    items.add(new FileItem("thumbs/patterns/" + folders[action] + "/" + file));
                }

                cache.put(action, items);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return cache.get(action);
    }

    private List<EditorItem> createNumberItems() {
        List<EditorItem> items = new ArrayList<>();

        // Runs from 1 to 24 inclusive, giving 24 items.
        for (int i = 1; i <= 24; i++) {
            items.add(new NumberItem(i));
        }

        return items;
    }

    private void loadMenu() {
        try {
            menuNames = context.getAssets().list("thumbs/patterns/menu");
            // Sized to the menu count; ensureItems must run after menuNames is set, since it
            // builds nothing while menuNames is null.
            cache = new ArrayMap<>(menuNames.length);
            ensureItems();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(int position) {
        if (position >= 0 && position <= getItems().size()) {
            selected = getItems().get(position);
            applySelection();
            setSelectedIndex(position);
            setAnimated(false);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // A page change drops the selected item, so the surface shows the new page with nothing
        // selected.
        pageIndex = index;
        selected = null;
        applySelection();
    }

    @Override
    public void onMenuClick(int position) {
        // The commit runs with no selected position, even when the position turns out to be out of
        // range.
        finish();

        if (position >= items.size()) {
            return;
        }

        ToolType item = (ToolType) items.get(position);
        AnimatorListenerAdapter listener;

        switch (item.getAction()) {
            // The first folder entry also gets action 0 in ensureItems, so it takes this branch
            // instead of ItemSelectListener.
            case 0:
                listener = new ClearSelectionListener(this);
                break;
            case 501:
                listener = new ShowListEndListener(this);
                break;
            default:
                listener = new ItemSelectListener(this, item);
                break;
        }

        startAnimation(listener);
    }

    @Override
    protected void prepareItems() {
        super.prepareItems();

        patternList = createNumberItems();
        // The initial selection is a random numbered item, chosen through the controller's
        // pickRandom.
        selected = pickItem(patternList);
    }

    @Override
    protected void ensureItems() {
        if (items == null && menuNames != null) {
            items = new ArrayList<>();

            // Entry 501 opens the numbered items; the others open one pattern folder each.
            SimpleMenuItem item = new SimpleMenuItem(null, "thumbs/menus/menu_bg_texture.png", 501);
            items.add(item);

            // Folder entries get actions 0, 1, 2 in listing order; loadPatterns uses this number
            // as an index into folders, not the menu file name.
            int action = 0;

            for (String name : menuNames) {
                items.add(new SimpleMenuItem(null, "thumbs/patterns/menu/" + name, action));
                action++;
            }
        }
    }

    @Override
    public void initTool() {
        // cache stays null until loadMenu succeeds, so a failed listing is retried on the next
        // start; the menu must exist before super.initTool hands the items to the controller.
        if (cache == null) {
            loadMenu();
        }

        super.initTool();
    }

    public void applySelection() {
        surface.showSelection(selected, pageIndex);
    }
}
