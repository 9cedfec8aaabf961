package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * A mirror line at two thirds across: the strip left of it reflected onto the right.
 */
public class Mirror45 extends MirrorOperation {
    public Mirror45() {
        super(0, 0, 2 / 3f, 1, 0, 0, 2 / 3f, 1, N,
                2 / 3f, 0, 1, 1, 1 / 3f, 0, 2 / 3f, 1, H);
    }
}
