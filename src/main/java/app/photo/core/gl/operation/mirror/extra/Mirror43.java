package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * The top left quarter reflected across, and the row below turned half round.
 */
public class Mirror43 extends MirrorOperation {
    public Mirror43() {
        super(grid(TOP_LEFT, 2, 2, N, H, B, V));
    }
}
