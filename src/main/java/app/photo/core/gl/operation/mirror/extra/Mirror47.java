package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * A mirror line at two thirds down: the strip above it reflected onto the bottom.
 */
public class Mirror47 extends MirrorOperation {
    public Mirror47() {
        super(0, 0, 1, 2 / 3f, 0, 0, 1, 2 / 3f, N,
                0, 2 / 3f, 1, 1, 0, 1 / 3f, 1, 2 / 3f, V);
    }
}
