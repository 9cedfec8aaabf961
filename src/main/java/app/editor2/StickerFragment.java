package app.editor2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.ImageLoader;
import app.launch.R;
import app.launch.ResLayout;
import app.launch.ResDrawable;
import app.launch.ResourceIds;
import app.sticker.StickerPagerAdapter;
import app.util.AppLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sticker picker: a page per folder of thumbs/stickers, a tab per folder, and a done button that
 * hands every selected sticker to the listener. The instance is reused, so each new view starts
 * with an empty selection and the limit from the current arguments.
 */
public class StickerFragment extends Fragment {
    private static final String TAG = "StickerFragment";

    public interface SelectListener {
        // asset paths such as "thumbs/stickers/animals/1.png"
        void onSelect(List<String> stickers);
    }

    // folder -> selected file names, shared by the grids of all pages
    final ArrayMap<String, List<String>> selected = new ArrayMap<>();
    int maxCount;
    private SelectListener listener;
    // folder thumbnails, e.g. "animals.png"; the folder is the name without ".png"
    private String[] folders;
    private ViewPager pager;
    private HorizontalScrollView tabScroll;
    private LinearLayout tabs;
    private TextView doneButton;

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResLayout.fg_editor_sticker, container, false);
        selected.clear();
        maxCount = getArguments() != null ? getArguments().getInt("MAX_STICKER_COUNT", 10) : 10;
        folders = listFolders();

        doneButton = (TextView) view.findViewById(R.id.stickers_done_tv);
        doneButton.setOnClickListener(v -> done());
        onCountChanged(0);

        tabScroll = (HorizontalScrollView) view.findViewById(ResourceIds.stickers_list_hsv);
        tabs = (LinearLayout) view.findViewById(ResourceIds.stickers_list_ll);
        int tabSize = getResources().getDimensionPixelSize(R.dimen.fg_editor_tab_height);
        for (int i = 0; i < folders.length; i++) {
            ImageView tab = new ImageView(getActivity());
            tab.setLayoutParams(new LinearLayout.LayoutParams(tabSize, tabSize));
            int padding = tabSize / 8;
            tab.setPadding(padding, padding, padding, padding);
            ImageLoader.load(getActivity(), "thumbs/stickers/" + folders[i], tab, null, 8);
            final int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            tabs.addView(tab);
        }

        // child fragments: the pages go when the picker is removed
        pager = (ViewPager) view.findViewById(ResourceIds.stickers_vp);
        pager.setAdapter(new StickerPagerAdapter(getChildFragmentManager(), getActivity(), folders));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
        return view;
    }

    /**
     * The running total from a page; shown on the done button.
     */
    void onCountChanged(int count) {
        doneButton.setText(getString(R.string.stickers_done, count, maxCount));
    }

    private String[] listFolders() {
        List<String> names = new ArrayList<>();
        try {
            for (String name : getActivity().getAssets().list("thumbs/stickers")) {
                // some asset managers (Robolectric's) also list the files inside the folders
                if (name.endsWith(".png") && name.indexOf('/') < 0) {
                    names.add(name);
                }
            }
        } catch (IOException e) {
            AppLog.warn(TAG, "listFolders: " + e);
        }
        return names.toArray(new String[0]);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (i == position) {
                // translucent white, as the grid marks a selected sticker
                tab.setBackgroundColor(0xA0FFFFFF);
                tabScroll.smoothScrollTo(tab.getLeft() - (tabScroll.getWidth() - tab.getWidth()) / 2, 0);
            } else {
                tab.setBackgroundResource(ResDrawable.btn_clickable_bg);
            }
        }
    }

    /**
     * Hands the selection over in folder order, then closes the picker. Nothing selected closes
     * it without a call.
     */
    private void done() {
        List<String> paths = new ArrayList<>();
        for (String name : folders) {
            String folder = name.substring(0, name.lastIndexOf(".png"));
            List<String> files = selected.get(folder);
            if (files != null) {
                for (String file : files) {
                    paths.add("thumbs/stickers/" + folder + "/" + file);
                }
            }
        }
        if (!paths.isEmpty() && listener != null) {
            listener.onSelect(paths);
        }
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.popBackStack();
        }
    }
}
