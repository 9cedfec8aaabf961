/*
 * Lets the user pick one of a fixed list of android.media.effect filters, preview it on the editor
 * surface with a strength from a slider, then confirm or cancel it. initEffectContext builds the
 * EffectFactory from the current GL context, and only then fills the menu with the classes the
 * device supports, so menu clicks do nothing before it runs. A menu click creates the Effect, sets
 * its parameters from strength and previews it. The OK path records an EffectState and commits the
 * preview, while the cancel path discards it. restoreSession replays the recorded states in order
 * through surface.addEffect.
 */
package app.editor.part.effect;

import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.launch.ResLayout;
import app.launch.ResourceIds;
import app.editor.EditorActivity;
import app.util.AppLog;
import app.editor.base.BaseEditorHelper;
import app.editor.base.ToolHelper;
import app.editor.base.view.ViewFactory;
import app.ui.item.EditorItem;
import app.ui.item.menu.SimpleMenuItem;
import app.ui.item.menu.ToolType;
import app.ui.surface.EditorSurfaceView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

// Editor part that applies android.media.effect filters to the picture.
// Every applied effect is remembered so it can be re-applied on restore.
public class EffectPart extends ToolHelper implements View.OnClickListener, ViewFactory {
    /**
     * Null until initEffectContext succeeds; while null, loadMenus adds no items and onMenuClick
     * returns early.
     */
    private EffectFactory factory;
    /**
     * The Effect currently being previewed or replayed; it is released before each replacement in
     * onMenuClick and reapplyEffects.
     */
    private Effect effect;
    /**
     * Only copied into and out of EffectState; nothing in this class computes it.
     */
    private float secondaryValue;
    /**
     * Slider value, expected in 0..1 because createView sets progress to value*100;
     * applyEffectParameter rescales it per effect class.
     */
    float strength;

    // the flip entries are not real effect classes, they are mapped onto FlipEffect
    private String[] effectClasses =
            {
                    "android.media.effect.effects.AutoFixEffect",
                    "android.media.effect.effects.ColorTemperatureEffect",
                    "android.media.effect.effects.SaturateEffect",
                    "android.media.effect.effects.VignetteEffect",
                    "android.media.effect.effects.ContrastEffect",
                    "android.media.effect.effects.BrightnessEffect",
                    "android.media.effect.effects.TintEffect",
                    "android.media.effect.effects.SharpenEffect",
                    "android.media.effect.effects.GrainEffect",
                    "android.media.effect.effects.FisheyeEffect",
                    "android.media.effect.effects.FillLightEffect",
                    ".FLIP_HEffect",
                    ".FLIP_VEffect",

                    "android.media.effect.effects.SepiaEffect",
                    "android.media.effect.effects.PosterizeEffect",
                    "android.media.effect.effects.NegativeEffect",
                    "android.media.effect.effects.LomoishEffect",
                    "android.media.effect.effects.GrayscaleEffect",
                    "android.media.effect.effects.DocumentaryEffect",
                    "android.media.effect.effects.CrossProcessEffect",
            };
    /**
     * Parallel to effectClasses: entry i is the icon of effect i, so both arrays must keep the
     * same length and order.
     */
    private String[] effectIcons =
            {
                    "effect_auto_fix",
                    "effect_temperature",
                    "effect_saturate",
                    "effect_vignette",
                    "effect_contrast",
                    "effect_brightness",
                    "effect_tint",
                    "effect_sharpen",
                    "effect_grain",
                    "effect_fisheye",
                    "effect_fill_light",
                    "flip_h",
                    "flip_v",

                    "effect_sepia",
                    "effect_posterize",
                    "effect_negative",
                    "effect_lomoish",
                    "effect_grayscale",
                    "effect_documentary",
                    "effect_cross_process",

            };
    /**
     * Each confirmed effect in the order it was confirmed; reapplyEffects walks this list to
     * rebuild the picture.
     */
    protected List<EffectState> savedStates = new ArrayList<>();

