package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * Three strips down from the top third, reflected in turn.
 */
public class Mirror38 extends MirrorOperation {
    public Mirror38() {
        super(grid(new float[]{0, 0, 1, 1 / 3f}, 1, 3, N, V, N));
    }
}
