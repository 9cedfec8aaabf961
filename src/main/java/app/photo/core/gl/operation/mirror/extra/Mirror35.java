package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * The middle half down, with mirror lines at a quarter and three quarters.
 */
public class Mirror35 extends MirrorOperation {
    public Mirror35() {
        super(0, 0, 1, .25f, 0, .25f, 1, .5f, V,
                0, .25f, 1, .75f, 0, .25f, 1, .75f, N,
                0, .75f, 1, 1, 0, .5f, 1, .75f, V);
    }
}