    /**
     * Holds what loadMenus added; once non-empty, later loadMenus calls add nothing, so items gets
     * no duplicates.
     */
    protected List<EditorItem> menuItems = new ArrayList<>();
    /**
     * Index into effectClasses of the effect being previewed, or -1 when none is.
     */
    protected int currentOperation = -1;

    public EffectPart(EditorActivity activity, BaseEditorHelper helper, EditorSurfaceView view) {
        super(activity, helper, view);
    }

    /**
     * Takes the text between the last dot and the last "Effect": ColorTemperatureEffect gives
     * ColorTemperature, shortened to Temp, and .FLIP_HEffect gives FLIP_H.
     */
    private String getEffectName(int index) {
        if (index == -1)
            return "";

        String className = effectClasses[index];
        int begin = className.lastIndexOf(".");
        int end = className.lastIndexOf("Effect");
        String name = className.substring(begin + 1, end);
        if (name.equals("ColorTemperature"))
            name = "Temp";
        else if (name.equals("Brightness"))
            name = "Bright";
        else if (name.equals("Grayscale"))
            name = "Gray";
        else if (name.equals("Posterize"))
            name = "Poster";
        return name;
    }

    private void loadMenus() {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Unsupported classes are skipped, so a menu position may differ from the effect index;
        // each item carries index i as its action, which onMenuClick reads back.
        if (menuItems.size() == 0 && factory != null) {
            // select items that are supported
            int i = 0;
            for (String cls : effectClasses) {
                // the flip entries are supported when FlipEffect is
                if (EffectFactory.isEffectSupported(cls.contains(".FLIP_") ? "android.media.effect.effects.FlipEffect" : cls)) {
                    SimpleMenuItem item = new SimpleMenuItem(getEffectName(i),
                            "thumbs/menus/" + effectIcons[i] + ".png",
                            i);
                    items.add(item);
                    menuItems.add(item);
                }
                // i advances for every class, supported or not, to stay aligned with effectClasses
                // and effectIcons.
                ++i;
            }
        }
    }

    /**
     * Classes with no case below (sepia through cross process) get no parameter, so strength has
     * no effect on them.
     */
    private void applyEffectParameter() {
        if (currentOperation == -1)
            return;

        switch (effectClasses[currentOperation]) {
            case "android.media.effect.effects.AutoFixEffect": {
                effect.setParameter("scale", strength);
            }
            break;

            case "android.media.effect.effects.ColorTemperatureEffect": {
                float mStrength = (strength);
                effect.setParameter("scale", mStrength);
            }
            break;

            case "android.media.effect.effects.SaturateEffect": {
                // Maps 0..1 onto -1..1; the starting value 0.8 gives 0.6.
                float mStrength = (strength * 2 - 1.0f);
                effect.setParameter("scale", mStrength);
            }
            break;

            case "android.media.effect.effects.VignetteEffect": {
                float mStrength = (strength);
                effect.setParameter("scale", mStrength);
            }
            break;

            case "android.media.effect.effects.SharpenEffect":
            case "android.media.effect.effects.FisheyeEffect": {
                effect.setParameter("scale", strength);
            }
            break;

            case "android.media.effect.effects.ContrastEffect": {
                // Maps 0..1 onto 0..2; the starting value 0.7 gives 1.4.
                float mStrength = (strength * 2.0f);
                effect.setParameter("contrast", mStrength);
            }
            break;

            case "android.media.effect.effects.BrightnessEffect": {
                // Same 0..2 mapping as contrast.
                float mStrength = (strength * 2.0f);
                effect.setParameter("brightness", mStrength);
            }
            break;

            case "android.media.effect.effects.TintEffect": {
                final float varPercentage = strength;
                // Maps strength to an ARGB int with a full alpha byte: 0 gives -16777216
                // (0xFF000000, black), 0.5 gives -8388608 (0xFF800000) and 1 gives -1 (0xFFFFFFFF,
                // white).
                int mTintColor = (int) ((varPercentage * (256f * 256f * 256f - 1f) - (256f * 256f * 256f)));
                effect.setParameter("tint", mTintColor);
            }
            break;

            // Both flip entries run on a FlipEffect; the entry decides which axis is set.
            case ".FLIP_HEffect": {
                effect.setParameter("horizontal", true);
            }
            break;

            case ".FLIP_VEffect": {
                effect.setParameter("vertical", true);
            }
            break;

            case "android.media.effect.effects.GrainEffect":
            case "android.media.effect.effects.FillLightEffect": {
                effect.setParameter("strength", strength);
            }
            break;

        }
    }

