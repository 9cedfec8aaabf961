package app.photo.core.gl.operation.mirror;

/**
 * The bottom half under its reflection, outer edges meeting in the middle.
 */
public class Mirror51 extends MirrorOperation {
    public Mirror51() {
        super(grid(BOTTOM, 1, 2, N, V));
    }
}
