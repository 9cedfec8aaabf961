package app.photo.core.gl.operation.mirror;

/**
 * Three by three from the top left ninth: reflected across above the diagonal, down below it.
 */
public class Mirror50 extends MirrorOperation {
    public Mirror50() {
        super(grid(new float[]{0, 0, 1 / 3f, 1 / 3f}, 3, 3, N, H, H, V, N, H, V, V, N));
    }
}