    // to use stock view of seekbar
    @Override
    public View createView(int index /* operation index ~ currentOperation */, float value) {
        // Indices 0 to 9 get the layout with a slider; index 10 and above get the check-only
        // layout.
        int id = ResLayout.part_operations_check;
        if (index < 10)
            id = ResLayout.part_operations_range_with_check;

        View v;
        LayoutInflater inflater = this.context.getLayoutInflater();
        v = inflater.inflate(id, null);

        // setup UIs
        View tv = v.findViewById(ResourceIds.operation_tv);
        ((TextView) tv).setText(getEffectName(index));

        // attach listener to bar
        View bar = v.findViewById(ResourceIds.operation_sb);
        // The check-only layout may have no seek bar, so listeners are attached only when one is
        // found; a value of 0.5 shows as progress 50.
        if (bar != null) {
            SeekBar seekBar = (SeekBar) bar;
            seekBar.setProgress((int) (value * 100));
            seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            seekBar.setOnTouchListener(new TouchListener(this));
        }

        // button events
        ImageButton cancelButton = (ImageButton) v.findViewById(ResourceIds.operation_cancel);
        ImageButton okButton = (ImageButton) v.findViewById(ResourceIds.operation_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        return v;
    }

    // updates the preview with the new value
    @Override
    public void onValueChanged(float value) {
        // Stored before applyEffectParameter reads it; the same Effect instance, with updated
        // parameters, is passed to previewEffect again.
        strength = value;
        applyEffectParameter();
        surface.previewEffect(effect);
    }

    public void setSurface(EditorSurfaceView surface) {
        this.surface = surface;
    }

    @Override
    public void onAdjust(float value) {

    }

    // call this function when menu push callback is fired
    @Override
    public void onMenuClick(int position) {
        AppLog.debug("PartHelper", "onMenuClick() position:" + position + " menu.size:" + items.size());
        // Positions past the menu are ignored, and so is every click while factory is null.
        if (position >= items.size())
            return;
        if (factory == null)
            return;

        // The action is the index into effectClasses, not the menu position.
        int cmd = ((ToolType) items.get(position)).getAction();
        AppLog.debug("PartHelper", "onMenuClick() cmd:" + cmd);
        if (cmd == currentOperation) {
            // same item clicked again: cancel the current effect
            tryCommit();
        } else {
            if (cmd == -1)
                return;
            currentOperation = cmd;
            AppLog.debug("PartHelper", "onMenuClick() type:OP_TYPE_ADJUST" + currentOperation + " curOpType:" + getPendingTool());

            // The previous Effect is released before it is replaced, so only one is held at a
            // time.
            if (effect != null) {
                effect.release();
            }
            String newEffect = effectClasses[currentOperation];
            // Flip entries are not real class names, so they are created as FlipEffect.
            if (newEffect.contains(".FLIP_")) {
                effect = factory.createEffect("android.media.effect.effects.FlipEffect");
            } else {
                effect = factory.createEffect(newEffect);
            }
            // Classes not listed keep the strength left from the previous effect;
            // applyEffectParameter reads it for none of them, though resetCommit still saves it.
            switch (newEffect) {
                case "android.media.effect.effects.AutoFixEffect":
                case "android.media.effect.effects.VignetteEffect":
                case "android.media.effect.effects.SharpenEffect":
                case "android.media.effect.effects.FisheyeEffect":
                case "android.media.effect.effects.TintEffect":
                case "android.media.effect.effects.FillLightEffect":
                case "android.media.effect.effects.GrainEffect":
                    strength = 0.5f;
                    break;

                case "android.media.effect.effects.ColorTemperatureEffect":
                case "android.media.effect.effects.SaturateEffect":
                    strength = 0.8f;
                    break;

                case "android.media.effect.effects.BrightnessEffect":
                case "android.media.effect.effects.ContrastEffect":
                    strength = 0.7f;
                    break;
            }
            // Parameters are set before the preview, so the first frame already uses the starting
            // strength.
            applyEffectParameter();
            surface.previewEffect(effect);
            // start transition view
            startAnimation(new SizeStepListener(this));
        }
    }

    /**
     * Cancel path: clears the effect index and discards the preview before the base class runs; a
     * second click on the active item also lands here.
     */
    @Override
    public boolean tryCommit() {
        AppLog.debug("PartHelper", "onCancel() cancel effect");
        currentOperation = -1;
        surface.discardPreview();
        return super.tryCommit();
    }

    /**
     * Confirm path: the state is built before currentOperation is reset, since it reads -1
     * afterwards.
     */
    @Override
    public void resetCommit() {
        AppLog.debug("PartHelper", "onOK() confirm effect");
        if (savedStates != null) {
            EffectState recentState = new EffectState();
            recentState.strength = strength;
            recentState.secondaryValue = secondaryValue;
            recentState.command = currentOperation;
            savedStates.add(recentState);
        }
        currentOperation = -1;
        surface.commitPreview();
        super.resetCommit();
    }

    /**
     * Replays each saved effect onto the surface in order. Entries with command -1 are skipped. This
     * leaves currentOperation at the last command, which restoreSession clears.
     */
    protected void reapplyEffects() {
        // Nothing is replayed while factory is null, for example after initEffectContext failed.
        if (effectClasses != null && effectClasses.length > 0 && factory != null) {
            for (EffectState s : savedStates) {
                strength = s.strength;
                secondaryValue = s.secondaryValue;
                currentOperation = s.command;
                AppLog.debug("PartHelper", "v1:" + strength + " v2:" + secondaryValue + " curCmd:" + currentOperation);
                // Each saved effect is created and parameterised as in onMenuClick, but is added
                // with surface.addEffect instead of being previewed.
                if (currentOperation != -1) {
                    if (effect != null) {
                        effect.release();
                    }
                    String newEffect = effectClasses[currentOperation];
                    if (newEffect.contains(".FLIP_")) {
                        effect = factory.createEffect("android.media.effect.effects.FlipEffect");
                    } else {
                        effect = factory.createEffect(newEffect);
                    }
                    applyEffectParameter();
                    surface.addEffect(effect);
                }
            }
        }
    }

    /**
     * EffectContext.createWithCurrentGlContext needs a GL context current on the calling thread;
     * on failure factory stays null, the error goes to Crashlytics, and loadMenus adds nothing.
     */
    public void initEffectContext() {
        try {
            EffectContext mEffectContext = EffectContext.createWithCurrentGlContext();
            factory = mEffectContext.getFactory();
            AppLog.debug("PartHelper", "mEffectContext created");
        } catch (Exception e) {
            factory = null;
            e.printStackTrace();
            final String s = e.getMessage();
            final String info = surface.getLogInfo().toString();
            Crashlytics.log(1, s, info);
            Crashlytics.logException(e);
        }

        loadMenus();
    }

    public void restoreSession() {
        AppLog.debug("PartHelper", "restore effects");
        // With no saved states nothing happens, not even a render request.
        if (savedStates.size() > 0) {
            reapplyEffects();
            surface.requestRender();
            currentOperation = -1;
        }
    }

    /**
     * OK confirms through resetCommit; cancel repeats the steps of tryCommit without its log line.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.operation_ok) {
            resetCommit();
        } else if (id == ResourceIds.operation_cancel) {
            currentOperation = -1;          // hint of canceling
            surface.discardPreview();
            super.tryCommit();
        }
    }

    /**
     * One confirmed effect: command is an index into effectClasses or -1, and strength and
     * secondaryValue are the values in use when it was confirmed.
     */
    public static class EffectState {
        int command;
        float strength;
        float secondaryValue;
    }
}
