package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * A mirror line at a third down: the strip below it reflected onto the top.
 */
public class Mirror46 extends MirrorOperation {
    public Mirror46() {
        super(0, 0, 1, 1 / 3f, 0, 1 / 3f, 1, 2 / 3f, V,
                0, 1 / 3f, 1, 1, 0, 1 / 3f, 1, 1, N);
    }
}
