package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * Two across and four down from the top left eighth, reflected in turn.
 */
public class Mirror42 extends MirrorOperation {
    public Mirror42() {
        super(grid(new float[]{0, 0, .5f, .25f}, 2, 4, N, H, V, B, N, H, V, B));
    }
}
