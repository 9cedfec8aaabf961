package app.photo.core.gl.operation.mirror;

/**
 * The top left quarter reflected across, and the row below reflected the other way.
 */
public class Mirror14 extends MirrorOperation {
    public Mirror14() {
        super(grid(TOP_LEFT, 2, 2, N, H, H, N));
    }
}
