package app.photo.core.gl.operation.mirror;

/**
 * The top half, and below it the same turned half round.
 */
public class Mirror07 extends MirrorOperation {
    public Mirror07() {
        super(grid(TOP, 1, 2, N, B));
    }
}
