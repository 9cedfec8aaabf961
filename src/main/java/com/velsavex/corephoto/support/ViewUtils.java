/*
 * Builds the editor's three pick lists and sizes preview views to a shape. listPatterns turns
 * colour matrices into filter items, composing them from saturation matrices, per-channel gain and
 * offset matrices, and chains of the two, and gives each item a hidden flag. listAssetPatterns
 * turns the frame files in the assets into items, and listExtra turns width:height pairs into
 * shape items carrying their ratio. fitToRatio then sizes views to such a ratio inside a parent.
 * The class keeps no state; the methods share only the constants.
 */
package com.velsavex.corephoto.support;

import android.content.res.AssetManager;
import android.graphics.ColorMatrix;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.surface.menu.mode.ModeMenuItem;
import app.ui.item.EditorItem;
import app.ui.item.filter.PatternItem;
import app.ui.item.filter.PlainItem;
import app.ui.item.texture.asset.FileItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editor's lists (colour filters, frames, picture shapes) and view sizing.
 */
public final class ViewUtils {
    // the asset folder of the frames
    private static final String FRAMES = "frames";
    /**
     * One icon path per list: every filter, the "None" frame and every shape item reuse these.
     */
    private static final String EFFECT_ICON = "thumbs/menus/menu_effect.png";
    private static final String FRAME_ICON = "thumbs/menus/menu_frame.png";
    private static final String RATIO_ICON = "thumbs/menus/menu_reso.png";

    /**
     * Only static methods, so no instance is ever made.
     */
    private ViewUtils() {
    }

    /**
     * The colour filters, "Normal" first. With hideAll every filter is left out of random picks;
     * otherwise only the strong ones a low-precision GPU would band.
     */
    public static List<EditorItem> listPatterns(boolean hideAll, Renderers renderers) {
        // Only Vivid, Punch and Noir take hideStrong, so on a low-precision GPU they are hidden
        // even when hideAll is false; every other filter follows hideAll alone.
        boolean hideStrong = hideAll || renderers.lowPrecision;
        List<EditorItem> list = new ArrayList<>();
        // "Normal" is a PlainItem with no matrix and no hidden flag, and it always stays at index
        // 0.
        list.add(new PlainItem("Normal", EFFECT_ICON));
        list.add(pattern("Gray", saturation(0f), hideAll));
        // A 4x5 ColorMatrix in row order: each output channel is a weighted sum of R, G and B, and
        // the last row keeps alpha. It is a variable because Vintage reuses it.
        float[] sepia = {
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0};
        list.add(pattern("Sepia", sepia, hideAll));
        list.add(pattern("Warm", scale(1.1f, 1f, 0.85f, 10f, 0f, 0f), hideAll));
        list.add(pattern("Cool", scale(0.9f, 1f, 1.15f, 0f, 0f, 10f), hideAll));
        list.add(pattern("Vivid", saturation(1.6f), hideStrong));
        // Saturation 0.8, then a gain of 0.8 plus 35: white 255 becomes 239 and black becomes 35,
        // so the contrast drops.
        list.add(pattern("Fade", concat(saturation(0.8f), scale(0.8f, 0.8f, 0.8f, 35f, 35f, 35f)), hideAll));
        // A gain of -1 plus 255 swaps the ends: 0 becomes 255 and 255 becomes 0.
        list.add(pattern("Invert", scale(-1f, -1f, -1f, 255f, 255f, 255f), hideAll));
        // A gain of 1.4 minus 51 keeps mid-grey 128 near 128 (128.2) but moves 200 to 229 and 50
        // to 19, spreading the tones.
        list.add(pattern("Punch", scale(1.4f, 1.4f, 1.4f, -51f, -51f, -51f), hideStrong));
        list.add(pattern("Bright", scale(1f, 1f, 1f, 30f, 30f, 30f), hideAll));
        list.add(pattern("Vintage", concat(sepia, scale(0.85f, 0.85f, 0.85f, 30f, 25f, 20f)), hideAll));
        // Grey first, then a gain of 1.5 minus 64: 128 stays at 128 while 200 goes to 236, so
        // contrast rises around the middle.
        list.add(pattern("Noir", concat(saturation(0f), scale(1.5f, 1.5f, 1.5f, -64f, -64f, -64f)), hideStrong));
        list.add(pattern("Rose", scale(1.1f, 0.9f, 1f, 15f, 0f, 10f), hideAll));
        return list;
    }

