/*
 * Concrete share builder bound to the sdk_makeup_app_share layout; the private constructor makes
 * the static builder(), which sets the snapshot up front, the only way to create one.
 */
package com.synerel.sdk.makeup.android.external;

import android.content.Context;
import android.graphics.Bitmap;

import com.synerel.sdk.makeup.camera.R;

public class LFShareBuilder extends BaseShareBuilder<LFShareBuilder> {

    private LFShareBuilder(Context context) {
        super(context, R.layout.sdk_makeup_app_share);
    }

    public static LFShareBuilder builder(Context context, Bitmap snapshotBitmap) {
        return new LFShareBuilder(context).snapshot(snapshotBitmap);
    }
}
