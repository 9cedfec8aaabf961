package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * Four across and two down from the top left eighth, reflected in turn.
 */
public class Mirror41 extends MirrorOperation {
    public Mirror41() {
        super(grid(new float[]{0, 0, .25f, .5f}, 4, 2, N, H, N, H, V, B, V, B));
    }
}
