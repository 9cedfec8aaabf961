package app.photo.core.gl.operation.mirror;

/**
 * The centre ninth, reflected onto the four cells beside it and kept in the corners.
 */
public class Mirror53 extends MirrorOperation {
    public Mirror53() {
        super(grid(new float[]{1 / 3f, 1 / 3f, 2 / 3f, 2 / 3f}, 3, 3, N, V, N, H, N, H, N, V, N));
    }
}
