package com.synerel.sdk.makeup.android;

import android.graphics.Bitmap;

/**
 * Represents a set of images about lips.
 */
public class VSLipsTextureInfo {
    /**
     * The full lip image bitmap.
     */
    public Bitmap fullLips;

    /**
     * The upper lip image bitmap.
     */
    public Bitmap upperLips;

    /**
     * The down lip image bitmap.
     */
    public Bitmap downLips;

    /**
     * Stores the three bitmaps as given, with no copies. Any of them may be null.
     */
    public static VSLipsTextureInfo of(Bitmap fullLips, Bitmap upperLips, Bitmap downLips) {
        VSLipsTextureInfo info = new VSLipsTextureInfo();
        info.fullLips = fullLips;
        info.upperLips = upperLips;
        info.downLips = downLips;
        return info;
    }
}
