/*
 * Pull-to-refresh header that grows its arrow, preparation and text images in proportion to the
 * pull distance, and shows a looping fly animation while refreshing. The frame layout drives it
 * through PtrUIHandler callbacks: prepare collapses the images to zero, position changes scale
 * them up to full size, begin shows the loading layout and the full text, complete hides the pull
 * images, and reset restores everything. Full sizes are the images' measured sizes, which it
 * caches along with the header's full height.
 */
package com.britenix.lafaso.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.utils.Utils;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrFrameLayout;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrUIHandler;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.indicator.PtrIndicator;
import com.britenix.lafaso.R;

/***
 * 具备下拉的小蜜蜂
 *
 */
public class BeePtrHeaderView  extends LinearLayout implements PtrUIHandler{
    /**
     * Layout parameter objects are kept and changed in place, then reapplied with setLayoutParams,
     * since changing their fields alone does not relayout the views.
     */
    private ViewGroup.LayoutParams mDownLayoutParams,mUpLayoutParams,mPrepareLayoutParams;
    private RelativeLayout.LayoutParams mTextLayoutParams;
    private ImageView mDownArrowIv,mUpArrowIv,mPrepareIv,mTextIv;
    private LinearLayout mLoadingLayout;
    private Animation mFadeOutAnimation;
    private int mArrowHeight,mPrepareHeight,mTextHeight,mTextBottomTop,mTextWidth; //箭头高度和 蜜蜂预备动画条高度,透明度变化中文字高度，文字到最下面border的距离变化值
    private int mPrepareWidth; //蜜蜂预备动画条宽度
    /**
     * Captured once on the first prepare and used as the divisor in every position scale.
     */
    private int mHeaderHeight;//百分之百时的Header高度

