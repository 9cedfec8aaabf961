package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.editor.BaseEditorActivity;
import app.editor.base.view.ViewFactory;
import app.launch.ResLayout;
import app.launch.ResDrawable;
import app.launch.ResourceIds;
import app.ui.item.EditorItem;

import java.util.List;

/**
 * The editor's controls: the toolbar, the menu bar built from items, and the operations panel
 * above it, which shows a list, a slider or a tool's own view. What the user does there goes to
 * the current listener: the editor itself or the open tool.
 */
public class EditorController {

    /**
     * Told of the user's actions on the controls. A listener keeps the ones it needs.
     */
    public interface Listener {
        // a tap on the menu bar, by position
        default void onMenuClick(int position) {
        }

        // a tap on the operations list, by position
        default void onItemSelected(int position) {
        }

        // the slider moved, 0..1
        default void onAdjust(float value) {
        }

        // the slider released, 0..1
        default void onValueChanged(float value) {
        }

        default void onToggled(boolean checked) {
        }

        // a whole-step control or the colour picker changed
        default void onIndexChanged(int index) {
        }
    }

    protected BaseEditorActivity activity;
    protected View rootView;
    // the operations panel and the menu bar, under the picture
    protected View panelView;
    // the area round the surface
    protected View actionView;
    // holds the surface, behind its other children
    protected ViewGroup container;
    protected Toolbar toolbar;
    protected View toolbarView;
    // what the menu bar or the operations list shows
    public List<EditorItem> items;
    // the selected position of the operations list
    public int selectedIndex = -1;
    // what the operations panel shows: the id given to applyTool, applyRange, applyRangeScaled or
    // applyView, -1 when it is closed
    protected int pendingTool = -1;
    Listener helper;
    int overlayColor;
    protected boolean subMode;
    protected int actionBarRes;
    protected int statusBarRes;
    protected int topToolbarRes;
    protected int bottomToolbarRes;
    protected int currentMenuId;
    protected boolean halfMode;

    private ViewGroup menuBar;
    private ViewGroup operations;
    private Animator animator;
    private boolean animated = true;

    public EditorController(BaseEditorActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.toolbar = (Toolbar) rootView.findViewById(ResourceIds.toolbar);
        this.actionView = rootView.findViewById(ResourceIds.preview_rl);
        this.container = (ViewGroup) rootView.findViewById(ResourceIds.container);
        this.panelView = rootView.findViewById(ResourceIds.bottom_ll);
        this.menuBar = (ViewGroup) rootView.findViewById(ResourceIds.menus_ll);
        this.operations = (ViewGroup) rootView.findViewById(ResourceIds.operations_ll);
    }

    public void setListener(Listener listener) {
        this.helper = listener;
    }

