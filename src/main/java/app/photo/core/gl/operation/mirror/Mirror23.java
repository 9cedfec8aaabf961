package app.photo.core.gl.operation.mirror;

/**
 * Four ways from the centre quarter, outer edges meeting in the middle.
 */
public class Mirror23 extends MirrorOperation {
    public Mirror23() {
        super(grid(CENTRE, 2, 2, B, V, H, N));
    }
}
