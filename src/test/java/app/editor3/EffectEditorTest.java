package app.editor3;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import app.data.EditorInitData;
import app.editor.EditorActivity;
import app.editor.base.EditorController;
import app.launch.ResourceIds;
import app.photo.core.gl.MirrorSurfaceView;
import app.photo.core.gl.operation.mirror.Mirror06;
import app.photo.core.gl.operation.mirror.Mirror13;
import app.photo.core.gl.operation.mirror.MirrorOperation;
import app.surface.overlay.StickerOverlay;
import app.surface.overlay.TextOverlay;
import app.surface.overlay.item.OverlayItem;
import app.ui.item.EditorItem;
import app.ui.item.menu.ToolType;

import com.velsavex.corephoto.support.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mirror editor (issue 4, jobs 1-9): an EffectEditor on the editor's layout, built the way
 * EditorPanel's constructor builds it, opened with INTENT_PATHS of a real JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectEditorTest {
    private File photo;
    private MirrorActivity activity;
    private EffectEditor editor;

    /**
     * EditorActivity whose presenter is the mirror editor.
     */
    public static class MirrorActivity extends EditorActivity {
        static EditorInitData initData;

        @Override
        protected void createPresenter() {
            presenter2 = new EffectEditor(this, findViewById(ResourceIds.root_rl), initData);
            presenter = presenter2;
        }
    }

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffc87828);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MirrorActivity.initData = null;
    }

    @Test
    public void job1MenuHoldsTheMirrorEditorsTools() {
        start();
        List<Integer> actions = new ArrayList<>();
        for (EditorItem item : editor.items) {
            actions.add(((ToolType) item).getAction());
        }
        // section 6's nine, then tilt and crop, which EditorPanel.trimHistory drops
        assertEquals(Arrays.asList(101, 1, 2, 15, 13, 11, 10, 5, 3, 14, 12), actions);
        assertEquals(11, menuBar().getChildCount());
        assertEquals(View.GONE, activity.findViewById(ResourceIds.action_random).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.action_change).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.action_settings).getVisibility());
    }

    @Test
    public void job2MirrorListPickCascadeAndHalfMode() throws Exception {
        start();
        menu(0);
        GridView grid = (GridView) activity.findViewById(ResourceIds.ops_gv);
        assertEquals(54, grid.getCount());
        assertEquals(6, grid.getCheckedItemPosition());
        assertTrue(editor.selectedItem instanceof Mirror06);
        assertArrayEquals(new Object[]{editor.currentItem, editor.selectedItem, get(editor, "assetItem")}, operations());

        pick(12);
        assertSame(editor.allItems.get(12), editor.selectedItem);
        assertSame(editor.selectedItem, operations()[1]);

        MirrorSurfaceView surface = (MirrorSurfaceView) editor.glView;
        ((SeekBar) activity.findViewById(ResourceIds.ops_sb)).setProgress(2);
        idle();
        assertEquals(3, surface.getCascadeCount());
        assertEquals(3, surface.getDrawnCascade());

        // full mode: the mirror draws first, then the effect; the choice is kept
        activity.findViewById(ResourceIds.effect_full).performClick();
        idle();
        assertFalse(PreferenceHelper.getInstance().getBoolean("PREF_EFFECT_HALF", true));
        assertArrayEquals(new Object[]{editor.selectedItem, editor.currentItem, get(editor, "assetItem")}, operations());

        // reopened, the list shows the state
        activity.onBackPressed();
        idle();
        menu(0);
        assertEquals(12, ((GridView) activity.findViewById(ResourceIds.ops_gv)).getCheckedItemPosition());
        assertEquals(2, ((SeekBar) activity.findViewById(ResourceIds.ops_sb)).getProgress());
        assertEquals(ResourceIds.effect_full, ((android.widget.RadioGroup) activity.findViewById(ResourceIds.effect_sg)).getCheckedRadioButtonId());
    }

    @Test
    public void job2TheMirrorHandedOverIsMarked() {
        MirrorActivity.initData = new EditorInitData();
        MirrorActivity.initData.operation = new Mirror13();
        start();
        menu(0);
        assertEquals(13, ((GridView) activity.findViewById(ResourceIds.ops_gv)).getCheckedItemPosition());
        assertSame(MirrorActivity.initData.operation, operations()[1]);
    }

    @Test
    public void job3EffectFrameAndRatioLists() throws Exception {
        start();
        EditorItem mirror = editor.selectedItem;
        menu(1);
        GridView grid = (GridView) activity.findViewById(ResourceIds.ops_gv);
        assertEquals(editor.patterns.size(), grid.getCount());
        assertEquals(0, grid.getCheckedItemPosition());
        pick(3);
        assertSame(editor.patterns.get(3), editor.currentItem);
        assertSame(editor.currentItem, operations()[0]);
        assertSame(mirror, editor.selectedItem);

        menu(2);
        List<?> frames = (List<?>) get(editor, "assetPatterns");
        assertEquals(frames.size(), ((GridView) activity.findViewById(ResourceIds.ops_gv)).getCount());
        assertEquals(0, ((GridView) activity.findViewById(ResourceIds.ops_gv)).getCheckedItemPosition());

        menu(8);
        assertEquals(0, ((GridView) activity.findViewById(ResourceIds.ops_gv)).getCheckedItemPosition());
        pick(4);
        ViewGroup.LayoutParams params = editor.glView.getLayoutParams();
        assertEquals(9f / 16, (float) params.width / params.height, 0.01f);
        assertEquals(9f / 16, (float) get(editor.glView, "whRatio"), 0.0001f);
    }

    @Test
    public void job4RandomFollowsTheSettings() throws Exception {
        start();
        // the home screen releases the surface when it shows the editor: the mirror modes are read
        editor.releaseSurface();
        Set<Integer> mirrors = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            menu(5);
            mirrors.add(editor.allItems.indexOf(editor.selectedItem));
            assertTrue(((List<?>) get(editor, "filtered")).contains(editor.currentItem));
            assertArrayEquals(new Object[]{editor.currentItem, editor.selectedItem, get(editor, "assetItem")}, operations());
        }
        assertTrue(mirrors.size() > 1);
        assertTrue(Collections.max(mirrors) < 24);

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putStringSet("random_modes_51", Collections.singleton("1")).commit();
        editor.releaseSurface();
        EditorItem mirror = editor.selectedItem;
        EditorItem effect = editor.currentItem;
        for (int i = 0; i < 5; i++) {
            menu(5);
        }
        assertSame(mirror, editor.selectedItem);
        assertSame(effect, editor.currentItem);
    }

    @Test
    public void job5DrawingIsKeptAndSaved() throws Exception {
        File out = new File(app().getFilesDir(), "out.jpg");
        start(out.getPath());
        menu(3);
        assertEquals(5, menuBar().getChildCount());
        View drawing = activity.findViewById(ResourceIds.drawingView);
        assertEquals(View.VISIBLE, drawing.getVisibility());

        menu(4);
        View picker = activity.findViewById(ResourceIds.operation_color_picker);
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, 1);
        int green = Color.HSVToColor(new float[]{picker.getWidth() / 3f / picker.getWidth() * 360f, 1, 1});
        assertEquals(green, PreferenceHelper.getInstance().getInt("DRAWING_PEN_COLOR", 0));
        menu(2);
        ((SeekBar) activity.findViewById(ResourceIds.operation_sb)).setProgress(50);
        assertEquals(30, PreferenceHelper.getInstance().getInt("DRAWING_PEN_SIZE", 0));
        menu(1);
        ((SeekBar) activity.findViewById(ResourceIds.operation_sb)).setProgress(25);
        assertEquals(15, PreferenceHelper.getInstance().getInt("DRAWING_ERASER_SIZE", 0));

        menu(3);
        assertEquals(4, ((GridView) activity.findViewById(ResourceIds.ops_gv)).getCount());
        pick(1);
        assertEquals(2, get(get(editor, "drawingHelper"), "mode"));

        stroke(drawing);
        menu(0);
        assertFalse(painted(((com.velsavex.corephoto.surface.drawing.DrawingView) drawing).getBitmap()));

        menu(2);
        stroke(drawing);
        activity.findViewById(ResourceIds.action_done).performClick();
        idle();
        assertTrue(painted((Bitmap) get(editor.glView, "drawing")));
        assertTrue(out.length() > 0);
    }

    @Test
    public void job6MoreEditStaysEmptyWithoutAGlContext() throws Exception {
        start();
        menu(4);
        assertEquals(0, menuBar().getChildCount());
        EditorController.Listener part = (EditorController.Listener) get(editor, "currentHelper");
        part.onMenuClick(0);
        idle();
        assertEquals(0, panel().getChildCount());
        assertFalse((boolean) get(editor.glView, "previewing"));
    }

    @Test
    public void job7StickersUpToTenThenEditedOnTheSurface() throws Exception {
        start();
        menu(6);
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("stickerFrag");
        for (Fragment page : picker.getChildFragmentManager().getFragments()) {
            RecyclerView grid = (RecyclerView) page.getView();
            for (int i = 0; i < grid.getChildCount(); i++) {
                grid.getChildAt(i).performClick();
            }
        }
        activity.findViewById(app.launch.R.id.stickers_done_tv).performClick();
        idle();
        MirrorSurfaceView surface = (MirrorSurfaceView) editor.glView;
        assertEquals(10, surface.getStickerCount());
        menu(6);
        assertEquals("You can add up to 10 stickers.", ShadowToast.getTextOfLatestToast());

        OverlayItem sticker = select(surface);
        assertTrue(sticker instanceof StickerOverlay);
        assertNotEquals(-3000f, activity.findViewById(ResourceIds.overlay_handle_rotate).getX(), 0);
        assertEquals(4, menuBar().getChildCount());
        menu(0);
        menu(1);
        assertTrue(sticker.isFlipH() && sticker.isFlipV());
        menu(2);
        ((SeekBar) activity.findViewById(ResourceIds.operation_sb)).setProgress(0);
        assertEquals(0.3f, sticker.getOpacity(), 0.001f);
        menu(3);
        assertEquals(11, surface.getStickerCount());

        View remove = activity.findViewById(ResourceIds.overlay_handle_remove);
        assertNotEquals(-3000f, remove.getX(), 0);
        touch(remove, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(10, surface.getStickerCount());
    }

    @Test
    public void job8TextBecomesAnOverlay() throws Exception {
        start();
        menu(7);
        ((EditText) activity.findViewById(ResourceIds.fg_editor_text_text_et)).setText("Hello");
        activity.findViewById(app.launch.R.id.fg_editor_text_done_tv).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("textFrag"));

        OverlayItem text = select(editor.glView);
        assertTrue(text instanceof TextOverlay);
        assertEquals("Hello", text.getPath());
        assertEquals(3, menuBar().getChildCount());
        menu(0);
        menu(1);
        assertTrue(text.isFlipH() && text.isFlipV());
        menu(2);
        ((SeekBar) activity.findViewById(ResourceIds.operation_sb)).setProgress(50);
        assertEquals(0.65f, text.getOpacity(), 0.001f);
    }

    @Test
    public void job9BackClosesTheListThenTheToolThenAsks() throws Exception {
        start();
        menu(0);
        activity.onBackPressed();
        idle();
        assertEquals(0, panel().getChildCount());

        menu(3);
        menu(3);
        assertEquals(1, panel().getChildCount());
        activity.onBackPressed();
        idle();
        assertEquals(0, panel().getChildCount());
        assertNotNull(get(editor, "currentHelper"));
        activity.onBackPressed();
        idle();
        assertNull(get(editor, "currentHelper"));
        assertEquals(11, menuBar().getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapsPastTheListsChangeNothing() throws Exception {
        start();
        menu(0);
        EditorItem mirror = editor.selectedItem;
        editor.onItemSelected(54);
        editor.onMenuClick(11);
        idle();
        assertSame(mirror, editor.selectedItem);
        assertEquals(54, ((GridView) activity.findViewById(ResourceIds.ops_gv)).getCount());
        // the effect list's taps leave the mirror
        menu(1);
        pick(2);
        assertSame(mirror, editor.selectedItem);
        assertTrue(mirror instanceof MirrorOperation);
    }

    private void start() {
        start(null);
    }

    private void start(String outPath) {
        Intent intent = new Intent(app(), MirrorActivity.class)
                .putExtra("INTENT_PATHS", new String[]{photo.getPath()})
                .putExtra("INTENT_OUT_PATH", outPath);
        activity = Robolectric.buildActivity(MirrorActivity.class, intent).setup().get();
        idle();
        editor = (EffectEditor) get(activity, "presenter2");
    }

    private ViewGroup menuBar() {
        return (ViewGroup) activity.findViewById(ResourceIds.menus_ll);
    }

    private ViewGroup panel() {
        return (ViewGroup) activity.findViewById(ResourceIds.operations_ll);
    }

    private void menu(int position) {
        menuBar().getChildAt(position).performClick();
        idle();
    }

    private void pick(int position) {
        GridView grid = (GridView) activity.findViewById(ResourceIds.ops_gv);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    private Object[] operations() {
        return (Object[]) get(editor.glView, "operations");
    }

    // a touch in the middle of the surface selects the overlay there; the open tool holds it
    private OverlayItem select(View surface) {
        touch(surface, MotionEvent.ACTION_DOWN, surface.getWidth() / 2f, surface.getHeight() / 2f);
        return ((app.editor.base.ToolHelper) get(editor, "currentHelper")).callback;
    }

    private static void stroke(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private static boolean painted(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Object get(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
