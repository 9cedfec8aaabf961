package app.photo.core.gl.operation.mirror;

/**
 * Four by four from the top left sixteenth, reflected in turn.
 */
public class Mirror27 extends MirrorOperation {
    public Mirror27() {
        super(grid(new float[]{0, 0, .25f, .25f}, 4, 4, N, H, N, H, V, B, V, B, N, H, N, H, V, B, V, B));
    }
}
