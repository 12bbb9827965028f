/*
 * A progress dialog for downloading models, built on BaseDialog with the
 * sdk_makeup_dynamic_download_dialog_temp layout. onCreate binds the title, file-size label,
 * progress bar, progress text and cancel button. The setters later change those views in place
 * while the download runs. Each setter skips empty text, and setters work only once onCreate has
 * filled the fields.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.makeup.android.resource.R;

/**
 * <p>
 * Description : 下载模型的Diaglog.<br/>
 */
public class DownloadDialog extends BaseDialog {

    private TextView mTxtTitle;
    private TextView mTxtLoadingTip;
    private ProgressBar mProgressBar;
    private Button mBtnCancel;
    private TextView mTxtDownloadFileSize;

    public DownloadDialog(@NonNull Context context) {
        super(context, R.layout.sdk_makeup_dynamic_download_dialog_temp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the lookups so that the layout's views exist when findViewById searches for
        // them.
        super.onCreate(savedInstanceState);

        mBtnCancel = (Button) findViewById(R.id.sdk_makeup_dynamic_btn_cancel);
        mTxtTitle = (TextView) findViewById(R.id.sdk_makeup_dynamic_title_text);
        mTxtDownloadFileSize = (TextView) findViewById(R.id.sdk_makeup_dynamic_download_tip_file_size);
        mProgressBar = (ProgressBar) findViewById(R.id.sdk_makeup_dynamic_progress_bar);
        mTxtLoadingTip = (TextView) findViewById(R.id.sdk_makeup_dynamic_txt_loading_progress);
    }

    /**
     * 用于设置取消按钮的事件监听
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        mBtnCancel.setOnClickListener(listener);
    }

    public void setProgressText(@StringRes int resid) {
        // A non-positive id is ignored. Otherwise the string comes from the dialog's context, and
        // the String overload then skips empty text.
        if (resid > 0) setProgressText(context.getResources().getString(resid));
    }

    /**
     * 动态改变进度提示文字
     */
    public void setProgressText(String text) {
        // Empty text keeps the previous tip, so repeated updates with no text leave the last
        // progress message in place.
        if (!TextUtils.isEmpty(text)) mTxtLoadingTip.setText(text);
    }

    /**
     * 设置显示的大小信息
     *
     * @param text 下载的内容大小
     */
    public void setDownloadFileSize(String text) {
        if (!TextUtils.isEmpty(text)) mTxtDownloadFileSize.setText(text);
    }

    /**
     * 设置Title的内容
     */
    public void setTxtTitle(String text) {
        // A null or empty title keeps the layout's default title.
        if (!TextUtils.isEmpty(text)) mTxtTitle.setText(text);
    }
}
