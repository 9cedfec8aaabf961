/*
 * Runs the main photo editor screen on top of an EditorSurfaceView. The constructor reads image
 * paths, the output path and flags from the launching intent, then builds the surface and the main
 * effect helper; initHelper adds crop, drawing, sticker and text helpers. Menu taps either switch
 * currentHelper directly or start an animation with a listener object, and onItemSelected uses
 * pendingTool to decide which field a tapped item goes to. Selecting a sticker or text overlay
 * shows two handles: dragging the rotate handle scales and rotates the overlay, and touching the
 * remove handle deletes it. On done, the surface captures the image, and onImageReady saves it to
 * the path held in tag, then either finishes the activity or picks a fresh path.
 */
package app.editor.base;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.launch.AnalyticsManager;
import app.launch.DisplayUtils;
import app.launch.ResColor;
import app.launch.ResLayout;
import app.launch.ResDrawable;
import app.launch.ResourceIds;
import app.launch.StringRes;
import app.editor.EditorActivity;
import app.data.EditorInitData;
import app.editor.part.effect.DrawingHelper;
import app.editor.part.effect.EffectPart;
import app.editor.part.effect.MirrorCopyPart;
import app.editor.part.effect.MirrorOpacityPart;
import app.editor.part.effect.PatternHelper;
import app.editor2.StickerFragment;
import app.editor2.TextFragment;
import app.util.AppLog;
import app.ui.item.EditorItem;
import app.surface.menu.mode.ModeMenuItem;
import app.ui.item.menu.SimpleMenuItem;
import app.ui.item.menu.ToolType;
import app.surface.overlay.StickerOverlay;
import app.surface.overlay.TextOverlay;
import app.surface.overlay.item.OverlayItem;
import app.ui.surface.EditorSurfaceView;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.support.PermissionUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.ViewUtils;
import com.velsavex.corephoto.surface.drawing.DrawingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class BaseEditorHelper extends BaseUIHelper {
    private static final String TAG = "BaseEditorHelper";
    /**
     * Half the horizontal space left beside the surface, computed in updateLayout as (screen width
     * − surface width) / 2. It is added to both handle X positions so they line up with the
     * centred surface.
     */
    protected int offsetX;
    /**
     * Overlay rotation in radians, captured on ACTION_DOWN on the rotate handle; each MOVE adds
     * the angle swept since then to it.
     */
    private float startRotation;

    /**
     * Handle size in pixels. Half of it, by integer division, is subtracted from each handle
     * position so the handle's centre sits on the overlay corner.
     */
    int handleSize;
    /**
     * Image paths from the INTENT_PATHS extra. Index 0 is the one that crop, tilt and changeImage
     * replace, so those need the list to be non-empty.
     */
    protected List<String> imagePaths;
    /**
     * Follows imagePaths.get(0) whenever crop, tilt or changeImage replaces it; stays null when
     * the intent gave no paths.
     */
    protected String currentImagePath;
    /**
     * Overlays handed over through EditorInitData and passed to the surface in the constructor;
     * null when no init data was given.
     */
    protected List<OverlayItem> overlays;
    protected List<EditorItem> menuItems;
    protected boolean keepOverlays;
    protected ToolHelper cropHelper;
    /**
     * Tool helper that owns the current editing mode, or null while the main menu is shown.
     * handleBackPress, onOverlaySelected and onMenuClick commit it before replacing it.
     */
    protected ToolHelper currentHelper;
    protected ToolHelper drawingHelper;
    /**
     * Read from INTENT_DONE_TO_FINISH. When true, a finished save returns the output path as the
     * activity result and finishes, instead of carrying on with a new output path.
     */
    private boolean finishOnDone;
    /**
     * Makes onReleaseResources call restoreSession at most once, until prepareSurface clears the
     * flag again.
     */
    private boolean sessionRestored;
    /**
     * Overlay the handles act on; set by updateHandles and cleared after the remove handle deletes
     * it.
     */
    private OverlayItem selectedOverlay;
    /**
     * Passed to captureImage. Defaults to true through INTENT_PBO_RENDER, but stays false when the
     * intent has no extras at all.
     */
    private boolean pboRender;
    private TextFragment textFragment;
    private StickerFragment stickerFragment;
    private DrawingView drawingView;
    private ToolHelper stickerHelper;
    private ToolHelper textHelper;
    protected ToolHelper mainHelper;
    private EGLContext sharedEglContext;
    ImageView rotateHandle;
    ImageView removeHandle;
    /**
     * Screen position of the surface, refreshed on each ACTION_DOWN so raw touch coordinates can
     * be turned into surface coordinates.
     */
    private int[] surfaceLocation = new int[2];
    private float centerX;
    /**
     * Distance from overlay centre to the finger at ACTION_DOWN; it is the divisor of the scale
     * ratio during MOVE.
     */
    private float startDistance;
    private float startDx;
    private float startDy;
    private float startScaleX;
    private float startScaleY;
    /**
     * Set by helperFor for sticker and text overlays; updateHandles places the handles only while
     * it is true.
     */
    protected boolean handlesVisible;
    /**
     * Set by setSaveOnDone before the capture starts, and read later by onImageReady to decide
     * whether to finish or keep editing.
     */
    private boolean doneRequested;
    private float centerY;
    /**
     * Lets onReady build the action bar and apply the default toolbar only the first time it runs.
     */
    private boolean actionBarSetUp;

    /**
     * Uses the root_rl view as the helper's root and passes no init data, so overlays,
     * keepOverlays and sharedEglContext keep their default values.
     */
    public BaseEditorHelper(EditorActivity editorActivity) {
        this(editorActivity, editorActivity.findViewById(ResourceIds.root_rl), null);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public BaseEditorHelper(EditorActivity editorActivity, View view, EditorInitData editorInitData) {
        super(editorActivity, view);
        // Runs first so that sharedEglContext and overlays are set before they are handed to the
        // surface a few steps below.
        applyEditorInitData(editorInitData);
        this.drawingView = (DrawingView) view.findViewById(ResourceIds.drawingView);
        this.rotateHandle = (ImageView) view.findViewById(ResourceIds.overlay_handle_rotate);
        this.removeHandle = (ImageView) view.findViewById(ResourceIds.overlay_handle_remove);
        this.rotateHandle.getViewTreeObserver().addOnGlobalLayoutListener(new RotateHandleLayoutListener(this));
        // Both handle listeners always return true, so a gesture that starts on a handle keeps
        // delivering its later events to that handle.
        this.rotateHandle.setOnTouchListener((touchedView, event) -> onRotateTouch(event));
        this.removeHandle.setOnTouchListener((touchedView, event) -> onRemoveTouch(event));
        this.imagePaths = new ArrayList<>();
        // Only an INTENT_PATHS array fills imagePaths; an empty array leaves the list empty and
        // currentImagePath null.
        if (editorActivity.getIntent().getExtras() != null && editorActivity.getIntent().getStringArrayExtra("INTENT_PATHS") != null) {
            String[] stringArrayExtra = editorActivity.getIntent().getStringArrayExtra("INTENT_PATHS");
            this.imagePaths.addAll(Arrays.asList(stringArrayExtra));
            if (this.imagePaths.size() > 0) {
                this.currentImagePath = this.imagePaths.get(0);
            }
        }
        // tag holds the output path of the saved image: the INTENT_OUT_PATH extra, or else a
        // timestamped .jpg in the app's root folder.
        this.tag = editorActivity.getIntent().getStringExtra("INTENT_OUT_PATH");
        if (this.tag == null) {
            this.tag = new File(PhotoAppUtils.getInstance().getRootFolder(), PhotoAppUtils.getTimestampName() + ".jpg").getAbsolutePath();
        }
        // Without extras both flags keep their field defaults, so finishOnDone and pboRender are
        // false.
        if (editorActivity.getIntent().getExtras() != null) {
            this.finishOnDone = editorActivity.getIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false);
            this.pboRender = editorActivity.getIntent().getBooleanExtra("INTENT_PBO_RENDER", true);
        }
        // The main helper is built before onPrepare creates glView, which is why it receives the
        // surface later through setSurface.
        createMainHelper();
        onPrepare();
        ((EditorSurfaceView) this.glView).setSharedEglContext(this.sharedEglContext);
        ((EditorSurfaceView) this.glView).setOverlays(this.overlays);
        addSurfaceViewDelayed();
        // Taps on the action view run the same back handling as the back key; the returned flag is
        // ignored here.
        this.actionView.setOnClickListener(clickedView -> handleBackPress());
        ((EffectPart) this.mainHelper).setSurface((EditorSurfaceView) this.glView);
        this.textFragment = new TextFragment();
        // Text confirmed in the text fragment and stickers chosen in the sticker fragment go
        // straight to the surface as new overlays.
        this.textFragment.setTextListener((text, extra) -> ((EditorSurfaceView) this.glView).addText(text, extra));
        this.stickerFragment = new StickerFragment();
        this.stickerFragment.setSelectListener(stickers -> ((EditorSurfaceView) this.glView).addStickers(stickers));
    }

    private void goBack() {
        this.activity.onBackPressed();
    }

    /**
     * Starts the crop activity named by a string resource with request code 1004. It passes the
     * first image as input and .crop.jpg in the cache dir as output, and onCropResult later reads
     * that same file. Needs a non-empty imagePaths, since get(0) throws IndexOutOfBoundsException
     * otherwise.
     */
    final void openCropActivity() {
        if (this.activity != null) {
            try {
                Class<?> cls = Class.forName(this.activity.getString(StringRes.activity_photo_crop));
                Intent intent = new Intent(this.activity, cls);
                File file = new File(this.activity.getCacheDir(), ".crop.jpg");
                intent.putExtra("INTENT_IN_PATH", this.imagePaths.get(0));
                intent.putExtra("INTENT_OUT_PATH", file.getAbsolutePath());
                this.activity.startActivityForResult(intent, 1004);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Allows at most 10 stickers on the surface. With 7 present, freeSlots is 3 and the fragment
     * receives MAX_STICKER_COUNT 3; at 10 or more, only a toast is shown.
     */
    final void openStickerPicker() {
        int freeSlots = 10 - ((EditorSurfaceView) this.glView).getStickerCount();
        if (freeSlots > 0) {
            // The fragment's bundle is created once and reused, so each opening overwrites
            // MAX_STICKER_COUNT with the current free count.
            Bundle arguments = this.stickerFragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
                this.stickerFragment.setArguments(arguments);
            }
            arguments.putInt("MAX_STICKER_COUNT", freeSlots);
            showFragment(this.stickerFragment, "stickerFrag");
            return;
        }
        PhotoAppUtils.showToast(this.activity, this.activity.getString(StringRes.str_max_sticker, 10));
    }

    /**
     * Starts the tilt activity with request code 1006, using the same extra keys this class's
     * constructor reads. It sends one input path, .tilt.jpg in the cache dir as output,
     * finish-on-done on and PBO rendering off; onTiltResult picks up the output file.
     */
    final void openTiltActivity() {
        if (this.activity != null) {
            try {
                Class<?> cls = Class.forName(this.activity.getString(StringRes.activity_photo_tilt));
                Intent intent = new Intent(this.activity, cls);
                File file = new File(this.activity.getCacheDir(), ".tilt.jpg");
                intent.putExtra("INTENT_PATHS", new String[]{this.imagePaths.get(0)});
                intent.putExtra("INTENT_OUT_PATH", file.getAbsolutePath());
                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                intent.putExtra("INTENT_PBO_RENDER", false);
                this.activity.startActivityForResult(intent, 1006);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns whether commit removed anything. pendingTool is -1 afterwards either way.
     */
    private boolean resetPending() {
        // pendingTool is cleared only after commit returns, so commit still runs with the old
        // value.
        boolean cleared = commit();
        this.pendingTool = -1;
        return cleared;
    }

    /**
     * Returns the angle of vector (cx, cy) minus the angle of (x, y), in radians: from (1, 0) to
     * (0, 1) gives π/2 − 0 = π/2. The result is not wrapped, so crossing the negative x axis can
     * give a value near ±2π, which points the same way.
     */
    private static double angleBetween(float x, float y, float cx, float cy) {
        return Math.atan2(cy, cx) - Math.atan2(y, x);
    }

    /**
     * Adds the fragment to full_fl and to the back stack only when it is not already added, so
     * repeated taps don't stack copies and back removes it. Any exception from the transaction is
     * printed and sent to Crashlytics.
     */
    private void showFragment(Fragment fragment, String fragmentTag) {
        try {
            if (!fragment.isAdded()) {
                FragmentTransaction beginTransaction = this.activity.getSupportFragmentManager().beginTransaction();
                beginTransaction.add(ResourceIds.full_fl, fragment, fragmentTag);
                beginTransaction.addToBackStack(fragmentTag);
                beginTransaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Recursively sets the enabled state of every descendant view; the group passed in keeps its
     * own state.
     */
    private void setChildrenEnabled(ViewGroup viewGroup, boolean enabled) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            childAt.setEnabled(enabled);
            if (childAt instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) childAt, enabled);
            }
        }
    }

    /**
     * A null argument leaves the three fields at their defaults.
     */
    private void applyEditorInitData(EditorInitData editorInitData) {
        if (editorInitData != null) {
            this.overlays = editorInitData.overlays;
            this.keepOverlays = editorInitData.keepOverlays;
            this.sharedEglContext = editorInitData.sharedEglContext;
        }
    }

    /**
     * On ACTION_DOWN, records the overlay centre in surface pixels, the start vector from centre
     * to finger, its length, the scales and the rotation. On ACTION_MOVE, scale becomes start
     * scale × current length ÷ start length; 100 px growing to 150 px gives ratio 1.5, so scale
     * 1.2 becomes 1.8. Other actions, or no selection, do nothing, and the event is always
     * consumed.
     */
    private boolean onRotateTouch(MotionEvent motionEvent) {
        int action = MotionEventCompat.getActionMasked(motionEvent);
        if (this.selectedOverlay != null) {
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_MOVE) {
                    float rawX = motionEvent.getRawX() - this.surfaceLocation[0];
                    float rawY = motionEvent.getRawY() - this.surfaceLocation[1];
                    float dx = rawX - this.centerX;
                    float dy = rawY - this.centerY;
                    float ratio = ((float) Math.sqrt((dx * dx) + (dy * dy))) / this.startDistance;
                    // A move that would take scaleX to 3 or more is dropped whole, rotation
                    // included; for example 2.5 × 1.5 = 3.75 is skipped. A zero startDistance
                    // makes the ratio infinite or NaN, which fails this test too.
                    if (this.startScaleX * ratio < 3.0f) {
                        this.selectedOverlay.setScaleX(this.startScaleX * ratio);
                        this.selectedOverlay.setScaleY(this.startScaleY * ratio);
                        float angleBetween = (float) angleBetween(this.startDx, this.startDy, dx, dy);
                        float rotation = this.startRotation + angleBetween;
                        // snap to the nearest right angle when close to it
                        if (Math.abs(rotation % (Math.PI / 2)) <= 0.08d) {
                            // Java's % keeps the dividend's sign and the int cast truncates toward
                            // zero, so only angles just past a multiple of π/2 snap. 1.60 rad
                            // leaves 0.029, which is ≤ 0.08, and becomes π/2; 1.55 rad leaves 1.55
                            // and is kept.
                            rotation = (float) ((((int) (rotation / (Math.PI / 2))) * Math.PI) / 2.0d);
                        }
                        this.selectedOverlay.setRotation(rotation);
                        this.glView.requestRender();
                    }
                }
            } else {
                // The surface position is read fresh on each press, so a moved or resized surface
                // still maps raw coordinates correctly.
                this.glView.getLocationOnScreen(this.surfaceLocation);
                float rawX = motionEvent.getRawX() - this.surfaceLocation[0];
                float rawY = motionEvent.getRawY() - this.surfaceLocation[1];
                // Overlay centres are stored relative to the middle of the surface. Adding half
                // the width and height gives view pixels that match raw touch coordinates minus
                // the surface's screen position.
                this.centerX = this.selectedOverlay.getCenterX() + (this.glView.getWidth() / 2);
                this.centerY = this.selectedOverlay.getCenterY() + (this.glView.getHeight() / 2);
                this.startDx = rawX - this.centerX;
                this.startDy = rawY - this.centerY;
                this.startScaleX = this.selectedOverlay.getScaleX();
                this.startScaleY = this.selectedOverlay.getScaleY();
                this.startDistance = (float) Math.sqrt((this.startDx * this.startDx) + (this.startDy * this.startDy));
                this.startRotation = this.selectedOverlay.getRotation();
            }
        }
        return true;
    }

    /**
     * Removes the selected overlay on the first touch event of any kind, using the surface method
     * that matches its type. With selectedOverlay then null, the rest of the gesture does nothing.
     */
    private boolean onRemoveTouch(MotionEvent motionEvent) {
        OverlayItem overlayItem = this.selectedOverlay;
        if (overlayItem != null) {
            if (overlayItem instanceof StickerOverlay) {
                ((EditorSurfaceView) this.glView).removeSticker(overlayItem);
            } else if (overlayItem instanceof TextOverlay) {
                ((EditorSurfaceView) this.glView).removeText(overlayItem);
            } else {
                ((EditorSurfaceView) this.glView).removeOverlay(overlayItem);
            }
            this.selectedOverlay = null;
        }
        return true;
    }

    // Places the rotate and remove handles at opposite corners of the overlay.
    private void updateHandles(OverlayItem overlayItem) {
        // View positions are changed only on the UI thread, so the work is posted there.
        this.activity.runOnUiThread(() -> {
            if (this.handlesVisible && overlayItem != null) {
                // The overlay becomes the handles' target only when handles are shown; otherwise
                // the previous selection stays.
                this.selectedOverlay = overlayItem;
                float overlayX = overlayItem.getCenterX();
                float overlayY = overlayItem.getCenterY();
                float width = overlayItem.getWidth() * overlayItem.getScaleX();
                float height = overlayItem.getHeight() * overlayItem.getScaleY();
                // radius is half the diagonal of the scaled box, and cornerAngle is the direction
                // of its (+w/2, +h/2) corner; adding the overlay rotation turns that corner with
                // it. For a 200 × 100 box at rotation 0, radius ≈ 111.8 and cornerAngle ≈ 0.464,
                // so dx = 100 and dy = 50.
                double radius = Math.sqrt(width * width / 4.0F + height * height / 4.0F);
                double rotation = overlayItem.getRotation();
                double cornerAngle = Math.atan2(height, width);
                double angle = rotation + cornerAngle;
                float dx = (float) (Math.cos(angle) * radius);
                float dy = (float) (Math.sin(angle) * radius);
                int rotateX = (int) (this.offsetX + overlayX + this.glView.getWidth() / 2 - this.handleSize / 2 + dx);
                float rotateY = this.glView.getHeight() / 2 + overlayY - this.handleSize / 2 + dy;
                float yOffset = 0;
                this.rotateHandle.setX(rotateX);
                this.rotateHandle.setY((int) (rotateY + yOffset));
                // atan2(−h, −w) points to the diagonally opposite corner; in the 200 × 100 example
                // it gives dx = −100 and dy = −50. Since view y grows downward, the remove handle
                // sits top-left and the rotate handle bottom-right.
                double oppositeAngle = overlayItem.getRotation() + (float) Math.atan2(-height, -width);
                float oppositeDx = (float) (Math.cos(oppositeAngle) * radius);
                float oppositeDy = (float) (radius * Math.sin(oppositeAngle));
                int removeX = (int) (this.offsetX + overlayX + this.glView.getWidth() / 2 - this.handleSize / 2 + oppositeDx);
                int removeY = (int) (overlayY + this.glView.getHeight() / 2 - this.handleSize / 2 + oppositeDy + yOffset);
                this.removeHandle.setX(removeX);
                this.removeHandle.setY(removeY);
            } else {
                // With no visible handles, both are moved to x = -3000 instead of changing their
                // visibility; selectedOverlay is left as it was.
                this.rotateHandle.setX(-3000.0f);
                this.removeHandle.setX(-3000.0f);
            }
        });
    }

    /**
     * Types 10 and 5 are the sticker and text cases in onMenuClick.
     */
    protected void addMenuItems() {
        // Adds nothing while menuItems is null.
        if (this.menuItems != null) {
            this.menuItems.add(new SimpleMenuItem(this.activity.getString(StringRes.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            this.menuItems.add(new SimpleMenuItem(this.activity.getString(StringRes.editor_common_text), "thumbs/menus/menu_text.png", 5));
        }
    }

    /**
     * Inside a tool, a tryCommit that returns true keeps the tool open. Otherwise the tool is
     * left, the handles hidden and the main menu restored; both cases return false. Without a
     * tool, the pending state is committed and cleared, and the method returns true only when
     * commit returned false.
     */
    public boolean handleBackPress() {
        ToolHelper toolHelper = this.currentHelper;
        if (toolHelper != null) {
            if (toolHelper.tryCommit()) {
                return false;
            }
            hideHandles();
            this.currentHelper = null;
            restoreDefaults();
            return false;
        }
        return !resetPending();
    }

    protected void onReset() {
    }

    public void releaseSurface() {
        this.glView.release();
    }

    public void disposeSurface() {
        ((EditorSurfaceView) this.glView).dispose();
    }

    /**
     * Returns the panel to the main menu: no selection, menuItems as the shown list, this helper
     * as listener, and the main editor colours and toolbars, then applyToolbar shows them.
     */
    protected void restoreDefaults() {
        this.selectedIndex = -1;
        this.items = this.menuItems;
        setListener(this);
        this.subMode = false;
        this.actionBarRes = ResColor.default_main_editor_actionbar;
        this.statusBarRes = ResColor.default_main_editor_status;
        this.topToolbarRes = ResDrawable.toolbar_top_main_editor;
        this.bottomToolbarRes = ResDrawable.toolbar_bottom_main_editor;
        applyToolbar();
    }

    /**
     * Does nothing unless the crop activity left .crop.jpg in the cache dir. Otherwise that file
     * replaces image 0, both in the list and on the surface.
     */
    public void onCropResult() {
        File file = new File(this.activity.getCacheDir(), ".crop.jpg");
        if (file.exists()) {
            String absolutePath = file.getAbsolutePath();
            this.currentImagePath = absolutePath;
            this.imagePaths.set(0, absolutePath);
            ((EditorSurfaceView) this.glView).changeImage(absolutePath);
        }
    }

    public void onTiltResult() {
        File file = new File(this.activity.getCacheDir(), ".tilt.jpg");
        if (file.exists()) {
            String absolutePath = file.getAbsolutePath();
            this.currentImagePath = absolutePath;
            this.imagePaths.set(0, absolutePath);
            ((EditorSurfaceView) this.glView).changeImage(absolutePath);
        }
    }

    /**
     * Positions at or past the list end are ignored. pendingTool decides where the tapped item
     * goes: 1 stores it as currentItem, 2 as assetItem, 3 as currentItem unless it is a
     * ModeMenuItem, and other values store nothing. Every path then runs applyOperation, except a
     * ModeMenuItem, which sets the ratio and relayouts instead.
     */
    @Override
    public void onItemSelected(int position) {
        if (position < this.items.size()) {
            EditorItem editorItem = this.items.get(position);
            this.selectedIndex = position;
            if (this.pendingTool == 1) {
                this.currentItem = editorItem;
            } else if (this.pendingTool != 2) {
                if (this.pendingTool == 3) {
                    setAnimated(false);
                    if (editorItem instanceof ModeMenuItem) {
                        this.sampleItem = editorItem;
                        // selectedIndex becomes the item's index in extraItems, or -1 if it isn't
                        // there, rather than the tapped position.
                        this.selectedIndex = this.extraItems.indexOf(this.sampleItem);
                        setAnimated(false);
                        this.scale = ((ModeMenuItem) editorItem).getRatio();
                        updateLayout();
                        return;
                    }
                    this.currentItem = editorItem;
                }
            } else {
                this.assetItem = editorItem;
            }
            setAnimated(false);
            applyOperation();
        }
    }

    /**
     * Saves the bitmap to tag on the calling thread, then on the UI thread clears the pending
     * state. When done was requested, it either returns the path and finishes, or starts over with
     * a new timestamped output path so the next save doesn't overwrite this one. A failed save
     * skips the UI step and logs surface info and file-permission state. super.onImageReady(null)
     * runs in every case, including a null bitmap.
     */
    @Override
    public void onImageReady(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                AppLog.log(TAG, "onImageReady() outputPath:" + this.tag);
                PhotoAppUtils.getInstance().saveBitmap(bitmap, this.tag);
                this.activity.runOnUiThread(() -> {
                    resetPending();
                    if (this.doneRequested) {
                        if (this.finishOnDone) {
                            this.doneRequested = false;
                            Intent intent = new Intent();
                            intent.putExtra("INTENT_OUT_PATH", this.tag);
                            this.activity.setResult(Activity.RESULT_OK, intent);
                            this.activity.finish();
                        } else {
                            onStart();
                            this.tag = new File(PhotoAppUtils.getInstance().getRootFolder(), PhotoAppUtils.getTimestampName() + ".jpg").getAbsolutePath();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                boolean filePermission = PermissionUtils.isFilePermission(this.activity);
                Crashlytics.log(1, "onImageReady()", this.glView.getLogInfo().append(e.getMessage()).append(" isFilePermission:").append(filePermission).toString());
                Crashlytics.logException(e);
            }
        }
        super.onImageReady(null);
    }

    /**
     * Takes the overlay's path off imagePaths; List.remove(Object) drops only the first equal
     * entry and ignores a missing one.
     */
    @Override
    public void applyInitData(OverlayItem overlayItem) {
        List<String> list = this.imagePaths;
        if (list != null) {
            list.remove(overlayItem.getPath());
        }
    }

    /**
     * Ignores a null path and needs a non-empty list, since set(0) replaces the first image both
     * in the list and on the surface.
     */
    public void changeImage(String path) {
        AppLog.log(TAG, "changeOrAddImage Start.");
        if (this.imagePaths != null && path != null) {
            this.currentImagePath = path;
            this.imagePaths.set(0, path);
            ((EditorSurfaceView) this.glView).changeImage(path);
        }
    }

    @Override
    public void setSplitRatio(float ratio) {
        this.glView.setSplitV(ratio);
        this.glView.requestRender();
    }

    @Override
    public void onIndexChanged(int index) {
    }

    /**
     * handlesVisible is cleared here and set again by helperFor for sticker and text overlays,
     * which decides whether the handles follow the overlay or move away. Re-selecting with the
     * same helper passes the overlay to a MirrorCopyPart or MirrorOpacityPart, or otherwise
     * restarts its commit. A different helper is reset, the old one committed, and the new one
     * bound to the overlay. With no helper, the current tool is committed and the main menu
     * restored, or else any pending change is committed.
     */
    @Override
    public void onOverlaySelected(OverlayItem overlayItem) {
        this.activity.runOnUiThread(() -> {
            this.handlesVisible = false;
            ToolHelper newHelper = helperFor(overlayItem);
            if (this.handlesVisible) {
                updateHandles(overlayItem);
            } else {
                this.rotateHandle.setX(-3000.0f);
                this.removeHandle.setX(-3000.0f);
            }
            AppLog.log(TAG, "curHelper:" + this.currentHelper + " newHelper:" + newHelper);
            if (newHelper != null) {
                ToolHelper toolHelper = this.currentHelper;
                if (toolHelper == newHelper) {
                    if (!(toolHelper instanceof MirrorCopyPart) && !(toolHelper instanceof MirrorOpacityPart)) {
                        newHelper.resetCommit();
                        this.pendingTool = -1;
                    } else {
                        this.currentHelper.setOverlay(overlayItem);
                    }
                } else {
                    newHelper.resetCommit();
                    this.pendingTool = -1;
                    ToolHelper previousHelper = this.currentHelper;
                    if (previousHelper != null && previousHelper != newHelper) {
                        previousHelper.tryCommit();
                    }
                    this.currentHelper = newHelper;
                    this.currentHelper.bindOverlay(overlayItem);
                }
            } else {
                ToolHelper toolHelper = this.currentHelper;
                if (toolHelper != null) {
                    toolHelper.tryCommit();
                    this.currentHelper = null;
                    this.pendingTool = -1;
                    restoreDefaults();
                } else {
                    this.pendingTool = -1;
                    commit();
                }
            }
        });
    }

    /**
     * The bundle is reused across openings, so a null text keeps whatever BUNDLE_INPUT_TEXT an
     * earlier call stored.
     */
    public void showTextInput(String text) {
        Bundle arguments = this.textFragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            this.textFragment.setArguments(arguments);
        }
        if (text != null) {
            arguments.putString("BUNDLE_INPUT_TEXT", text);
        }
        showFragment(this.textFragment, "textFrag");
    }

    /**
     * Re-initialises the main helper's effect context before the base class handles the release.
     */
    @Override
    public void onRelease() {
        ((EffectPart) this.mainHelper).initEffectContext();
        super.onRelease();
    }

    /**
     * position indexes menuItems, whose entries must be ToolType instances. Actions 8, 13 and 15
     * switch at once to the crop, main or drawing helper, after committing the current helper or
     * the pending state, then call initTool. Actions 1–5, 10–12 and 14 start an animation with a
     * listener, and all but 1–4 clear pendingTool first. Actions 6, 7, 9 and unknown actions do
     * nothing, as do positions past the end.
     */
    @Override
    public void onMenuClick(int position) {
        AnimatorListenerAdapter listener;
        if (position < this.menuItems.size()) {
            switch (((ToolType) this.menuItems.get(position)).getAction()) {
                case 1:
                    listener = new EffectListEndListener(this);
                    break;
                case 2:
                    listener = new FrameListEndListener(this);
                    break;
                case 3:
                    listener = new RatioListEndListener(this);
                    break;
                case 4:
                    listener = new ToolType4Listener(this);
                    break;
                case 5:
                    listener = new TextToolListener(this);
                    this.pendingTool = -1;
                    break;
                case 6:
                case 7:
                case 9:
                default:
                    return;
                case 8:
                    if (this.currentHelper != null) {
                        this.currentHelper.tryCommit();
                    } else {
                        this.pendingTool = -1;
                        commit();
                    }
                    this.currentHelper = this.cropHelper;
                    this.currentHelper.initTool();
                    return;
                case 10:
                    listener = new StickerToolListener(this);
                    this.pendingTool = -1;
                    break;
                case 11:
                    listener = new RandomizeEndListener(this);
                    this.pendingTool = -1;
                    break;
                case 12:
                    listener = new ResetEndListener(this);
                    this.pendingTool = -1;
                    break;
                case 13:
                    if (this.currentHelper != null) {
                        this.currentHelper.tryCommit();
                    } else {
                        this.pendingTool = -1;
                        commit();
                    }
                    this.currentHelper = this.mainHelper;
                    this.currentHelper.initTool();
                    return;
                case 14:
                    listener = new CommitEndListener(this);
                    this.pendingTool = -1;
                    break;
                case 15:
                    if (this.currentHelper != null) {
                        this.currentHelper.tryCommit();
                    } else {
                        this.pendingTool = -1;
                        commit();
                    }
                    this.currentHelper = this.drawingHelper;
                    this.currentHelper.initTool();
                    return;
            }
            startAnimation(listener);
        }
    }

    @Override
    public void onOverlayChanged(OverlayItem overlayItem) {
        updateHandles(overlayItem);
    }

    public void setSaveOnDone(boolean done) {
        // For the drawing tool, the commit runs on the GL thread and the capture waits 500 ms
        // after the render request. Other tools capture at once. onImageReady reads
        // doneRequested.
        commit();
        // doneRequested is set after the first commit and before any capture begins, so
        // onImageReady sees it.
        this.doneRequested = done;
        if (this.currentHelper == this.drawingHelper) {
            this.glView.queueEvent(() -> {
                ((DrawingHelper) this.drawingHelper).setSaving(true);
                commit();
                this.glView.requestRender();
                this.glView.postDelayed(() -> this.glView.captureImage(this.pboRender), 500L);
            });
        } else {
            this.glView.captureImage(this.pboRender);
        }
    }

    /**
     * Returns the sticker helper for sticker overlays and the text helper for text overlays,
     * setting handlesVisible to true for both. Any other overlay, or null, gives null and leaves
     * handlesVisible untouched, so callers clear it first.
     */
    protected ToolHelper helperFor(OverlayItem overlayItem) {
        if (overlayItem == null) {
            return null;
        }
        if (overlayItem instanceof StickerOverlay) {
            this.handlesVisible = true;
            return this.stickerHelper;
        } else if (!(overlayItem instanceof TextOverlay)) {
            return null;
        } else {
            this.handlesVisible = true;
            return this.textHelper;
        }
    }

    @Override
    public void updateLayout() {
        // Applies the current ratio on the UI thread, sizes the action, GL and drawing views to
        // it, and recomputes offsetX from the layout width; a 1080 px screen with an 810 px
        // surface gives 135. Overlay rotation is enabled only for a ratio of exactly 1.0.
        this.activity.runOnUiThread(() -> {
            this.glView.setWhRatio(this.scale);
            ViewUtils.fitToRatio(this.actionView, this.scale, this.glView, this.drawingView);
            int width = this.glView.getLayoutParams().width;
            this.offsetX = (DisplayUtils.getScreenWidth(this.activity) - width) / 2;
            ((EditorSurfaceView) this.glView).setEnableOverlayRotate(1.0f == this.scale);
            this.glView.requestRender();
        });
    }

    @Override
    public void onReleaseResources() {
        // restoreSession runs once per pause cycle; the flag stays true until prepareSurface
        // resets it.
        if (!this.sessionRestored) {
            ((EffectPart) this.mainHelper).restoreSession();
            this.sessionRestored = true;
        }
        super.onReleaseResources();
    }

    /**
     * Cancel goes back, reset and random act at once, and unknown ids go to the base class. Done,
     * add and change clear pendingTool and start an animation with their listener.
     */
    @Override
    public void onMenuClicked(int id) {
        AnimatorListenerAdapter listener;
        if (id == ResourceIds.action_cancel) {
            goBack();
            return;
        } else if (id == ResourceIds.action_done) {
            listener = new DoneListener(this);
        } else if (id == ResourceIds.action_reset) {
            onReset();
            return;
        } else if (id == ResourceIds.action_add || id == ResourceIds.action_change) {
            listener = new AddImageListener(this);
        } else if (id == ResourceIds.action_random) {
            randomize();
            return;
        } else {
            super.onMenuClicked(id);
            return;
        }
        this.pendingTool = -1;
        startAnimation(listener);
    }

    /**
     * The caller's request code comes back with the result; a class name that can't be found only
     * prints the stack trace.
     */
    protected void openMultiPhotoSelector(int requestCode) {
        try {
            Class<?> cls = Class.forName(this.activity.getString(StringRes.activity_multi_photo_selector));
            Intent intent = new Intent(this.activity, cls);
            intent.setAction("ACTION_PICK");
            this.activity.startActivityForResult(intent, requestCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initHelper() {
        // The menu list is filled and trimmed and the tool state cleared before the helpers are
        // built and prepared; the image paths go to the surface last.
        super.initHelper();
        addMenuItems();
        trimMenuItems();
        this.pendingTool = -1;
        this.currentHelper = null;
        this.drawingHelper = new DrawingHelper((EditorActivity) this.activity, this, (EditorSurfaceView) this.glView, this.drawingView);
        this.stickerHelper = new MirrorCopyPart((EditorActivity) this.activity, this, (EditorSurfaceView) this.glView);
        this.textHelper = new MirrorOpacityPart((EditorActivity) this.activity, this, (EditorSurfaceView) this.glView);
        createCropHelper();
        // createCropHelper can be overridden, so a null crop helper is skipped here; the drawing,
        // main, sticker and text helpers are always prepared.
        if (this.cropHelper != null) {
            this.cropHelper.prepareItems();
        }
        this.drawingHelper.prepareItems();
        this.mainHelper.prepareItems();
        this.stickerHelper.prepareItems();
        this.textHelper.prepareItems();
        ((EditorSurfaceView) this.glView).setImages(this.imagePaths.toArray(new String[this.imagePaths.size()]));
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // The temporary LinearLayout supplies layout params only, since the view is not attached
        // to it.
        this.toolbarView = this.activity.getLayoutInflater().inflate(ResLayout.include_editor_toolbar, new LinearLayout(this.activity), false);
        // Shows the settings button only when the inflated layout contains one.
        View settingsButton = this.toolbarView.findViewById(ResourceIds.action_settings);
        if (settingsButton != null) {
            settingsButton.setVisibility(View.VISIBLE);
        }
        this.container.addView(this.toolbarView);
    }

    @Override
    protected void onReady() {
        // The action bar is built and the defaults applied on the first call only. Later calls
        // only undo what prepareSurface did: they restore full alpha and, when the container was
        // faded, re-enable its children.
        if (!this.actionBarSetUp) {
            this.actionBarSetUp = true;
            setupActionBar();
            restoreDefaults();
        }
        if (this.actionView.getAlpha() != 1.0f) {
            this.actionView.setAlpha(1.0f);
        }
        if (this.panelView.getAlpha() != 1.0f) {
            this.panelView.setAlpha(1.0f);
        }
        if (this.container.getAlpha() != 1.0f) {
            setChildrenEnabled(this.container, true);
            this.container.setAlpha(1.0f);
        }
        super.onReady();
    }

    @Override
    public void prepareSurface() {
        // Runs the back handling first, so an open tool gets its tryCommit or the pending state is
        // committed. It then fades out and disables the toolbar views and pauses the surface;
        // onReady undoes the fading and disabling.
        AppLog.log(TAG, "onActivityPause()");
        this.sessionRestored = false;
        handleBackPress();
        this.actionView.setAlpha(0.0f);
        this.panelView.setAlpha(0.0f);
        this.container.setAlpha(0.0f);
        setChildrenEnabled(this.container, false);
        if (this.glView != null) {
            this.glView.onPause();
        }
    }

    @Override
    public void onActivityResume() {
        AppLog.log(TAG, "onActivityResume()");
        // The surface resumes 50 ms later, and only while it is attached to a parent;
        // onHelperResumed is called on the activity either way.
        this.modes = AnalyticsManager.loadModes(11, this.activity);
        if (this.glView != null && this.glView.getParent() != null) {
            AppLog.log(TAG, "mSurfaceView.getParent()!=null");
            new Handler().postDelayed(() -> this.glView.onResume(), 50L);
        }
        this.activity.onHelperResumed();
    }

    protected void hideHandles() {
        // Also clears the surface's selection and requests a redraw.
        this.handlesVisible = false;
        this.rotateHandle.setX(-3000.0f);
        this.removeHandle.setX(-3000.0f);
        ((EditorSurfaceView) this.glView).clearSelection();
        this.glView.requestRender();
    }

    @Override
    protected void onPrepare() {
        // Called from the constructor; it creates the surface that every later cast to
        // EditorSurfaceView relies on.
        this.glView = new EditorSurfaceView(this.activity, this, this.debugLog);
    }

    // MirrorCopyPart's copy of a sticker.
    public void addOverlay(OverlayItem overlayItem) {
        ((EditorSurfaceView) this.glView).addOverlay(overlayItem);
    }

    /**
     * Protected factories, so a subclass can supply other crop or main helpers; the main one must
     * stay an EffectPart, because other methods cast it.
     */
    protected void createCropHelper() {
        this.cropHelper = new PatternHelper((EditorActivity) this.activity, this, (EditorSurfaceView) this.glView);
    }

    protected void createMainHelper() {
        this.mainHelper = new EffectPart((EditorActivity) this.activity, this, (EditorSurfaceView) this.glView);
    }
}
