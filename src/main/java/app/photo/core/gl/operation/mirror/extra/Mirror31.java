package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * The top half; below it its left quarter reflected, and beside that turned half round.
 */
public class Mirror31 extends MirrorOperation {
    public Mirror31() {
        super(0, 0, 1, .5f, 0, 0, 1, .5f, N,
                0, .5f, .5f, 1, 0, 0, .5f, .5f, V,
                .5f, .5f, 1, 1, 0, 0, .5f, .5f, B);
    }
}
