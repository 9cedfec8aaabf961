package app.photo.core.gl.operation.mirror;

/**
 * Four ways from the centre quarter.
 */
public class Mirror19 extends MirrorOperation {
    public Mirror19() {
        super(grid(CENTRE, 2, 2, N, H, V, B));
    }
}
