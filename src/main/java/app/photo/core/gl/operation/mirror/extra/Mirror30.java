package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * The left half; on the right its top quarter reflected, and below that turned half round.
 */
public class Mirror30 extends MirrorOperation {
    public Mirror30() {
        super(0, 0, .5f, 1, 0, 0, .5f, 1, N,
                .5f, 0, 1, .5f, 0, 0, .5f, .5f, H,
                .5f, .5f, 1, 1, 0, 0, .5f, .5f, B);
    }
}
