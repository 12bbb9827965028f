package com.synerel.sdk.makeup.camera.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView renderer that owns the frame texture and hands each frame to the current
 * VSGLRenderer. Work queued with runOnDraw runs on the GL thread before the next frame.
 */
public class VSGLRendererWrapper implements GLSurfaceView.Renderer {

    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private volatile VSGLRenderer renderer;
    private int textureId = -1;

    public VSGLRendererWrapper(VSGLRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * The renderer is swapped on the GL thread, between two frames.
     */
    public void setGLRenderer(final VSMakeupRenderer glRenderer) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                renderer = glRenderer;
            }
        });
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        VSGLRenderer current = renderer;
        if (current != null) {
            current.renderFrame(textureId);
        }
    }

    /**
     * Drops pending work and the renderer; later frames only clear the surface.
     */
    public void release() {
        synchronized (runOnDraw) {
            runOnDraw.clear();
            renderer = null;
        }
    }
}
