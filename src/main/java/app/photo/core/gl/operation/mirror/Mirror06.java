package app.photo.core.gl.operation.mirror;

/**
 * Strips across: the strip just left of the centre line and its reflection, count times over
 * (count 1 is the left half reflected onto the right).
 */
public class Mirror06 extends MirrorOperation {
    public Mirror06() {
        this(1);
    }

    public Mirror06(int count) {
        super(grid(new float[]{.5f - .5f / count, 0, .5f, 1}, 2 * count, 1, alternating(2 * count, H, count + 1)));
    }
}
