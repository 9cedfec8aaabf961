package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * The bottom half; above it its left quarter reflected, and beside that turned half round.
 */
public class Mirror33 extends MirrorOperation {
    public Mirror33() {
        super(0, .5f, 1, 1, 0, .5f, 1, 1, N,
                0, 0, .5f, .5f, 0, .5f, .5f, 1, V,
                .5f, 0, 1, .5f, 0, .5f, .5f, 1, B);
    }
}
