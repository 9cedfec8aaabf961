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
     * The name must contain ".png", or lastIndexOf gives -1 and substring throws.
     */
    private String stripPngSuffix(String str) {
        return str.substring(0, str.lastIndexOf(".png"));
    }

    /**
     * Lists a folder's sticker assets once and caches them. On failure nothing is cached, so null
     * is returned and the next call tries again.
     */
    private String[] loadStickers(int i) {
        if (this.stickerCache.get(i) == null) {
            try {
                // For example, "animals.png" names the asset folder "thumbs/stickers/animals".
                String strStripPngSuffix = stripPngSuffix(this.folderNames[i]);
                String[] list = this.context.getAssets().list("thumbs/stickers/" + strStripPngSuffix);
                // Numeric order, so sticker 2 sorts ahead of sticker 10.
                Arrays.sort(list, new StickerNameComparator(this));
                this.stickerCache.put(i, list);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        return this.stickerCache.get(i);
    }

    @Override
    public int getCount() {
        return this.folderNames.length;
    }

    @Override
    public Fragment getItem(int i) {
        // This is null if listing failed, and the fragment then gets a null array.
        String[] stickers = loadStickers(i);
        String strStripPngSuffix = stripPngSuffix(this.folderNames[i]);
        StickerPageFragment fragment = new StickerPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_FOLDER_NAME", strStripPngSuffix);
        bundle.putStringArray("BUNDLE_STICKERS", stickers);
        AppLog.log("StickerPagerAdapter", "getItem() folderName:" + this.folderNames[i]);
        fragment.setArguments(bundle);
        return fragment;
    }
}
