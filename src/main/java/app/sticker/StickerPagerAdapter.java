/*
 * Supplies one StickerPageFragment per sticker folder. Folder names carry a .png suffix, which is
 * stripped to find the asset directory under thumbs/stickers. Each folder's file list is read
 * once, sorted by StickerNameComparator and cached by position. It is then passed to the page,
 * together with the folder name, through the fragment's arguments.
 */
package app.sticker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;

import app.editor2.StickerPageFragment;
import app.util.AppLog;

import com.crashlytics.android.Crashlytics;

import java.util.Arrays;

public class StickerPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private String[] folderNames;
    private ArrayMap<Integer, String[]> stickerCache;

    public StickerPagerAdapter(FragmentManager fm, Context context, String[] folderNames) {
        super(fm);
        this.context = context;
        this.folderNames = folderNames;
        this.stickerCache = new ArrayMap<>(folderNames.length);
    }

    /**
     * Cuts at the last ".png". A name without it gives lastIndexOf -1, and substring then throws.
     */
    private String stripPngSuffix(String name) {
        return name.substring(0, name.lastIndexOf(".png"));
    }

    private String[] loadStickers(int position) {
        // A failed listing is logged and reported, leaving no cache entry; the next call retries
        // it, and this call returns null.
        if (this.stickerCache.get(position) == null) {
            try {
                String folder = stripPngSuffix(this.folderNames[position]);
                String[] list = this.context.getAssets().list("thumbs/stickers/" + folder);
                // Numeric order puts "2.png" before "10.png", which plain string order would
                // reverse.
                Arrays.sort(list, new StickerNameComparator(this));
                this.stickerCache.put(position, list);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        return this.stickerCache.get(position);
    }

    @Override
    public int getCount() {
        return this.folderNames.length;
    }

    @Override
    public Fragment getItem(int position) {
        // May be null if the listing failed, and the page then receives null stickers.
        String[] stickers = loadStickers(position);
        String folder = stripPngSuffix(this.folderNames[position]);
        StickerPageFragment fragment = new StickerPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_FOLDER_NAME", folder);
        bundle.putStringArray("BUNDLE_STICKERS", stickers);
        AppLog.log("StickerPagerAdapter", "getItem() folderName:" + this.folderNames[position]);
        fragment.setArguments(bundle);
        return fragment;
    }
}
