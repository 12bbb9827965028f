/*
 * Shows a centered loading dialog built from the loading layout and the simple progress style,
 * which the back key can cancel but outside touches cannot. show and dismiss call start and stop
 * hooks around the framework calls.
 */
package com.synerel.sdk.customui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.widget.customeprogressbar.ProgressBarCircularIndeterminate;

public class CustomProgressDialog extends Dialog {

    private ProgressBarCircularIndeterminate mLoadingProgress;

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomUIStyle_SimpleProgressDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_loadingview);

        // Edits the window attributes in place so the dialog sits in the middle of the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;

        if (mLoadingProgress == null) {
            // Lookup works because setContentView ran above.
            mLoadingProgress = (ProgressBarCircularIndeterminate) findViewById(R.id.loading_progress_show);
        }
    }

    private void stopProgressLoading() {
    }

    private void startProgressLoading() {
    }

    @Override
    public void dismiss() {
        // Stop runs before super.dismiss, while the view is still attached; start runs after
        // super.show, once it is on screen.
        stopProgressLoading();
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        startProgressLoading();
    }
}
