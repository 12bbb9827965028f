package com.synerel.sdk.makeup.camera.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * GL helpers; call them on the GL thread.
 */
public class VSGLUtils {

    private VSGLUtils() {
    }

    /**
     * Reads the w x h pixels at (x, y) of the current frame buffer into out as ARGB, top row first
     * (GL's rows start at the bottom).
     */
    public static void jGLPixelstoARGB(int x, int y, int w, int h, int[] out) {
        IntBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        int[] rgba = new int[w * h];
        buffer.get(rgba);
        boolean little = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int p = rgba[row * w + col];
                int argb;
                if (little) {
                    // bytes R,G,B,A read as 0xAABBGGRR
                    argb = (p & 0xFF00FF00) | ((p << 16) & 0x00FF0000) | ((p >> 16) & 0x000000FF);
                } else {
                    // bytes R,G,B,A read as 0xRRGGBBAA
                    argb = (p >>> 8) | (p << 24);
                }
                out[(h - 1 - row) * w + col] = argb;
            }
        }
    }
}
