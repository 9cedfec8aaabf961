package app.photo.core.gl.operation.mirror;

/**
 * Strips down: the strip just above the centre line and its reflection, count times over (count
 * 1 is the top half reflected onto the bottom).
 */
public class Mirror09 extends MirrorOperation {
    public Mirror09() {
        this(1);
    }

    public Mirror09(int count) {
        super(grid(new float[]{0, .5f - .5f / count, 1, .5f}, 1, 2 * count, alternating(2 * count, V, count + 1)));
    }
}
