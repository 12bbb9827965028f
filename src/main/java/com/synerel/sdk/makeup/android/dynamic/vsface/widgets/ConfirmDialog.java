/*
 * A two-button prompt dialog built on BaseDialog with the sdk_makeup_dynamic_confirm_download_temp
 * layout. onCreate looks up the text views, buttons and dividers. All setters and getters use
 * those fields, so they only work after onCreate has run. Text setters skip empty strings and
 * non-positive resource ids, which keeps the layout's own text. Callers supply the click listeners
 * for both buttons.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.makeup.android.resource.R;

/**
 * <p>
 * Description : 下载提示的对话框.<br/>
 */
public final class ConfirmDialog extends BaseDialog {
    private View mHorizontalDividerTitle;
    private TextView mTxtContent;
    private TextView mTxtTitle;
    private Button mLeftButton;
    private Button mRightButton;
    private View mHorizontalDividerContent;
    private View mVerticalDivider;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.layout.sdk_makeup_dynamic_confirm_download_temp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it shows the layout; the findViewById lookups
        // below need views to search.
        super.onCreate(savedInstanceState);

        mTxtContent = (TextView) findViewById(R.id.sdk_makeup_dynamic_content_text);
        mTxtTitle = (TextView) findViewById(R.id.sdk_makeup_dynamic_title_text);
        mLeftButton = (Button) findViewById(R.id.sdk_makeup_dynamic_btn_left);
        mRightButton = (Button) findViewById(R.id.sdk_makeup_dynamic_btn_right);

        mHorizontalDividerContent = findViewById(R.id.sdk_makeup_dynamic_horizontal_divider_content);
        mVerticalDivider = findViewById(R.id.sdk_makeup_dynamic_vertical_divider);
        mHorizontalDividerTitle = findViewById(R.id.sdk_makeup_dynamic_horizontal_divider_title);
    }

    public void setContentText(@StringRes int resid) {
        // Turns the id into a string through the dialog's context and passes it to the String
        // overload, which also skips empty text.
        if (resid > 0) setContentText(context.getResources().getString(resid));
    }

    public void setLeftButtonText(@StringRes int resid) {
        if (resid > 0) setLeftButtonText(context.getResources().getString(resid));
    }

    public void setRightButtonText(@StringRes int resid) {
        if (resid > 0) setRightButtonText(context.getResources().getString(resid));
    }

    public void setContentText(String text) {
        // A null or empty string leaves the current content text as it is, so it cannot be used to
        // clear the text.
        if (!TextUtils.isEmpty(text)) mTxtContent.setText(text);
    }

    public void setLeftButtonText(String text) {
        if (!TextUtils.isEmpty(text)) mLeftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        if (!TextUtils.isEmpty(text)) mRightButton.setText(text);
    }

    public void setLeftBtnClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener. A null listener removes it.
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightBtnClickListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setDividerColor(@ColorRes int resid) {
        // Colours only the content divider and the vertical divider with the resolved colour. A
        // non-positive id leaves both unchanged.
        if (resid > 0) {
            int color = context.getResources().getColor(resid);
            mHorizontalDividerContent.setBackgroundColor(color);
            mVerticalDivider.setBackgroundColor(color);
        }
    }

    public Button getLeftButton() {
        return mLeftButton;
    }

    public Button getRightButton() {
        return mRightButton;
    }

    /**
     * Gives direct access to the content view, for changes the setters don't cover.
     */
    public TextView getContentcView() {
        return mTxtContent;
    }
}
