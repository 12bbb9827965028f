/*
 * Holds one lipstick shade: style codes, colors, and three textures indexed as full, upper and
 * lower lip. It turns the texture bitmaps into a VSLipsTextureInfo. That conversion uses up the
 * textures: the bitmap references are cleared whether or not all three were present.
 */
package com.synerel.sdk.makeup.android.internal.parameters;

import android.graphics.Bitmap;

import com.synerel.sdk.makeup.android.VSLipsTextureInfo;
import com.synerel.sdk.makeup.android.internal.service.VSMakeupTexture;

public class VSLipstickParameters {

    /**
     * Slot positions in the textures array; the KEY_ constants share the same values.
     */
    public static final int INDEX_FULL = 0;
    public static final int INDEX_UPPER = 1;
    public static final int INDEX_DOWN = 2;

    public static final int KEY_FULL = INDEX_FULL;
    public static final int KEY_UPPER = INDEX_UPPER;
    public static final int KEY_DOWN = INDEX_DOWN;

    public int[] rgbs;
    public VSMakeupTexture[] textures;

    /**
     * Both style codes stay -1 unless the full constructor sets them.
     */
    public int lipStyle = -1;
    public int lightStyle = -1;

    public VSLipstickParameters() {}

    public VSLipstickParameters(int lipStyle, int lightStyle, int[] rgbs, VSMakeupTexture[] textures) {
        this.lipStyle = lipStyle;
        this.lightStyle = lightStyle;
        this.rgbs = rgbs;
        this.textures = textures;
    }

    /**
     * Returns null unless textures has exactly three entries and each one holds a bitmap; a
     * two-element array, for example, gives null. Afterwards the textures no longer hold their
     * bitmaps, so a second call also returns null.
     */
    public VSLipsTextureInfo getLipsTexture() {
        VSLipsTextureInfo textureInfo = null;
        Bitmap full = getBm(INDEX_FULL);
        Bitmap upper = getBm(INDEX_UPPER);
        Bitmap down = getBm(INDEX_DOWN);
        if (full != null && upper != null && down != null) {
            textureInfo = VSLipsTextureInfo.of(full, upper, down);
        }

        recycleTexture();
        return textureInfo;
    }

    /**
     * Only the bitmap references are dropped; the texture objects stay in the array.
     */
    private void recycleTexture() {
        if (textures != null) {
            for (VSMakeupTexture texture : textures) {
                if (texture != null) {
                    // 交由GC处理
                    texture.textureImage = null;
                }
            }
        }
    }

    private Bitmap getBm(int idx) {
        Bitmap bitmap = null;
        // The exact-length check keeps indexes 0 to 2 in range; arrays longer than three are
        // rejected as well.
        if (textures != null && textures.length == 3) {
            VSMakeupTexture texture = textures[idx];
            if (texture != null) {
                bitmap = texture.textureImage;
            }

        }
        return bitmap;
    }
}
