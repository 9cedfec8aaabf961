package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * The bottom half, reflected onto the top.
 */
public class Mirror01 extends MirrorOperation {
    public Mirror01() {
        super(grid(BOTTOM, 1, 2, V, N));
    }
}
