package com.synerel.sdk.makeup.camera.render;

/**
 * Draws one frame on the GL thread, given the texture the wrapper made for it.
 */
public interface VSGLRenderer {

    void renderFrame(int textureId);
}
