package app.photo.core.gl.operation.mirror;

/**
 * Three across and two down from the top left sixth, reflected in turn.
 */
public class Mirror29 extends MirrorOperation {
    public Mirror29() {
        super(grid(new float[]{0, 0, 1 / 3f, .5f}, 3, 2, N, H, N, V, B, V));
    }
}
