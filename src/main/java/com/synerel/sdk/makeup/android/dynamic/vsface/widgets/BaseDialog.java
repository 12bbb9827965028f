package com.synerel.sdk.makeup.android.dynamic.vsface.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.android.resource.R;

/**
 * Dialog of the model download flow: the dynamic dialog theme and one content layout, set when the
 * dialog is created.
 */
abstract class BaseDialog extends Dialog {
    protected final Context context;
    private final int layoutRes;

    BaseDialog(@NonNull Context context, @LayoutRes int layoutRes) {
        super(context, R.style.VSSDKDynamic_Dialog);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
    }
}
