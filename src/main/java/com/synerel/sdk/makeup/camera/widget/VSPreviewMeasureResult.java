/*
 * Holds the width and height measure specs computed by VSPreviewMeasureHelper, still encoded as
 * MeasureSpec values rather than pixel sizes.
 */
package com.synerel.sdk.makeup.camera.widget;

public class VSPreviewMeasureResult {

    public int widthMeasureSpec;

    public int heightMeasureSpec;

    public VSPreviewMeasureResult() {
    }

    public VSPreviewMeasureResult(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }

}
