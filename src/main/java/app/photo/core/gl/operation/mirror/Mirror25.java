package app.photo.core.gl.operation.mirror;

/**
 * Four strips down from the top quarter, reflected in turn.
 */
public class Mirror25 extends MirrorOperation {
    public Mirror25() {
        super(grid(new float[]{0, 0, 1, .25f}, 1, 4, N, V, N, V));
    }
}
