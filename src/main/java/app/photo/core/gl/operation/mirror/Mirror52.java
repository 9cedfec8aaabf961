package app.photo.core.gl.operation.mirror;

/**
 * The right half beside its reflection, outer edges meeting in the middle.
 */
public class Mirror52 extends MirrorOperation {
    public Mirror52() {
        super(grid(RIGHT, 2, 1, N, H));
    }
}
