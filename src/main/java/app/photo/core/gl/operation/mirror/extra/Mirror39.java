package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * Three by three from the top left ninth, reflected across in a chequer.
 */
public class Mirror39 extends MirrorOperation {
    public Mirror39() {
        super(grid(new float[]{0, 0, 1 / 3f, 1 / 3f}, 3, 3, N, H, N, H, N, H, N, H, N));
    }
}
