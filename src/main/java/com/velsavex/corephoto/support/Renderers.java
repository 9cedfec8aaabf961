package com.velsavex.corephoto.support;

/**
 * What the effect list needs to know of the GPU, from its GL_RENDERER string.
 */
public final class Renderers {
    // older GPUs whose fragment shaders have only low float precision: strong colour changes band
    private static final String[] LOW_PRECISION = {
            "Adreno (TM) 2", "PowerVR SGX 53", "PowerVR SGX 54", "Mali-200", "Mali-300", "Mali-400", "NVIDIA AP"};

    public final boolean lowPrecision;

    private Renderers(boolean lowPrecision) {
        this.lowPrecision = lowPrecision;
    }

    public static Renderers forRenderer(String glRenderer) {
        for (String name : LOW_PRECISION) {
            if (glRenderer != null && glRenderer.startsWith(name)) {
                return new Renderers(true);
            }
        }
        return new Renderers(false);
    }
}
