/*
 * Builds its layout in code: a text block with channel, version, environment, device id and OS,
 * followed by a button that starts UserLogManager.uploadLog. Subclasses supply only the channel
 * and the environment flag. The reply comes back through done, which updates the button and shows
 * a toast.
 */
package com.velrara.sdk.userlog.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.statistics.util.Utils;
import com.velrara.sdk.userlog.UserLogManager;

/**
 * 彩蛋页：显示渠道、版本、设备等信息，可把本地日志上传。子类给出渠道和是否测试环境。
 */
public abstract class EggsActivity extends Activity {

    private Button mUploadBtn;

    protected abstract String getChannel();

    protected abstract boolean isTestEvm();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16dp converted to pixels and truncated.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView info = new TextView(this);
        info.setText("渠道: " + getChannel()
                + "\n版本: " + Utils.getVersion()
                + "\n环境: " + (isTestEvm() ? "测试" : "正式")
                + "\n设备ID: " + Utils.getMid()
                + "\n系统: Android " + Build.VERSION.RELEASE + " (" + Build.MODEL + ")");
        root.addView(info);

        mUploadBtn = new Button(this);
        mUploadBtn.setText("上传日志");
        mUploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the reply arrives, so a second tap cannot start another upload;
                // done turns it back on after both success and failure.
                mUploadBtn.setEnabled(false);
                UserLogManager.uploadLog(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        done("日志上传成功");
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        // A null status still gives a failure toast, with an empty reason.
                        done("日志上传失败: " + (status == null ? "" : status.getMessage()));
                    }
                });
            }
        });
        root.addView(mUploadBtn);
        setContentView(root);
    }

    private void done(final String message) {
        // Posted to the UI thread so done can be called from whatever thread the callback runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUploadBtn.setEnabled(true);
                ToastUtils.showToast(message);
            }
        });
    }
}
