/*
 * Shows a text input that previews the chosen font, colour, shadow and background as they change.
 * onCreateView fills the input from the BUNDLE_INPUT_TEXT argument and lists fonts from the fonts
 * asset folder. It wires a font grid, three swatch rows and two shadow sliders, each of which
 * writes a style field and then calls updatePreview, and four tabs that switch the visible panel.
 * done packs the style fields into a Bundle for the listener, hides the keyboard and pops the back
 * stack.
 */
package app.editor2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.launch.R;
import app.launch.ResLayout;
import app.launch.ResourceIds;
import app.util.AppLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Text input with a font, colour, shadow and background. OK hands the text and its style to the
 * listener and closes the fragment; the input shows the style while typing. The instance is
 * reused, so the style chosen last stays for the next text.
 */
public class TextFragment extends Fragment {
    private static final String TAG = "TextFragment";

    public interface TextListener {
        /**
         * extra: TEXT_FONT (font asset path), TEXT_COLOR, TEXT_SHADOW_COLOR and TEXT_BG_COLOR
         * (ints, 0 = none), TEXT_SHADOW_DX and TEXT_SHADOW_DY (float px).
         */
        void onText(String text, Bundle extra);
    }

    /**
     * Which style field a swatch row writes; addPalette's click handler picks textColor,
     * shadowColor or bgColor by it.
     */
    private static final int TARGET_COLOR = 0;
    private static final int TARGET_SHADOW = 1;
    private static final int TARGET_BG = 2;
    /**
     * Every entry is opaque and so nonzero, which lets 0 mean "none" in the shadow and background
     * rows.
     */
    private static final int[] PALETTE = {
            Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835,
            0xFF43A047, 0xFF00ACC1, 0xFF1E88E5, 0xFF8E24AA, 0xFFEC407A};
    // seek bar progress of a zero offset (max 20, half a dp a step)
    private static final int SHADOW_ZERO = 10;

    private TextListener listener;
    /**
     * Asset path of the form fonts/<name>, null until listFonts finds a font; done sends it as
     * TEXT_FONT.
     */
    private String font;
    private Typeface fontFace;
    /**
     * Cache by asset path; a font that failed to load is stored as Typeface.DEFAULT, so it is not
     * read again.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();
    private int textColor = Color.WHITE;
    /**
     * 0 means no shadow: updatePreview then sets a zero radius, and done sends 0.
     */
    private int shadowColor;
    /**
     * Progress 14 is four steps past zero: at half a dp a step both offsets start at 2 dp, right
     * and down.
     */
    private int shadowX = SHADOW_ZERO + 4;
    private int shadowY = SHADOW_ZERO + 4;
    private int bgColor;
    private EditText input;
    private View[] tabs;
    private View[] panels;

    public void setTextListener(TextListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResLayout.fg_editor_text, container, false);
        input = (EditText) view.findViewById(ResourceIds.fg_editor_text_text_et);
        // the arguments give the text, not the view state of the last time it was shown
        input.setSaveEnabled(false);
        String text = getArguments() != null ? getArguments().getString("BUNDLE_INPUT_TEXT") : null;
        input.setText(text);
        // With text, the cursor goes to its end so typing continues after it.
        if (text != null) {
            input.setSelection(text.length());
        }
        view.findViewById(R.id.fg_editor_text_done_tv).setOnClickListener(v -> done());

        List<String> fonts = listFonts();
        // The first font is the default only while none is chosen, so a font picked earlier on
        // this instance stays; with no fonts, font and fontFace stay null.
        if (font == null && !fonts.isEmpty()) {
            font = fonts.get(0);
        }
        if (font != null) {
            fontFace = typeface(font);
        }
        GridView fontGrid = (GridView) view.findViewById(ResourceIds.text_font_gv);
        fontGrid.setAdapter(new FontAdapter(fonts));
        fontGrid.setOnItemClickListener((parent, item, position, id) -> {
            // position indexes the same list the FontAdapter shows, so the tapped sample's font is
            // chosen.
            font = fonts.get(position);
            fontFace = typeface(font);
            updatePreview();
        });

