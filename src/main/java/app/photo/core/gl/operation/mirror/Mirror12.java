package app.photo.core.gl.operation.mirror;

/**
 * The left half, and beside it the same turned half round.
 */
public class Mirror12 extends MirrorOperation {
    public Mirror12() {
        super(grid(LEFT, 2, 1, N, B));
    }
}
