/*
 * Robolectric tests of the mirror editor, reached as the app reaches it. HomeStart launches the
 * home activity and opens the editor from a mirror thumbnail, and the test takes the EffectEditor
 * from the top fragment. Most tests tap menu-bar children and grid rows by position, idling after
 * each action. They then check the selected mirror, the current effect, the surface's operation
 * chain and the stored preferences, reading private fields through reflection. The last two tests
 * skip the UI: a Recorder subclass of MirrorSurfaceView captures every quad a mirror draws, so
 * tiling and texture coordinates can be checked as numbers.
 */
package app.editor3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.editor.base.EditorController;
import app.editor2.photo.EditorFragment;
import app.editor.base.ToolHelper;
import app.launch.HomeActivity;
import app.launch.HomeStart;
import app.launch.R;
import app.launch.SettingsActivity;
import app.photo.core.gl.MirrorSurfaceView;
import app.photo.core.gl.operation.mirror.Mirror06;
import app.photo.core.gl.operation.mirror.Mirror13;
import app.photo.core.gl.operation.mirror.MirrorOperation;
import app.photo.picker.BaseEditorFragment;
import app.photo.picker.PhotoPreviewFragment;
import app.surface.overlay.StickerOverlay;
import app.surface.overlay.TextOverlay;
import app.surface.overlay.item.OverlayItem;
import app.ui.item.EditorItem;
import app.ui.item.menu.ToolType;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.corephoto.surface.drawing.DrawingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mirror editor where the app reaches it: the home started from the
 * launcher, a photo picked, a mirror thumbnail tapped; EditorFragment's EditorPanel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectEditorTest {
    /**
     * Set by start; view, grid, menuBar and back all read these, so each UI test calls start
     * before anything else.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private View root;
    private EffectEditor editor;

    @Before
    public void setUp() throws Exception {
        HomeStart.photos();
    }

    @Test
    public void menuHoldsTheMirrorEditorsTools() {
        // Set before start, so the editor is built for a premium user from the outset.
        PreferenceHelper.getInstance().putBoolean("IS_PREMIUM_USER", true);
        start(6);
        // the banner's place, under the menu bar: premium hides it
        assertSame(view(R.id.bottom_ll), view(R.id.adv_ll).getParent());
        assertEquals(View.GONE, view(R.id.adv_ll).getVisibility());
        List<Integer> actions = new ArrayList<>();
        // Every menu item is a ToolType, and its action code is collected in menu order.
        for (EditorItem item : editor.items) {
            actions.add(((ToolType) item).getAction());
        }
        // the nine tools: EditorPanel.trimMenuItems drops tilt (14) and crop (12)
        assertEquals(Arrays.asList(101, 1, 2, 15, 13, 11, 10, 5, 3), actions);
        // One menu-bar child per tool.
        assertEquals(9, menuBar().getChildCount());
        // In this editor the random action is hidden while the change action is shown.
        assertEquals(View.GONE, view(R.id.action_random).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.action_change).getVisibility());
    }

    @Test
    public void mirrorListPickCascadeAndHalfMode() {
        start(6);
        menu(0);
        // All 54 mirrors are listed, and the tapped thumbnail's index, 6, is the checked row.
        assertEquals(54, grid().getCount());
        assertEquals(6, grid().getCheckedItemPosition());
        assertTrue(editor.selectedItem instanceof Mirror06);
        // The default half mode gives the chain effect, then mirror, then asset item.
        assertChain(editor.currentItem, editor.selectedItem, get(editor, "assetItem"));
        // Picking row 12 replaces the mirror in the chain, and the order stays the same.
        pick(12);
        assertSame(editor.allItems.get(12), editor.selectedItem);
        assertChain(editor.currentItem, editor.selectedItem, get(editor, "assetItem"));
        // a tap past the list leaves the mirror
        editor.onItemSelected(54);
        assertSame(editor.allItems.get(12), editor.selectedItem);

        MirrorSurfaceView surface = (MirrorSurfaceView) editor.glView;
        ((SeekBar) view(R.id.ops_sb)).setProgress(2);
        // Seek bar progress 2 gives a cascade count of 3, so the count is progress plus one, and
        // the drawn cascade shows the surface redrew with it.
        idle();
        assertEquals(3, surface.getCascadeCount());
        assertEquals(3, surface.getDrawnCascade());

        // full mode: the mirror draws before the effect; the choice is kept
        view(R.id.effect_full).performClick();
        idle();
        // The default passed in is true, so reading false proves full mode was written to the
        // preference.
        assertFalse(PreferenceHelper.getInstance().getBoolean("PREF_EFFECT_HALF", true));
        assertChain(editor.selectedItem, editor.currentItem, get(editor, "assetItem"));

        // Closing and reopening the list shows that the row, the seek bar and the mode radio are
        // all restored.
        back();
        menu(0);
        assertEquals(12, grid().getCheckedItemPosition());
        assertEquals(2, ((SeekBar) view(R.id.ops_sb)).getProgress());
        assertEquals(R.id.effect_full, ((RadioGroup) view(R.id.effect_sg)).getCheckedRadioButtonId());
    }

    @Test
    public void theTappedThumbnailsMirrorIsMarked() {
        start(13);
        menu(0);
        assertEquals(13, grid().getCheckedItemPosition());
        // The home's render state holds the operation the thumbnail showed, and the editor puts
        // that same object second in the chain.
        EditorItem tapped = home.getRenderState().operation;
        assertTrue(tapped instanceof Mirror13);
        assertSame(tapped, ((Object[]) get(editor.glView, "operations"))[1]);
    }

    @Test
    public void effectFrameAndRatioLists() {
        start(6);
        // The surface's square side before any ratio is picked, used at the end of the test.
        int side = editor.glView.getWidth();
        EditorItem mirror = editor.selectedItem;
        menu(1);
        // The effect list is backed by patterns, and its first row is checked on opening.
        assertEquals(editor.patterns.size(), grid().getCount());
        assertEquals(0, grid().getCheckedItemPosition());
        pick(3);
        assertSame(editor.patterns.get(3), editor.currentItem);
        // The chosen effect becomes currentItem while the earlier mirror object stays next in the
        // chain.
        assertChain(editor.currentItem, mirror, get(editor, "assetItem"));

        menu(2);
        // The frame list is backed by assetPatterns.
        assertEquals(((List<?>) get(editor, "assetPatterns")).size(), grid().getCount());
        assertEquals(0, grid().getCheckedItemPosition());

        // The ratio list at menu position 8 also opens on its first row.
        menu(8);
        assertEquals(0, grid().getCheckedItemPosition());
        pick(4);
        ViewGroup.LayoutParams params = editor.glView.getLayoutParams();
        // Row 4 gives 9:16: both the layout params and the surface's whRatio come to 0.5625 within
        // tolerance.
        assertEquals(9f / 16, (float) params.width / params.height, 0.01f);
        assertEquals(9f / 16, (float) get(editor.glView, "whRatio"), 0.0001f);
        // once the list is closed, the picture fills the area round it at the ratio picked
        back();
        // Once the list is closed, the surface's height equals the preview area's height.
        assertEquals(view(R.id.preview_rl).getHeight(), editor.glView.getHeight());
        menu(8);
        // Row 0 returns the surface to the square side measured at the start.
        pick(0);
        back();
        assertEquals(side, editor.glView.getWidth());
        assertEquals(side, editor.glView.getHeight());
    }

    @Test
    public void randomFollowsTheSettings() {
        start(6);
        Set<Integer> mirrors = new HashSet<>();
        // Thirty random taps; after each one the effect must come from filtered and the chain must
        // be in half-mode order.
        for (int i = 0; i < 30; i++) {
            menu(5);
            mirrors.add(editor.allItems.indexOf(editor.selectedItem));
            assertTrue(((List<?>) get(editor, "filtered")).contains(editor.currentItem));
            assertChain(editor.currentItem, editor.selectedItem, get(editor, "assetItem"));
        }
        // More than one distinct mirror index shows variety, and no index may reach 24 under the
        // default settings.
        assertTrue(mirrors.size() > 1);
        assertTrue(Collections.max(mirrors) < 24);

        // the toolbar's settings button opens the settings
        view(R.id.action_settings).performClick();
        idle();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Written straight into the default shared preferences, as the settings screen would write
        // it, instead of driving that screen.
        PreferenceManager.getDefaultSharedPreferences(home)
                .edit().putStringSet("random_modes_51", Collections.singleton("1")).commit();
        // back from the settings screen: the modes are read again
        controller.pause().stop().restart().start().resume();
        idle();
        // Taken after the modes are read again; five more random taps must leave the very same
        // mirror and effect objects.
        EditorItem mirror = editor.selectedItem;
        EditorItem effect = editor.currentItem;
        for (int i = 0; i < 5; i++) {
            menu(5);
        }
        assertSame(mirror, editor.selectedItem);
        assertSame(effect, editor.currentItem);
    }

    @Test
    public void drawingIsKeptAndSaved() {
        start(6);
        menu(3);
        // The drawing tool replaces the menu bar with its five sub-tools.
        assertEquals(5, menuBar().getChildCount());
        DrawingView drawing = (DrawingView) view(R.id.drawingView);
        assertEquals(View.VISIBLE, drawing.getVisibility());

        menu(4);
        View picker = view(R.id.operation_color_picker);
        // A touch one third of the way across the colour picker, at height 1.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, 1);
        // x divided by width is 1/3, so the expected colour is hue 120 degrees at full saturation
        // and value.
        int green = Color.HSVToColor(new float[]{picker.getWidth() / 3f / picker.getWidth() * 360f, 1, 1});
        assertEquals(green, PreferenceHelper.getInstance().getInt("DRAWING_PEN_COLOR", 0));
        menu(2);
        ((SeekBar) view(R.id.operation_sb)).setProgress(50);
        // Pen size 50 stores 30, and eraser size 25 stores 15 below: each stores the progress
        // times 0.6.
        assertEquals(30, PreferenceHelper.getInstance().getInt("DRAWING_PEN_SIZE", 0));
        menu(1);
        ((SeekBar) view(R.id.operation_sb)).setProgress(25);
        assertEquals(15, PreferenceHelper.getInstance().getInt("DRAWING_ERASER_SIZE", 0));

        menu(3);
        // Sub-tool 3 opens a grid of four modes; row 1 sets the drawing helper's mode to 2.
        assertEquals(4, grid().getCount());
        pick(1);
        assertEquals(2, get(get(editor, "drawingHelper"), "mode"));
        // After a stroke in mode 2 and a switch to sub-tool 0, the drawing bitmap holds no paint.
        stroke(drawing);
        menu(0);
        assertFalse(painted(drawing.getBitmap()));

        // Back on sub-tool 2, this stroke does leave paint, which later turns up on the surface.
        menu(2);
        stroke(drawing);
        // The editor's tag field holds the output path, and it is read before done is pressed.
        File out = new File((String) get(editor, "tag"));
        view(R.id.action_done).performClick();
        idle();
        // Done passes the painted drawing into the surface's drawing field.
        assertTrue(painted((Bitmap) get(editor.glView, "drawing")));
        // saved into the app's folder, then previewed
        assertEquals(PhotoAppUtils.getInstance().getRootFolder(), out.getParentFile());
        assertTrue(BitmapFactory.decodeFile(out.getPath()).getWidth() > 0);
        // The file is saved in the root folder, decodes with a nonzero width, and the preview
        // fragment is now on top.
        assertTrue(HomeStart.top(home) instanceof PhotoPreviewFragment);
    }

    @Test
    public void moreEditStaysEmptyWithoutAGlContext() {
        start(6);
        menu(4);
        // The more-edit tool shows no menu children here.
        assertEquals(0, menuBar().getChildCount());
        ((EditorController.Listener) get(editor, "currentHelper")).onMenuClick(0);
        // The tool's listener is called directly, since there is no child to tap; it still adds no
        // operation views and leaves previewing false.
        idle();
        assertEquals(0, ((ViewGroup) view(R.id.operations_ll)).getChildCount());
        assertFalse((boolean) get(editor.glView, "previewing"));
    }

    @Test
    public void stickersUpToTenThenEditedOnTheSurface() {
        start(6);
        menu(6);
        // The sticker picker is found by its fragment tag, and each child fragment's view is a
        // grid of sticker views.
        Fragment picker = home.getSupportFragmentManager().findFragmentByTag("stickerFrag");
        // 8 animals and 7 flowers on the first two pages: 10 are taken
        for (Fragment page : picker.getChildFragmentManager().getFragments()) {
            ViewGroup grid = (ViewGroup) page.getView();
            // Clicks every sticker on both pages, 15 in all, although only 10 can be taken.
            for (int i = 0; i < grid.getChildCount(); i++) {
                grid.getChildAt(i).performClick();
            }
        }
        // at the limit a selected sticker can still be deselected, and taken again
        View first = ((ViewGroup) picker.getChildFragmentManager().getFragments().get(0).getView()).getChildAt(0);
        // Deselecting one at the limit shows 9 of 10; clicking it again takes it back, up to 10.
        first.performClick();
        assertEquals("OK (9/10)", ((TextView) view(R.id.stickers_done_tv)).getText().toString());
        first.performClick();
        view(R.id.stickers_done_tv).performClick();
        idle();
        MirrorSurfaceView surface = (MirrorSurfaceView) editor.glView;
        // Confirming puts all ten on the surface, and opening the tool again only shows the limit
        // toast.
        assertEquals(10, surface.getStickerCount());
        menu(6);
        assertEquals("You can add up to 10 stickers.", ShadowToast.getTextOfLatestToast());

        // A touch at the centre selects a sticker there, and the rotate handle's x is no longer
        // -3000.
        OverlayItem sticker = select();
        assertTrue(sticker instanceof StickerOverlay);
        assertNotEquals(-3000f, view(R.id.overlay_handle_rotate).getX(), 0);
        // Four sub-tools for a sticker: positions 0 and 1 flip it each way, 2 sets opacity and 3
        // adds another sticker.
        assertEquals(4, menuBar().getChildCount());
        menu(0);
        menu(1);
        assertTrue(sticker.isFlipH() && sticker.isFlipV());
        menu(2);
        ((SeekBar) view(R.id.operation_sb)).setProgress(0);
        // Progress 0 gives 0.3 here and progress 50 gives 0.65 for text below, both matching 0.3
        // plus progress times 0.007.
        assertEquals(0.3f, sticker.getOpacity(), 0.001f);
        menu(3);
        // Sub-tool 3 takes the count to 11, past the picker's limit of ten.
        assertEquals(11, surface.getStickerCount());
        // A touch on the remove handle deletes the selected sticker and brings the count back to
        // 10.
        touch(view(R.id.overlay_handle_remove), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(10, surface.getStickerCount());
    }

    @Test
    public void textBecomesAnOverlay() {
        start(6);
        menu(7);
        ((EditText) view(R.id.fg_editor_text_text_et)).setText("Hello");
        // Done turns the typed text into a text overlay whose path is the text itself.
        view(R.id.fg_editor_text_done_tv).performClick();
        idle();
        OverlayItem text = select();
        assertTrue(text instanceof TextOverlay);
        assertEquals("Hello", text.getPath());
        // A text overlay has three sub-tools, one fewer than a sticker.
        assertEquals(3, menuBar().getChildCount());
        menu(0);
        menu(1);
        assertTrue(text.isFlipH() && text.isFlipV());
        menu(2);
        ((SeekBar) view(R.id.operation_sb)).setProgress(50);
        assertEquals(0.65f, text.getOpacity(), 0.001f);
    }

    @Test
    public void backClosesTheListThenTheToolThenTheEditor() {
        start(6);
        // operations_ll holds the open tool's panel, so a panel with no children means nothing is
        // open.
        ViewGroup panel = (ViewGroup) view(R.id.operations_ll);
        menu(0);
        // The first back closes the mirror list.
        back();
        assertEquals(0, panel.getChildCount());

        menu(3);
        // A second tap on drawing sub-tool 3 opens its panel.
        menu(3);
        assertEquals(1, panel.getChildCount());
        // Backs then close things in turn: the panel first, then the drawing tool, which brings
        // back the nine tools, then the editor itself.
        back();
        assertEquals(0, panel.getChildCount());
        assertEquals(5, menuBar().getChildCount());
        back();
        assertEquals(9, menuBar().getChildCount());
        assertTrue(HomeStart.top(home) instanceof EditorFragment);
        // the home's last back (canExit true) closes the editor: no quit question
        back();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(HomeStart.top(home));
        assertFalse(home.isFinishing());
    }

    /**
     * Each of the 54 mirrors, at cascades 1 to 3 and in both modes, must cover the unit output
     * exactly once: no two tiles overlap and their areas add up to 1.
     */
    @Test
    public void everyMirrorTilesTheOutputWithoutGapsOrOverlaps() {
        Recorder surface = new Recorder();
        Set<String> layouts = new HashSet<>();
        for (EditorItem item : EffectEditor.createEffectList()) {
            for (int cascade = 1; cascade <= 3; cascade++) {
                for (boolean half : new boolean[]{true, false}) {
                    List<float[]> quads = surface.draw(item, half, cascade);
                    float area = 0;
                    for (int i = 0; i < quads.size(); i++) {
                        float[] a = rect(quads.get(i));
                        area += (a[2] - a[0]) * (a[3] - a[1]);
                        for (int j = 0; j < i; j++) {
                            float[] b = rect(quads.get(j));
                            // Two rectangles are disjoint when one ends before the other begins on
                            // x or on y, with 1e-5 allowed for float error.
                            assertTrue(item.getName(), a[2] <= b[0] + 1e-5f || b[2] <= a[0] + 1e-5f
                                    || a[3] <= b[1] + 1e-5f || b[3] <= a[1] + 1e-5f);
                        }
                        // Slots 8 to 15 are the eight texture coordinates, and each must lie in
                        // 0..1.
                        for (int k = 8; k < 16; k++) {
                            assertTrue(quads.get(i)[k] >= 0 && quads.get(i)[k] <= 1);
                        }
                    }
                    assertEquals(item.getName(), 1f, area, 1e-4f);
                    // The half-mode, single-cascade layout of each mirror is kept; 54 distinct
                    // layouts means no two mirrors draw alike.
                    if (half && cascade == 1) {
                        StringBuilder layout = new StringBuilder();
                        for (float[] quad : quads) {
                            layout.append(Arrays.toString(quad));
                        }
                        layouts.add(layout.toString());
                    }
                }
            }
        }
        assertEquals(54, layouts.size());
    }

    @Test
    public void halfModeReflectsPartsFullModeTheWholePictureCascadeMirrorsCopies() {
        Recorder surface = new Recorder();
        List<EditorItem> mirrors = EffectEditor.createEffectList();
        // four ways from the top left quarter: texture corners top left and bottom right
        float[][] half = {{0, 0, .5f, .5f}, {.5f, 0, 0, .5f}, {0, .5f, .5f, 0}, {.5f, .5f, 0, 0}};
        // Each row is the texture x,y of the first corner (slots 8 and 9) and of the fourth corner
        // (slots 14 and 15); full mode uses 1 where half mode uses 0.5.
        float[][] full = {{0, 0, 1, 1}, {1, 0, 0, 1}, {0, 1, 1, 0}, {1, 1, 0, 0}};
        for (boolean fromHalf : new boolean[]{true, false}) {
            // Mirror index 2 at cascade 1: its first four quads take the texture straight, flipped
            // on x, flipped on y, and flipped on both.
            List<float[]> quads = surface.draw(mirrors.get(2), fromHalf, 1);
            for (int i = 0; i < 4; i++) {
                float[] q = quads.get(i);
                assertArrayEquals(fromHalf ? half[i] : full[i], new float[]{q[8], q[9], q[14], q[15]}, 1e-6f);
            }
        }
        // full mode, a half-wide tile: the whole picture cut round its centre to the tile's shape
        float[] cut = surface.draw(mirrors.get(6), false, 1).get(0);
        // Mirror index 6 in full mode: the half-wide tile takes texture x from 0.25 to 0.75 over
        // the full height.
        assertArrayEquals(new float[]{.25f, 0, .75f, 1}, new float[]{cut[8], cut[9], cut[14], cut[15]}, 1e-6f);
        // Mirror06(2): four strips of the quarter left of the centre line, reflected in turn
        List<float[]> strips = surface.draw(mirrors.get(8), true, 1);
        // Mirror index 8: the first corner's texture x alternates 0.5, 0.25, 0.5, 0.25, so
        // neighbouring strips run in opposite directions.
        assertArrayEquals(new float[]{.5f, .25f, .5f, .25f},
                new float[]{strips.get(0)[8], strips.get(1)[8], strips.get(2)[8], strips.get(3)[8]}, 1e-6f);
        // a cascade of two: each copy on the right mirrors the one on its left
        List<float[]> copies = surface.draw(mirrors.get(6), true, 2);
        assertEquals(8, copies.size());
        int mirrored = 0;
        for (float[] left : copies) {
            for (float[] right : copies) {
                float[] l = rect(left);
                float[] r = rect(right);
                // A pair counts when the right rectangle starts where the left one's mirror image
                // about x = 0.5 would start, sits on the same row, and has the texture x of
                // corners 0 and 2 swapped.
                if (l[2] <= .5f && Math.abs(r[0] - (1 - l[2])) < 1e-5f && r[1] == l[1]
                        && right[8] == left[12] && right[12] == left[8]) {
                    mirrored++;
                }
            }
        }
        // Four matching pairs: every copy in the left half has its reflection on the right.
        assertEquals(4, mirrored);
    }

    private void start(int thumbnail) {
        // Launches home, opens the editor from the given thumbnail index, and takes the top
        // fragment's view and editor.
        controller = HomeStart.start();
        home = HomeStart.openEditor(controller.get(), thumbnail);
        Fragment fragment = HomeStart.top(home);
        root = fragment.getView();
        editor = (EffectEditor) ((BaseEditorFragment) fragment).editor;
    }

    private View view(int id) {
        return root.findViewById(id);
    }

    private GridView grid() {
        return (GridView) view(R.id.ops_gv);
    }

    private ViewGroup menuBar() {
        return (ViewGroup) view(R.id.menus_ll);
    }

    private void menu(int position) {
        menuBar().getChildAt(position).performClick();
        idle();
    }

    private void pick(int position) {
        // The adapter's row view is built directly and passed to performItemClick, so the item
        // listener runs as it would for a tap.
        grid().performItemClick(grid().getAdapter().getView(position, null, grid()), position, position);
        idle();
    }

    // the surface's operation chain, in drawing order
    private void assertChain(Object... items) {
        // assertArrayEquals checks the length and compares each element with equals against the
        // surface's private operations array.
        assertArrayEquals(items, (Object[]) get(editor.glView, "operations"));
    }

    // a touch in the middle of the surface selects the overlay there; the open tool holds it
    private OverlayItem select() {
        touch(editor.glView, MotionEvent.ACTION_DOWN, editor.glView.getWidth() / 2f, editor.glView.getHeight() / 2f);
        // currentHelper is the open tool's helper, and its overlay field holds whatever the touch
        // selected.
        return ((ToolHelper) get(editor, "currentHelper")).overlay;
    }

    private static void stroke(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sent straight to the view and then idled, so the handler and any posted work finish
        // before the caller checks.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private static boolean painted(Bitmap bitmap) {
        // Painted means the bitmap differs from a new bitmap of the same size and config, which
        // starts with every pixel zero.
        return !bitmap.sameAs(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()));
    }

    // a quad's output rectangle on 0..1 (y down)
    private static float[] rect(float[] quad) {
        // Clip x from -1 to 1 maps to 0..1 through (x + 1) / 2, and clip y is flipped through (1 -
        // y) / 2, so clip y of 1 is the top, 0. Left and top come from the first vertex, bottom
        // from the second vertex's y, and right from the third vertex's x.
        return new float[]{(quad[0] + 1) / 2, (1 - quad[1]) / 2, (quad[4] + 1) / 2, (1 - quad[3]) / 2};
    }

    // records what a mirror draws: each quad's corners (clip space), then its texture corners
    private static class Recorder extends MirrorSurfaceView {
        /**
         * Cleared before each draw and copied on return, so each call returns only its own quads.
         */
        private final List<float[]> quads = new ArrayList<>();

        Recorder() {
            super(RuntimeEnvironment.getApplication(), null, new StringBuilder());
        }

        List<float[]> draw(EditorItem mirror, boolean half, int cascade) {
            // The cascade is set and applied, and the looper idled, before the mode is set and the
            // mirror draws into this view.
            setCascadeCount(cascade);
            updateCascade();
            idle();
            ((MirrorOperation) mirror).setHalf(half);
            quads.clear();
            ((MirrorOperation) mirror).draw(this, 7);
            return new ArrayList<>(quads);
        }

        @Override
        public void drawQuad(int texture, float[] vertices, float[] texCoords, float alpha) {
            // Vertices are padded with zeros or cut to 16 floats, then slots 8 to 15 are
            // overwritten with the texture coordinates, leaving the clip corners in slots 0 to 7.
            float[] quad = Arrays.copyOf(vertices, 16);
            System.arraycopy(texCoords, 0, quad, 8, 8);
            quads.add(quad);
        }
    }

    private static Object get(Object target, String name) {
        // Reads the named field by reflection, whether it is private or not.
        return ReflectionHelpers.getField(target, name);
    }

    private void back() {
        home.onBackPressed();
        idle();
    }

    private static void idle() {
        HomeStart.idle(1000);
    }
}
