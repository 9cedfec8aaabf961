package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * The top right quarter on one diagonal, turned half round on the other.
 */
public class Mirror40 extends MirrorOperation {
    public Mirror40() {
        super(grid(TOP_RIGHT, 2, 2, B, N, N, B));
    }
}
