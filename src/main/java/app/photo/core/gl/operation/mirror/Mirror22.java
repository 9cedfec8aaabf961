package app.photo.core.gl.operation.mirror;

/**
 * Four ways from the top left quarter, outer edges meeting in the middle.
 */
public class Mirror22 extends MirrorOperation {
    public Mirror22() {
        super(grid(TOP_LEFT, 2, 2, B, V, H, N));
    }
}
