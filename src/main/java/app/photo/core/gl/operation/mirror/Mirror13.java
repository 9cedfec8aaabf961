package app.photo.core.gl.operation.mirror;

/**
 * The top left quarter on one diagonal, turned half round on the other.
 */
public class Mirror13 extends MirrorOperation {
    public Mirror13() {
        super(grid(TOP_LEFT, 2, 2, N, B, B, N));
    }
}
