/*
 * Placeholder for empty content, built on BaseRelativeLayout from the layout given by
 * getLayoutResId. It shows an icon, a main tip, a summary line and an optional button. Child views
 * are looked up only in initView(Context, AttributeSet); initView(Context) leaves them unset. The
 * EmptyView XML attributes iconImg, tipTv and summaryTv set the first icon and texts, and the
 * setTextData and setBtn methods change them later. The root registers itself as click listener
 * with an empty onClick, so taps on the blank area are consumed.
 */
package com.velrara.sdk.uilib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrara.sdk.uilib.R;
import com.velrara.sdk.uilib.ui.layout.BaseRelativeLayout;

public class EmptyView extends BaseRelativeLayout implements View.OnClickListener {

    public ImageView mIconImg;

    TextView mEmptyTipTv;

    TextView mEmptySummaryTv;

    public LinearLayout mBtnClickLayout;

    TextView mBtnClick;

    /**
     * Resource ids read from XML attributes; -1 means the attribute was not given.
     */
    int mIconImgId;

    int mEmptyTipTvId;

    int mEmptySummaryTvId;

    public LinearLayout mAllLayout;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.empty_view;
    }

    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        mAllLayout = (LinearLayout) findViewById(R.id.all_container);

        mIconImg = (ImageView) findViewById(R.id.icon_img);

        mEmptyTipTv = (TextView) findViewById(R.id.empty_tips);

        mEmptySummaryTv = (TextView) findViewById(R.id.empty_summary);

        mBtnClickLayout = (LinearLayout) findViewById(R.id.btn_click_layout);
        // The button row stays hidden until setBtn is called.
        mBtnClickLayout.setVisibility(GONE);
        mBtnClick = (TextView) findViewById(R.id.btn_click);

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.EmptyView);

        mIconImgId = a.getResourceId(R.styleable.EmptyView_iconImg, -1);
        // With no icon attribute, the image from the layout is kept.
        if (mIconImgId != -1) {
            mIconImg.setImageResource(mIconImgId);
        }
        // Falls back to R.string.empty_tips, so the tip is set even when the attribute is absent.
        mEmptyTipTvId = a.getResourceId(R.styleable.EmptyView_tipTv, R.string.empty_tips);
        if (mEmptyTipTvId != -1) {
            mEmptyTipTv.setText(mEmptyTipTvId);
        }

        mEmptySummaryTvId = a.getResourceId(R.styleable.EmptyView_summaryTv, -1);
        // With no summary attribute, the layout's own summary text is kept.
        if (mEmptySummaryTvId != -1) {
            mEmptySummaryTv.setText(mEmptySummaryTvId);
        }

        // All attribute reads must come before recycle, which hands the TypedArray back for reuse.
        a.recycle();
    }

    @Override
    protected void initListener() {
        // With the empty onClick below, this consumes taps on the root instead of letting them
        // reach views behind it.
        setOnClickListener(this);
    }

    @Override
    protected void initData(Context context) {

    }


    /**
     * 设置文字
     *
     * @param emptyTipId    主要文案
     * @param emptySummaryId 摘要文案
     */
    public void setTextData(int iconId, int emptyTipId, int emptySummaryId) {
        mIconImg.setImageResource(iconId);
        mEmptyTipTv.setText(emptyTipId);
        mEmptySummaryTv.setText(emptySummaryId);
    }

    /**
     * 设置文字
     *
     * @param emptyTipId 主要文案
     */
    public void setTextData(int emptyTipId) {
        mEmptyTipTv.setText(emptyTipId);
    }

    /**
     * 设置文字
     *
     * @param emptyTipString 主要文案
     */
    public void setTextData(String emptyTipString) {
        mEmptyTipTv.setText(emptyTipString);
    }

    /**
     * 设置文字
     *
     * @param emptyTipId 主要文案
     */
    public void setTextData(int iconId, int emptyTipId) {
        mIconImg.setImageResource(iconId);
        mEmptyTipTv.setText(emptyTipId);
        // INVISIBLE hides the summary but keeps its space, so the layout does not shift; the other
        // setters never make it visible again.
        mEmptySummaryTv.setVisibility(INVISIBLE);
    }

    /**
     * 设置btn及监听的方法
     *
     * @param textId          btn中间文字
     * @param onClickListener 监听方法
     */
    public void setBtn(int textId, OnClickListener onClickListener) {
        mBtnClickLayout.setVisibility(VISIBLE);
        // The listener goes on the whole button row, so the area around the text is clickable too.
        mBtnClickLayout.setOnClickListener(onClickListener);
        mBtnClick.setText(textId);
    }

    /**
     * 设置btn左边图片icon
     */
    public void setBtnLeftDrawable(int LeftIconId) {
        Drawable drawable = mContext.getResources().getDrawable(LeftIconId);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mBtnClick.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {

    }

    public ImageView getIcon() {
        return mIconImg;
    }

    /**
     * 设置背景色
     */
    public void setBackgroundCustom(int color) {
        // setBackgroundResource expects a resource id, so color must be a color or drawable
        // resource, not an ARGB value.
        if (mAllLayout != null) {
            mAllLayout.setBackgroundResource(color);
        }
    }
}
