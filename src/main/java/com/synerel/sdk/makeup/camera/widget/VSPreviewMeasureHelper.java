/*
 * Computes measure specs for a preview view so that it keeps the camera preview's aspect ratio
 * while covering its whole container. It enlarges one side and keeps the container size and each
 * side's original mode, so the result may be larger than the container. Without usable preview
 * info the incoming specs are returned unchanged.
 */
package com.synerel.sdk.makeup.camera.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.synerel.sdk.makeup.camera.VSCameraPreviewInfo;

public class VSPreviewMeasureHelper {

    private VSPreviewMeasureHelper() {
    }

    @NonNull
    public static VSPreviewMeasureResult measure(int widthMeasureSpec, int heightMeasureSpec, @Nullable VSCameraPreviewInfo previewInfo) {
        return measure(widthMeasureSpec, heightMeasureSpec, previewInfo, null);
    }

    @NonNull
    public static VSPreviewMeasureResult measure(int widthMeasureSpec, int heightMeasureSpec, @Nullable VSCameraPreviewInfo previewInfo, @Nullable VSPreviewMeasureResult result) {
        // A passed result is filled in and returned, so callers can reuse one instance.
        if (result == null) {
            result = new VSPreviewMeasureResult();
        }
        if (previewInfo != null) {
            // Non-positive preview sizes would make the ratio meaningless, so the specs pass
            // through as given.
            if (previewInfo.getPreviewWidth() > 0 && previewInfo.getPreviewHeight() > 0) {
                int previewWidth = previewInfo.getPreviewWidth();
                int previewHeight = previewInfo.getPreviewHeight();
                int containerWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                int containerHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
                int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
                // 按预览宽高比放大其中一边，使视图保持预览比例并覆盖整个容器
                float previewRatio = previewWidth / (float) previewHeight;

                // When rotated, the preview width lies along the view height. For example, with a
                // 1280x720 preview (ratio about 1.78) and a 1080x2200 container, scaleHeight is
                // about 1920, which is below 2200, so the width becomes 2200/1.78, about 1237.
                if (previewInfo.isRotateVertical()) {
                    int scaleHeight = (int) (containerWidth * previewRatio);
                    if (scaleHeight < containerHeight) {
                        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (containerHeight / previewRatio), widthMode);
                    } else {
                        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(scaleHeight, heightMode);
                    }
                } else {
                    // For example, with the same preview and a 1920x1000 container, scaleWidth is
                    // about 1777, below 1920, so the height grows to about 1080.
                    int scaleWidth = (int) (containerHeight * previewRatio);
                    if (scaleWidth < containerWidth) {
                        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (containerWidth / previewRatio), heightMode);
                    } else {
                        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(scaleWidth, widthMode);
                    }
                }
            }
        }
        result.widthMeasureSpec = widthMeasureSpec;
        result.heightMeasureSpec = heightMeasureSpec;
        return result;
    }
}
