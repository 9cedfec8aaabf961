package app.photo.core.gl.operation.mirror;

/**
 * The right half, reflected onto the left.
 */
public class Mirror00 extends MirrorOperation {
    public Mirror00() {
        super(grid(RIGHT, 2, 1, H, N));
    }
}