    /**
     * "None" first, then the frames in the assets' frames folder.
     */
    public static List<EditorItem> listAssetPatterns(AssetManager assets) {
        List<EditorItem> list = new ArrayList<>();
        list.add(new PlainItem("None", FRAME_ICON));
        try {
            String[] names = assets.list(FRAMES);
            // Sorting fixes the frame order as file-name order, whatever order assets.list
            // returns.
            Arrays.sort(names);
            for (String name : names) {
                list.add(new FileItem(FRAMES + "/" + name));
            }
        } catch (IOException e) {
            // The error is only printed; the items added so far are returned with "None" still
            // first.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The picture shapes, square first.
     */
    public static List<EditorItem> listExtra() {
        List<EditorItem> list = new ArrayList<>();
        // Width:height pairs, the square, then portrait shapes, then landscape ones.
        int[][] ratios = {{1, 1}, {4, 5}, {3, 4}, {2, 3}, {9, 16}, {5, 4}, {4, 3}, {3, 2}, {16, 9}};
        for (int[] r : ratios) {
            // The cast makes the division a float: 4/5 gives 0.8 instead of the integer 0, and
            // 9:16 gives 0.5625.
            list.add(new ModeMenuItem(r[0] + ":" + r[1], RATIO_ICON, (float) r[0] / r[1]));
        }
        return list;
    }

    /**
     * Sizes each view to the largest rectangle of the given width/height ratio that fits in the
     * parent, centred in its own parent.
     */
    public static void fitToRatio(View parent, float ratio, View... views) {
        // The parent must already be laid out; before that its size is 0 and the views get size 0.
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        int width = parentWidth;
        // Fits to the width first and falls back to the height. Parent 1080x1500 at 9:16: height
        // 1920 is too tall, so height becomes 1500 and width round(843.75) = 844. At 1:1 the
        // height 1080 fits.
        int height = Math.round(parentWidth / ratio);
        if (height > parentHeight) {
            height = parentHeight;
            width = Math.round(parentHeight * ratio);
        }
        for (View view : views) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            // Centring is set for each of these three parent types; views in other parents get
            // only the new size.
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
            } else if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
            }
            // Setting the params back requests a new layout, so the new size takes effect.
            view.setLayoutParams(params);
        }
    }

    private static PatternItem pattern(String name, float[] matrix, boolean hidden) {
        return new PatternItem(name, EFFECT_ICON, matrix, hidden);
    }

    private static float[] saturation(float s) {
        ColorMatrix m = new ColorMatrix();
        // 0 gives grey, 1 leaves colours unchanged, above 1 strengthens them.
        m.setSaturation(s);
        return m.getArray();
    }

    // each channel times a gain plus an offset (0..255)
    private static float[] scale(float r, float g, float b, float addR, float addG, float addB) {
        // Only the alpha row is left as the identity, so transparency is untouched.
        return new float[]{
                r, 0, 0, 0, addR,
                0, g, 0, 0, addG,
                0, 0, b, 0, addB,
                0, 0, 0, 1, 0};
    }

    // first, then second
    private static float[] concat(float[] first, float[] second) {
        ColorMatrix m = new ColorMatrix(first);
        // postConcat makes the result apply first and then second; Vintage thus tones to sepia
        // before its darkening and warm offsets.
        m.postConcat(new ColorMatrix(second));
        return m.getArray();
    }
}
