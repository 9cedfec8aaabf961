package app.photo.core.gl.operation.mirror;

/**
 * Two across and three down from the top left sixth, reflected in turn.
 */
public class Mirror28 extends MirrorOperation {
    public Mirror28() {
        super(grid(new float[]{0, 0, .5f, 1 / 3f}, 2, 3, N, H, V, B, N, H));
    }
}
