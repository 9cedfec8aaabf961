package app.editor2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.launch.ResLayout;
import app.sticker.StickerGridAdapter;

/**
 * One sticker folder as a grid, a page of StickerFragment (its parent). Arguments come from
 * StickerPagerAdapter: BUNDLE_FOLDER_NAME and BUNDLE_STICKERS (file names, null if unlisted).
 */
public class StickerPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = (RecyclerView) inflater.inflate(ResLayout.fg_editor_sticker_page, container, false);
        // StickerGridAdapter sizes items to a quarter of the screen width
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        StickerFragment picker = (StickerFragment) getParentFragment();
        String folder = getArguments().getString("BUNDLE_FOLDER_NAME");
        String[] stickers = getArguments().getStringArray("BUNDLE_STICKERS");
        // the adapter needs at least one sticker
        if (stickers != null && stickers.length > 0) {
            grid.setAdapter(new StickerGridAdapter(this, picker.selected, picker.maxCount, folder, stickers));
        }
        return grid;
    }

    /**
     * The running total of selected stickers over all folders, after a tap.
     */
    public void setPosition(int count) {
        ((StickerFragment) getParentFragment()).onCountChanged(count);
    }
}
