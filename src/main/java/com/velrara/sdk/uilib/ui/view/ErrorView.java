package com.velrara.sdk.uilib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrara.sdk.uilib.R;
import com.velrara.sdk.uilib.ui.layout.BaseRelativeLayout;

/**
 * Error state of a page: an icon, a tip and a retry button whose click the page sets with setBtn.
 * Like EmptyView it consumes taps on its empty area.
 */
public class ErrorView extends BaseRelativeLayout implements View.OnClickListener {

    public LinearLayout mAllLayout;

    public ImageView mIconImg;

    TextView mErrorTipTv;

    public LinearLayout mBtnClickLayout;

    public ErrorView(Context context) {
        super(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.error_view;
    }

    @Override
    protected void initView(Context context) {
        mAllLayout = (LinearLayout) findViewById(R.id.all_container);
        mIconImg = (ImageView) findViewById(R.id.icon_img);
        mErrorTipTv = (TextView) findViewById(R.id.error_tips);
        mBtnClickLayout = (LinearLayout) findViewById(R.id.btn_click_layout);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
    }

    @Override
    protected void initListener() {
        setOnClickListener(this);
    }

    @Override
    protected void initData(Context context) {
    }

    /**
     * The retry button runs onClickListener.
     */
    public void setBtn(View.OnClickListener onClickListener) {
        mBtnClickLayout.setVisibility(VISIBLE);
        mBtnClickLayout.setOnClickListener(onClickListener);
    }

    public void setTextData(String errorTip) {
        mErrorTipTv.setText(errorTip);
    }

    /**
     * @param color a colour or drawable resource id
     */
    public void setBackgroundCustom(int color) {
        if (mAllLayout != null) {
            mAllLayout.setBackgroundResource(color);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
