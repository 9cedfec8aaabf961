package app.photo.core.gl.operation.mirror;

/**
 * Four ways from the bottom left quarter.
 */
public class Mirror05 extends MirrorOperation {
    public Mirror05() {
        super(grid(BOTTOM_LEFT, 2, 2, V, B, N, H));
    }
}