        addPalette((ViewGroup) view.findViewById(ResourceIds.fg_editor_text_control_text_color_include), TARGET_COLOR);
        addPalette((ViewGroup) view.findViewById(ResourceIds.fg_editor_text_control_text_shadow_include), TARGET_SHADOW);
        addPalette((ViewGroup) view.findViewById(ResourceIds.fg_editor_text_control_text_bg_include), TARGET_BG);
        SeekBar shadowXBar = (SeekBar) view.findViewById(ResourceIds.shadow_x_sb);
        SeekBar shadowYBar = (SeekBar) view.findViewById(ResourceIds.shadow_y_sb);
        // The listener is attached only after these calls, so setting the starting progress does
        // not run updatePreview.
        shadowXBar.setProgress(shadowX);
        shadowYBar.setProgress(shadowY);
        SeekBar.OnSeekBarChangeListener shadowListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One listener serves both bars; only shadow_x_sb and shadow_y_sb get it, so any
                // other id is the y bar.
                if (seekBar.getId() == ResourceIds.shadow_x_sb) {
                    shadowX = progress;
                } else {
                    shadowY = progress;
                }
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        shadowXBar.setOnSeekBarChangeListener(shadowListener);
        shadowYBar.setOnSeekBarChangeListener(shadowListener);

