package app.photo.core.gl.operation.mirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.photo.core.gl.MirrorSurfaceView;
import app.ui.surface.GlOperation;
import app.ui.surface.GlSurface;

import java.util.Arrays;

/**
 * A mirror layout of the picture: a list of tiles, each a rectangle of the output showing a
 * rectangle of the picture, flipped or not. With half mode on, a tile shows its own part of the
 * picture (a half, a quarter, a strip), so the parts reflect one another; with it off, every tile
 * shows the whole picture, cut round its centre to the tile's shape. The surface's cascade count
 * n repeats the layout n times across and down, each copy mirrored against its neighbours.
 */
public class MirrorOperation extends MirrorBase implements GlOperation {
    // how a tile's picture is flipped
    protected static final int N = 0;
    protected static final int H = 1;
    protected static final int V = 2;
    protected static final int B = H | V;

    // parts of the picture (left, top, right, bottom on 0..1, top row at 0)
    protected static final float[] LEFT = {0, 0, .5f, 1};
    protected static final float[] RIGHT = {.5f, 0, 1, 1};
    protected static final float[] TOP = {0, 0, 1, .5f};
    protected static final float[] BOTTOM = {0, .5f, 1, 1};
    protected static final float[] TOP_LEFT = {0, 0, .5f, .5f};
    protected static final float[] TOP_RIGHT = {.5f, 0, 1, .5f};
    protected static final float[] BOTTOM_LEFT = {0, .5f, .5f, 1};
    protected static final float[] BOTTOM_RIGHT = {.5f, .5f, 1, 1};
    protected static final float[] CENTRE = {.25f, .25f, .75f, .75f};

    private static final int THUMB_SIZE = 96;
    private static Bitmap sample;

    // nine numbers a tile: the output rectangle, the picture's part in half mode, the flips
    private final float[] tiles;
    private volatile boolean half = true;

    protected MirrorOperation(float... tiles) {
        this.tiles = tiles;
    }

    public void setHalf(boolean half) {
        this.half = half;
    }

    @Override
    public void draw(GlSurface surface, int texture) {
        int cascade = surface instanceof MirrorSurfaceView ? ((MirrorSurfaceView) surface).getDrawnCascade() : 1;
        boolean fromPart = half;
        for (int row = 0; row < cascade; row++) {
            for (int column = 0; column < cascade; column++) {
                for (int i = 0; i < tiles.length; i += 9) {
                    float left = tiles[i];
                    float top = tiles[i + 1];
                    float right = tiles[i + 2];
                    float bottom = tiles[i + 3];
                    int flips = (int) tiles[i + 8];
                    // odd copies are mirror images of the layout
                    if (column % 2 == 1) {
                        float x = left;
                        left = 1 - right;
                        right = 1 - x;
                        flips ^= H;
                    }
                    if (row % 2 == 1) {
                        float y = top;
                        top = 1 - bottom;
                        bottom = 1 - y;
                        flips ^= V;
                    }
                    float[] source = fromPart
                            ? new float[]{tiles[i + 4], tiles[i + 5], tiles[i + 6], tiles[i + 7]}
                            : centred((tiles[i + 2] - tiles[i]) / (tiles[i + 3] - tiles[i + 1]));
                    surface.drawQuad(texture, quad((column + left) / cascade, (row + top) / cascade,
                            (column + right) / cascade, (row + bottom) / cascade), coords(source, flips), 1f);
                }
            }
        }
    }

    /**
     * Mirrors with the same tiles are the same mirror, so the list finds the one an editor is
     * opened with (EditorInitData.operation).
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof MirrorOperation && Arrays.equals(tiles, ((MirrorOperation) other).tiles);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(tiles);
    }

    /**
     * The list's picture: the layout applied to a small drawn scene (sky, sun at the upper left,
     * ground).
     */
    @Override
    protected Bitmap createBitmap() {
        Bitmap thumb = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        for (int i = 0; i < tiles.length; i += 9) {
            RectF target = new RectF(tiles[i] * THUMB_SIZE, tiles[i + 1] * THUMB_SIZE,
                    tiles[i + 2] * THUMB_SIZE, tiles[i + 3] * THUMB_SIZE);
            Rect part = new Rect(Math.round(tiles[i + 4] * THUMB_SIZE), Math.round(tiles[i + 5] * THUMB_SIZE),
                    Math.round(tiles[i + 6] * THUMB_SIZE), Math.round(tiles[i + 7] * THUMB_SIZE));
            int flips = (int) tiles[i + 8];
            canvas.save();
            canvas.clipRect(target);
            canvas.scale((flips & H) != 0 ? -1 : 1, (flips & V) != 0 ? -1 : 1, target.centerX(), target.centerY());
            canvas.drawBitmap(sample(), part, target, null);
            canvas.restore();
        }
        return thumb;
    }

    /**
     * Tiles for a grid of equal cells that all show the same part of the picture; one flip a cell,
     * row by row.
     */
    protected static float[] grid(float[] part, int columns, int rows, int... flips) {
        float[] tiles = new float[columns * rows * 9];
        for (int cell = 0; cell < columns * rows; cell++) {
            int column = cell % columns;
            int row = cell / columns;
            float[] tile = {(float) column / columns, (float) row / rows, (float) (column + 1) / columns,
                    (float) (row + 1) / rows, part[0], part[1], part[2], part[3], flips[cell]};
            System.arraycopy(tile, 0, tiles, cell * 9, 9);
        }
        return tiles;
    }

    /**
     * Flips for a row of cells that reflect one another in turn: cell k is flipped when k + start
     * is odd.
     */
    protected static int[] alternating(int cells, int flip, int start) {
        int[] flips = new int[cells];
        for (int cell = 0; cell < cells; cell++) {
            flips[cell] = (cell + start) % 2 == 0 ? N : flip;
        }
        return flips;
    }

    // the largest part of the picture with the given width/height shape (on 0..1), centred
    private static float[] centred(float shape) {
        float width = Math.min(1, shape);
        float height = Math.min(1, 1 / shape);
        return new float[]{(1 - width) / 2, (1 - height) / 2, (1 + width) / 2, (1 + height) / 2};
    }

    // the rectangle (0..1, y down) in clip space, in GlSurface.FULL_QUAD's corner order
    private static float[] quad(float left, float top, float right, float bottom) {
        return new float[]{2 * left - 1, 1 - 2 * top, 2 * left - 1, 1 - 2 * bottom,
                2 * right - 1, 1 - 2 * top, 2 * right - 1, 1 - 2 * bottom};
    }

    private static float[] coords(float[] part, int flips) {
        float left = (flips & H) != 0 ? part[2] : part[0];
        float right = (flips & H) != 0 ? part[0] : part[2];
        float top = (flips & V) != 0 ? part[3] : part[1];
        float bottom = (flips & V) != 0 ? part[1] : part[3];
        return new float[]{left, top, left, bottom, right, top, right, bottom};
    }

    private static synchronized Bitmap sample() {
        if (sample == null) {
            sample = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(sample);
            canvas.drawColor(0xff5aa5e6);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xff3f8f3a);
            canvas.drawRect(0, THUMB_SIZE * 2 / 3f, THUMB_SIZE, THUMB_SIZE, paint);
            paint.setColor(Color.YELLOW);
            canvas.drawCircle(THUMB_SIZE * .3f, THUMB_SIZE * .3f, THUMB_SIZE * .15f, paint);
        }
        return sample;
    }
}
