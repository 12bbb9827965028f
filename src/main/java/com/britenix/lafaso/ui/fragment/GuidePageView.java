/*
 * Shows one guide screen made of a background image, a foreground image, an optional page
 * indicator and a home button. setData only stores resource ids, and updateData applies them to
 * the image views found in initView, so updateData must come after both. setGoMainListenerListener
 * stores the callback and makes the home button visible, and a tap on that button calls goToHome.
 */
package com.britenix.lafaso.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velrara.sdk.uilib.ui.layout.BaseLinearLayout;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.activity.NewGuideActivity;

/**
 * @Description 引导页View
 */
public class GuidePageView extends BaseLinearLayout implements View.OnClickListener {
    int mBgImgRes;
    int mGuideImgRes;
    ImageView mGuideImg;
    ImageView mGuideBgImg;
    ImageView mBtnHome;
    ImageView mIndicator;
    int mGuideIndicatorRes;
    NewGuideActivity.GoMainListener mListener;
    public GuidePageView(Context context) {
        super(context);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.guide_item_layout;
    }
    @Override
    protected void initView(Context context) {
        mGuideImg = (ImageView) findViewById(R.id.guild_iamge);
        mGuideBgImg = (ImageView) findViewById(R.id.guide_bgimage);
        mBtnHome = (ImageView)findViewById(R.id.btn_home);
        mIndicator = (ImageView) findViewById(R.id.guild_indicator);
    }
    @Override
    protected void initListener() {
        mBtnHome.setOnClickListener(this);
    }
    @Override
    protected void initData(Context context) {

    }

    /**
     * 设置数据
     */
    public void setData(int bgImgRes, int guideImgRes, int guideIndicatorRes) {
        this.mBgImgRes = bgImgRes;
        this.mGuideImgRes = guideImgRes;
        this.mGuideIndicatorRes = guideIndicatorRes;
    }
    /**
     * 设置数据
     */
    public void setData(int bgImgRes, int guideImgRes) {
        this.mBgImgRes = bgImgRes;
        this.mGuideImgRes = guideImgRes;
    }
    /**
     * 更新数据
     */
    public void updateData() {
        mGuideBgImg.setImageResource(mBgImgRes);
        mGuideImg.setImageResource(mGuideImgRes);
        // An id of zero means no indicator, so the layout's own image stays. The two-argument
        // setData never sets this id, which keeps its previous value, zero at first.
        if (mGuideIndicatorRes != 0){
            mIndicator.setImageResource(mGuideIndicatorRes);
        }
    }
    public void setGoMainListenerListener(NewGuideActivity.GoMainListener listener) {
        mListener = listener;
        // If the button has not been looked up yet, the listener is still stored but the button's
        // visibility is left unchanged.
        if (mBtnHome != null){
            mBtnHome.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == mBtnHome){
            // A tap before any listener is set does nothing.
            if (mListener != null){
                mListener.goToHome();
            }
        }
    }
}
