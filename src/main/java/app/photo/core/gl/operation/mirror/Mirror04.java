package app.photo.core.gl.operation.mirror;

/**
 * Four ways from the top right quarter.
 */
public class Mirror04 extends MirrorOperation {
    public Mirror04() {
        super(grid(TOP_RIGHT, 2, 2, H, N, B, V));
    }
}
