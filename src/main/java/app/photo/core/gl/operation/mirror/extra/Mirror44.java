package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * A mirror line at a third across: the strip right of it reflected onto the left.
 */
public class Mirror44 extends MirrorOperation {
    public Mirror44() {
        super(0, 0, 1 / 3f, 1, 1 / 3f, 0, 2 / 3f, 1, H,
                1 / 3f, 0, 1, 1, 1 / 3f, 0, 1, 1, N);
    }
}
