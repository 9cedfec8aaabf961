package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * The middle half across, with mirror lines at a quarter and three quarters.
 */
public class Mirror34 extends MirrorOperation {
    public Mirror34() {
        super(0, 0, .25f, 1, .25f, 0, .5f, 1, H,
                .25f, 0, .75f, 1, .25f, 0, .75f, 1, N,
                .75f, 0, 1, 1, .5f, 0, .75f, 1, H);
    }
}
