package app.photo.core.gl.operation.mirror;

/**
 * Four ways from the bottom right quarter.
 */
public class Mirror03 extends MirrorOperation {
    public Mirror03() {
        super(grid(BOTTOM_RIGHT, 2, 2, B, V, H, N));
    }
}
