package app.photo.core.gl.operation.mirror;

/**
 * The middle third across, reflected onto both sides.
 */
public class Mirror15 extends MirrorOperation {
    public Mirror15() {
        super(grid(new float[]{1 / 3f, 0, 2 / 3f, 1}, 3, 1, H, N, H));
    }
}
