package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * Three strips across from the left third, reflected in turn.
 */
public class Mirror37 extends MirrorOperation {
    public Mirror37() {
        super(grid(new float[]{0, 0, 1 / 3f, 1}, 3, 1, N, H, N));
    }
}