    public BeePtrHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public BeePtrHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bee_ptrheader_layout, this);
        mDownArrowIv = (ImageView) findViewById(R.id.refresh_header_downarrow_image);
        mDownLayoutParams = mDownArrowIv.getLayoutParams();
        mUpArrowIv = (ImageView) findViewById(R.id.refresh_header_uparrow_image);
        mUpLayoutParams = mUpArrowIv.getLayoutParams();
        mPrepareIv = (ImageView) findViewById(R.id.refresh_header_load_prepare_image);
        mPrepareLayoutParams = mPrepareIv.getLayoutParams();
        ImageView mFlyIv = (ImageView) findViewById(R.id.refresh_header_load_fly_image);
        mLoadingLayout = (LinearLayout) findViewById(R.id.refresh_header_loading_layout);
        mTextIv = (ImageView) findViewById(R.id.refresh_header_load_text_image);
        mTextLayoutParams = (RelativeLayout.LayoutParams) mTextIv.getLayoutParams();
        // Right after inflation no measure pass has run yet, so these are usually 0;
        // onUIRefreshPrepare reads them again in that case.
        mArrowHeight = mDownArrowIv.getMeasuredHeight();
        mPrepareHeight = mPrepareIv.getMeasuredHeight();
        mPrepareWidth = mPrepareIv.getMeasuredWidth();
        mTextWidth = mTextIv.getMeasuredWidth();
        mTextHeight = mTextIv.getMeasuredHeight();
        // Full top margin of the text image at full pull: 10dp converted to pixels.
        mTextBottomTop = Utils.dip2px(context, 10);
        mFlyIv.setBackgroundResource(R.drawable.header_bee_fly);
        AnimationDrawable frameAnimation = (AnimationDrawable) mFlyIv.getBackground();
        // The fly animation runs from creation and is only seen when the loading layout becomes
        // visible.
        frameAnimation.start();
        mFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mLoadingLayout.setVisibility(GONE);
        mDownArrowIv.setVisibility(VISIBLE);
        mUpArrowIv.setVisibility(VISIBLE);
        mPrepareIv.setVisibility(VISIBLE);
        mTextIv.setImageAlpha(0);
        // Full sizes are restored only after they have been measured as non-zero; until then the
        // images keep whatever sizes they had.
        if (mArrowHeight != 0 && mPrepareHeight != 0 && mPrepareWidth != 0)
        {
            mDownLayoutParams.height = mArrowHeight;
            mUpLayoutParams.height = mArrowHeight;

            mPrepareLayoutParams.width = mPrepareWidth;
            mPrepareLayoutParams.height = mPrepareHeight;

            mTextLayoutParams.width = mTextWidth;
            mTextLayoutParams.height = mTextHeight;
            mDownArrowIv.setLayoutParams(mDownLayoutParams);
            mUpArrowIv.setLayoutParams(mUpLayoutParams);
            mPrepareIv.setLayoutParams(mPrepareLayoutParams);
        }
        // Text returns below the preparation image with no margin; addRule with 0 clears the
        // bottom alignment that onUIRefreshBegin added.
        mTextLayoutParams.topMargin = 0;
        mTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        mTextLayoutParams.addRule(RelativeLayout.BELOW, R.id.refresh_header_load_prepare_image);
        mTextIv.setLayoutParams(mTextLayoutParams);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Fills in the full sizes if the constructor read zeros.
        if (mArrowHeight == 0 || mPrepareHeight == 0 || mPrepareWidth == 0)
        {
            mArrowHeight = mDownArrowIv.getMeasuredHeight();
            mPrepareHeight = mPrepareIv.getMeasuredHeight();
            mPrepareWidth = mPrepareIv.getMeasuredWidth();
            mTextWidth = mTextIv.getMeasuredWidth();
            mTextHeight = mTextIv.getMeasuredHeight();
        }
        if (mHeaderHeight == 0)
        {
            mHeaderHeight = this.getMeasuredHeight();
        }
        // Everything starts at zero size so that onUIPositionChange can grow it with the pull.
        mDownLayoutParams.height = 0;
        mUpLayoutParams.height = 0;
        mPrepareLayoutParams.width = mPrepareLayoutParams.height = 0;
        mTextLayoutParams.width = mTextLayoutParams.height = 0;
        mDownArrowIv.setLayoutParams(mDownLayoutParams);
        mUpArrowIv.setLayoutParams(mUpLayoutParams);
        mPrepareIv.setLayoutParams(mPrepareLayoutParams);
        mTextIv.setLayoutParams(mTextLayoutParams);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mLoadingLayout.setVisibility(VISIBLE);
        mDownArrowIv.setVisibility(GONE);
        mUpArrowIv.setVisibility(GONE);
        mPrepareIv.setVisibility(GONE);
        // While refreshing, the text is fully opaque, at full size and pinned to the bottom of its
        // parent.
        mTextIv.setImageAlpha(255);
        mTextLayoutParams.width = mTextWidth;
        mTextLayoutParams.height = mTextHeight;
        mTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mTextIv.setLayoutParams(mTextLayoutParams);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Only the pull images are hidden; the loading layout stays visible until onUIReset.
        mDownArrowIv.setVisibility(GONE);
        mUpArrowIv.setVisibility(GONE);
        mPrepareIv.setVisibility(GONE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int currentPos = ptrIndicator.getCurrentPosY();
        // Past the full header height the sizes keep their last values. This relies on
        // onUIRefreshPrepare having set mHeaderHeight, the divisor below.
        if (currentPos <= mHeaderHeight)
        {
            // Multiplying before dividing keeps integer precision: with arrow 40, header 200 and
            // position 50, 40*50/200 = 10, while computing 50/200 first would give 0.
            int currentArrowHeght = mArrowHeight * currentPos / mHeaderHeight;
            mDownLayoutParams.height = currentArrowHeght;
            mUpLayoutParams.height = currentArrowHeght;
            int currentPrepareWidth = mPrepareWidth * currentPos / mHeaderHeight;
            int currentPrepareHeight = mPrepareHeight * currentPos / mHeaderHeight;
            mPrepareLayoutParams.width = currentPrepareWidth;
            mPrepareLayoutParams.height = currentPrepareHeight;
            mDownArrowIv.setLayoutParams(mDownLayoutParams);
            mUpArrowIv.setLayoutParams(mUpLayoutParams);
            mPrepareIv.setLayoutParams(mPrepareLayoutParams);

            // 下拉准备状态
            if (status == 2)
            {
                // Opacity follows the pull fraction, e.g. position 100 of 200 gives 0.5 and alpha
                // (int)127.5 = 127.
                float alpha = (float) currentPos /mHeaderHeight;
                mTextIv.setImageAlpha((int) (255 * alpha));
                int currentTextWidth = mTextWidth * currentPos / mHeaderHeight;
                int currentTextHeight = mTextHeight * currentPos / mHeaderHeight;
                mTextLayoutParams.width = currentTextWidth;
                mTextLayoutParams.height = currentTextHeight;

                // The text's top margin grows from 0 to mTextBottomTop; at half the header height
                // it is half of that.
                int bottomTop = mTextBottomTop * currentPos / mHeaderHeight;

                mTextLayoutParams.topMargin = bottomTop;

                mTextIv.setLayoutParams(mTextLayoutParams);
            }



        }
    }






}
