package app.photo.core.gl.operation.mirror.extra;

import app.photo.core.gl.operation.mirror.MirrorOperation;

/**
 * The top of the middle third, reflected across, and the row below turned half round.
 */
public class Mirror36 extends MirrorOperation {
    public Mirror36() {
        super(grid(new float[]{1 / 3f, 0, 2 / 3f, .5f}, 3, 2, H, N, H, B, V, B));
    }
}
