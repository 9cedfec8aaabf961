package app.photo.core.gl.operation.mirror;

/**
 * The top left quarter reflected down, and the column beside it reflected the other way.
 */
public class Mirror48 extends MirrorOperation {
    public Mirror48() {
        super(grid(TOP_LEFT, 2, 2, N, V, H, B));
    }
}
