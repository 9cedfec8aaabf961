package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * Four ways from the top left quarter.
 */
public class Mirror02 extends MirrorOperation {
    public Mirror02() {
        super(grid(TOP_LEFT, 2, 2, N, H, V, B));
    }
}
