package com.synerel.sdk.customui.dialog;

import android.content.DialogInterface;

/**
 * CustomDialogBuilder 按钮的监听：onClick 之后，只有 triggerDismiss 返回 true 时对话框才关闭
 * （普通的 OnClickListener 点完即关）。
 */
public interface CustomDialogOnClickListener extends DialogInterface.OnClickListener {

    boolean triggerDismiss(DialogInterface dialog);
}
