package app.photo.core.gl.operation.mirror;

/**
 * The left half beside its reflection, outer edges meeting in the middle.
 */
public class Mirror20 extends MirrorOperation {
    public Mirror20() {
        super(grid(LEFT, 2, 1, H, N));
    }
}
