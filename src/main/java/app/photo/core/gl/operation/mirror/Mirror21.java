package app.photo.core.gl.operation.mirror;

/**
 * The top half over its reflection, outer edges meeting in the middle.
 */
public class Mirror21 extends MirrorOperation {
    public Mirror21() {
        super(grid(TOP, 1, 2, V, N));
    }
}
