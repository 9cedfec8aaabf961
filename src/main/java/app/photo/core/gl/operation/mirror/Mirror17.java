package app.photo.core.gl.operation.mirror;

/**
 * The centre ninth, reflected onto the eight cells round it.
 */
public class Mirror17 extends MirrorOperation {
    public Mirror17() {
        super(grid(new float[]{1 / 3f, 1 / 3f, 2 / 3f, 2 / 3f}, 3, 3, B, V, B, H, N, H, B, V, B));
    }
}
