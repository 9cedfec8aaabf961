package app.photo.core.gl.operation.mirror;

/**
 * Four strips across from the left quarter, reflected in turn.
 */
public class Mirror24 extends MirrorOperation {
    public Mirror24() {
        super(grid(new float[]{0, 0, .25f, 1}, 4, 1, N, H, N, H));
    }
}
