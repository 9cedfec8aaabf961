package app.photo.core.gl.operation.mirror;

/**
 * The middle third down, reflected onto the top and the bottom.
 */
public class Mirror16 extends MirrorOperation {
    public Mirror16() {
        super(grid(new float[]{0, 1 / 3f, 1, 2 / 3f}, 1, 3, V, N, V));
    }
}
