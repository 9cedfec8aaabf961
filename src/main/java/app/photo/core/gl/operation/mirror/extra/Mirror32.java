package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * The right half; on the left its top quarter reflected, and below that turned half round.
 */
public class Mirror32 extends MirrorOperation {
    public Mirror32() {
        super(.5f, 0, 1, 1, .5f, 0, 1, 1, N,
                0, 0, .5f, .5f, .5f, 0, 1, .5f, H,
                0, .5f, .5f, 1, .5f, 0, 1, .5f, B);
    }
}