        // tab i shows panel i
        tabs = new View[]{
                view.findViewById(ResourceIds.fg_editor_text_control_text_font),
                view.findViewById(ResourceIds.fg_editor_text_control_text_color),
                view.findViewById(ResourceIds.fg_editor_text_control_text_shadow),
                view.findViewById(ResourceIds.fg_editor_text_control_text_bg)};
        // Indexed in step with tabs: showPanel walks both arrays by the same index, so they must
        // stay the same length.
        panels = new View[]{fontGrid,
                view.findViewById(ResourceIds.fg_editor_text_control_text_color_include),
                view.findViewById(ResourceIds.fg_editor_text_control_text_shadow_include),
                view.findViewById(ResourceIds.fg_editor_text_control_text_bg_include)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> showPanel(index));
        }
        showPanel(0);
        updatePreview();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the keyboard are asked for on every resume, not only the first.
        input.requestFocus();
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private List<String> listFonts() {
        List<String> fonts = new ArrayList<>();
        try {
            // Only .ttf and .otf names are kept; if listing fails the list comes back empty, so
            // font stays null unless chosen earlier.
            for (String name : getActivity().getAssets().list("fonts")) {
                if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                    // The fonts/ prefix makes each entry a full asset path, usable by
                    // createFromAsset and in the TEXT_FONT extra.
                    fonts.add("fonts/" + name);
                }
            }
        } catch (IOException e) {
            AppLog.warn(TAG, "listFonts: " + e);
        }
        return fonts;
    }

    // each font is read from the assets once
    private Typeface typeface(String path) {
        Typeface face = typefaces.get(path);
        if (face == null) {
            try {
                // createFromAsset throws a RuntimeException when the asset cannot be made into a
                // font; the fallback goes into the cache too.
                face = Typeface.createFromAsset(getActivity().getAssets(), path);
            } catch (RuntimeException e) {
                AppLog.warn(TAG, "font " + path + ": " + e);
                face = Typeface.DEFAULT;
            }
            typefaces.put(path, face);
        }
        return face;
    }

    /**
     * A row of colour swatches on top of the panel. Shadow and background start with "none" (0).
     */
    private void addPalette(ViewGroup panel, int target) {
        LinearLayout row = new LinearLayout(getActivity());
        // 40 dp in pixels, cut to a whole number: at density 2.625 that is 105.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        List<Integer> colors = new ArrayList<>();
        // Only shadow and background get the none entry, so textColor is always a palette colour.
        if (target != TARGET_COLOR) {
            colors.add(0);
        }
        for (int color : PALETTE) {
            colors.add(color);
        }
        for (int color : colors) {
            TextView swatch = new TextView(getActivity());
            // Width 0 with weight 1 shares the row equally: ten swatches for the text colour,
            // eleven where none is added.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            params.setMargins(2, 2, 2, 2);
            swatch.setLayoutParams(params);
            swatch.setGravity(Gravity.CENTER);
            // The none swatch is labelled, since its background colour 0 is transparent and shows
            // nothing.
            if (color == 0) {
                swatch.setText(R.string.fg_editor_text_none);
                swatch.setTextColor(Color.WHITE);
                swatch.setTextSize(10);
            }
            swatch.setBackgroundColor(color);
            // The lambda captures this swatch's colour and row target; a tap writes that one field
            // and refreshes the preview.
            swatch.setOnClickListener(v -> {
                if (target == TARGET_COLOR) {
                    textColor = color;
                } else if (target == TARGET_SHADOW) {
                    shadowColor = color;
                } else {
                    bgColor = color;
                }
                updatePreview();
            });
            row.addView(swatch);
        }
        panel.addView(row, 0);
    }

    private void showPanel(int index) {
        for (int i = 0; i < panels.length; i++) {
            // The tab of the shown panel gets the accent colour set here, the rest white; every
            // tab must be a TextView for this cast.
            panels[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            ((TextView) tabs[i]).setTextColor(i == index ? 0xFFFF4081 : Color.WHITE);
        }
    }

    private float shadowOffset(int progress) {
        // Progress 0 to 20 maps to -5 to +5 dp in pixels: at density 3, progress 14 gives (14 -
        // 10) x 0.5 x 3 = 6 px.
        return (progress - SHADOW_ZERO) * 0.5f * getResources().getDisplayMetrics().density;
    }

    // the input shows the text as it will look
    private void updatePreview() {
        if (fontFace != null) {
            input.setTypeface(fontFace);
        }
        input.setTextColor(textColor);
        // A 2 px blur radius while a shadow colour is set; radius 0 with colour 0 removes the
        // shadow layer.
        input.setShadowLayer(shadowColor != 0 ? 2f : 0f, shadowOffset(shadowX), shadowOffset(shadowY), shadowColor);
        // Replaces the input's background with the colour, so bgColor 0 leaves it transparent.
        input.setBackgroundColor(bgColor);
    }

    private void done() {
        String text = input.getText().toString();
        // Blank or whitespace-only text, or no listener, skips the callback but still closes; text
        // that is sent keeps its spaces.
        if (text.trim().length() > 0 && listener != null) {
            Bundle extra = new Bundle();
            extra.putString("TEXT_FONT", font);
            extra.putInt("TEXT_COLOR", textColor);
            extra.putInt("TEXT_SHADOW_COLOR", shadowColor);
            // Offsets go out in pixels at this screen's density, the same values the preview uses.
            extra.putFloat("TEXT_SHADOW_DX", shadowOffset(shadowX));
            extra.putFloat("TEXT_SHADOW_DY", shadowOffset(shadowY));
            extra.putInt("TEXT_BG_COLOR", bgColor);
            listener.onText(text, extra);
        }
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * A sample of each font.
     */
    private class FontAdapter extends BaseAdapter {
        private final List<String> fonts;

        FontAdapter(List<String> fonts) {
            this.fonts = fonts;
        }

        @Override
        public int getCount() {
            return fonts.size();
        }

        @Override
        public Object getItem(int position) {
            return fonts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView sample = (TextView) convertView;
            if (sample == null) {
                sample = new TextView(getActivity());
                int height = (int) (48 * getResources().getDisplayMetrics().density);
                sample.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                sample.setGravity(Gravity.CENTER);
                sample.setTextColor(Color.WHITE);
                sample.setTextSize(20);
                sample.setText("Abc");
            }
            sample.setTypeface(typeface(fonts.get(position)));
            return sample;
        }
    }
}