    /**
     * Shows createItemView(id) in the operations panel. A list in it (ops_gv) shows items with
     * selectedIndex checked, and a half/full choice (effect_sg) follows halfMode.
     */
    public void applyTool(int id) {
        currentMenuId = id;
        pendingTool = id;
        View view = createItemView(id);
        GridView grid = (GridView) view.findViewById(ResourceIds.ops_gv);
        if (grid != null) {
            grid.setAdapter(new ArrayAdapter<EditorItem>(activity, 0, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return itemView(getItem(position), convertView);
                }
            });
            grid.setOnItemClickListener(new ItemClickHandler(this));
            if (selectedIndex >= 0) {
                grid.setItemChecked(selectedIndex, true);
            }
        }
        RadioGroup half = (RadioGroup) view.findViewById(ResourceIds.effect_sg);
        if (half != null) {
            half.check(halfMode ? ResourceIds.effect_half : ResourceIds.effect_full);
            half.setOnCheckedChangeListener((group, checkedId) -> setHalfMode(checkedId == ResourceIds.effect_half));
        }
        showPanel(view);
    }

    protected View createItemView(int itemId) {
        return activity.getLayoutInflater().inflate(ResLayout.part_operations_grid, operations, false);
    }

    /**
     * Action 501 is the colour picker: a hue strip and an alpha slider, starting from colour
     * value. Other actions get a whole-step slider (0 to 100) starting at value. Both report
     * through onIndexChanged.
     */
    public void applyRange(int action, int value) {
        pendingTool = action;
        if (action == 501) {
            overlayColor = value;
            View view = activity.getLayoutInflater().inflate(ResLayout.part_operations_color, operations, false);
            View picker = view.findViewById(ResourceIds.operation_color_picker);
            picker.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}));
            picker.setOnTouchListener((strip, event) -> pickColor(strip, event));
            SeekBar alpha = (SeekBar) view.findViewById(ResourceIds.operation_sb);
            alpha.setProgress(Color.alpha(value) * 100 / 255);
            alpha.setOnSeekBarChangeListener(new SeekBarHandler(this));
            showPanel(view);
        } else {
            showPanel(rangeView(null, value, false));
        }
    }

    /**
     * A slider from 0 to 1 named by labelRes: onAdjust while it moves, onValueChanged on release.
     */
    public void applyRangeScaled(int action, int labelRes, float value) {
        pendingTool = action;
        showPanel(rangeView(activity.getString(labelRes), Math.round(value * 100), true));
    }

    public void applyView(ViewFactory factory, int action, int index, float strength) {
        pendingTool = action;
        showPanel(factory.createView(index, strength));
    }

    /**
     * A short transition of the operations panel, then the listener's onAnimationEnd. Returns
     * false, and leaves the listener out, while the previous transition still runs.
     */
    public boolean startAnimation(AnimatorListenerAdapter listener) {
        if (animator != null && animator.isRunning()) {
            return false;
        }
        animator = ObjectAnimator.ofFloat(operations, View.ALPHA, 0.4f, 1f).setDuration(animated ? 150 : 0);
        // A selection in the panel (setAnimated(false)) makes only the next transition instant.
        animated = true;
        animator.addListener(listener);
        animator.start();
        return true;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * Closes the operations panel. Returns whether it was open. May be called from the GL thread.
     */
    public boolean commit() {
        boolean open = operations.getChildCount() > 0;
        activity.runOnUiThread(() -> {
            operations.removeAllViews();
            operations.setVisibility(View.GONE);
            // the area round the surface grows back: the picture is fitted to it once laid out
            actionView.post(this::updateLayout);
        });
        return open;
    }

    // Fits the picture to the area round the surface as it is laid out now.
    public void updateLayout() {
    }

    /**
     * Colours the bars for the main editor or an open tool, and fills the menu bar from items:
     * one button per item, its id the item's position.
     */
    public void applyToolbar() {
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, actionBarRes));
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, statusBarRes));
        }
        toolbarView.setBackgroundResource(topToolbarRes);
        panelView.setBackgroundResource(bottomToolbarRes);
        menuBar.removeAllViews();
        // The editor screen alone has no menu items.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                TextView button = itemView(items.get(i), null);
                button.setId(i);
                button.setOnClickListener(new ViewClickHandler(this));
                menuBar.addView(button, new LinearLayout.LayoutParams(dp(72), ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void setHalfMode(boolean checked) {
        halfMode = checked;
    }

    public void hideBusy() {
        activity.hideBusy();
    }

    public void refresh() {
    }

    public void onActivityResume() {
    }

    // Runs once after the menu items are added, so a subclass may shorten the menu.
    protected void trimMenuItems() {
    }

    private void showPanel(View view) {
        operations.removeAllViews();
        operations.addView(view);
        operations.setVisibility(View.VISIBLE);
    }

    private View rangeView(String label, int progress, boolean scaled) {
        View view = activity.getLayoutInflater().inflate(ResLayout.part_operations_range, operations, false);
        TextView name = (TextView) view.findViewById(ResourceIds.operation_tv);
        name.setText(label);
        name.setVisibility(label == null ? View.GONE : View.VISIBLE);
        SeekBar bar = (SeekBar) view.findViewById(ResourceIds.operation_sb);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new RangeHandler(scaled));
        return view;
    }

    // The hue under the finger, with the alpha of overlayColor kept.
    private boolean pickColor(View strip, MotionEvent event) {
        float x = Math.max(0f, Math.min(1f, event.getX() / strip.getWidth()));
        overlayColor = overlayColor & 0xff000000 | Color.HSVToColor(new float[]{x * 360f, 1f, 1f}) & 0xffffff;
        helper.onIndexChanged(overlayColor);
        return true;
    }

    // A menu button or a list cell (convertView reused when given): the item's icon over its name.
    private TextView itemView(EditorItem item, View convertView) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(activity);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setPadding(dp(2), dp(4), dp(2), dp(4));
            view.setBackgroundResource(ResDrawable.item_selected_bg);
        }
        view.setText(item.getName());
        Bitmap icon = item.loadBitmap();
        Drawable drawable = null;
        if (icon != null) {
            drawable = new BitmapDrawable(activity.getResources(), icon);
            drawable.setBounds(0, 0, dp(40), dp(40));
        }
        view.setCompoundDrawables(null, drawable, null, null);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    // The slider of rangeView: whole steps to onIndexChanged, or 0..1 to onAdjust and, on
    // release, onValueChanged.
    private class RangeHandler implements SeekBar.OnSeekBarChangeListener {
        private final boolean scaled;

        RangeHandler(boolean scaled) {
            this.scaled = scaled;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (scaled) {
                helper.onAdjust(progress / 100f);
            } else {
                helper.onIndexChanged(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (scaled) {
                helper.onValueChanged(seekBar.getProgress() / 100f);
            }
        }
    }
}
