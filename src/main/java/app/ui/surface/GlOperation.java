package app.ui.surface;

/**
 * A step of the surface's operation chain that draws itself (on the GL thread).
 */
public interface GlOperation {
    /**
     * Draws the picture so far (texture, top row at t = 0) into the bound target, filling the
     * viewport; GlSurface.drawQuad does the drawing.
     */
    void draw(GlSurface surface, int texture);
}
