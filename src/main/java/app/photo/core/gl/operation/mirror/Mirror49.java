package app.photo.core.gl.operation.mirror;

/**
 * Four by four from the sixteenth above and left of the centre, reflected in turn.
 */
public class Mirror49 extends MirrorOperation {
    public Mirror49() {
        super(grid(new float[]{.25f, .25f, .5f, .5f}, 4, 4, B, V, B, V, H, N, H, N, B, V, B, V, H, N, H, N));
    }
}
