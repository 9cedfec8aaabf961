package app.photo.core.gl.operation.mirror;

/**
 * Three by three from the top left ninth, reflected in turn.
 */
public class Mirror26 extends MirrorOperation {
    public Mirror26() {
        super(grid(new float[]{0, 0, 1 / 3f, 1 / 3f}, 3, 3, N, H, N, V, B, V, N, H, N));
    }
}
