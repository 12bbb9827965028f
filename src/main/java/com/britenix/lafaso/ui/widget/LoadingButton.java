/*
 * A relative layout that inflates a label, a progress bar, a left icon and a page-index label, and
 * fills them from styled attributes. The loading methods swap the label and the progress bar by
 * visibility only, and leave the enabled state alone. setEnabled is overridden so that enabling or
 * disabling also recolours the label and index and swaps the background. Colours and backgrounds
 * set to 0 are skipped there, which keeps the current look.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.britenix.lafaso.R;

public class LoadingButton extends RelativeLayout {

    protected View mView;
    protected ProgressBar bar;
    protected TextView mTextView;
    protected LayoutInflater inflater;
    protected LinearLayout layout;
    private ImageView mLeftimg;
    private Context mContext;

    /**
     * Background resource ids for the two enabled states; 0, the default when the attribute is
     * absent, means setEnabled leaves the background as it is.
     */
    private int mEnableBackground;
    private int mDisableBackground;
    /**
     * A colour of 0 is treated as unset by setEnabled, so fully transparent black can never be
     * applied through these fields.
     */
    private int mEnableTxtColor;
    private int mDisableTxtColor;
    private TextView mPageIndex; //页码
    /**
     * Index colour restored when the button is enabled; when disabled, the index takes the
     * disabled text colour instead.
     */
    private int mIndexColor;

    /**
     * Only stores the colour; it is applied on the next setEnabled call.
     */
    public void setEnableTxtColor(int enableTxtColor) {
        this.mEnableTxtColor = enableTxtColor;
    }

    public void setDisableTxtColor(int disableTxtColor) {
        this.mDisableTxtColor = disableTxtColor;
    }


    public LoadingButton(Context context) {
        super(context);
        this.mContext = context;
        init(null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.loading_button, this, true);
        bar = (ProgressBar) mView.findViewById(R.id.bar);
        mTextView = (TextView) mView.findViewById(R.id.text);
        mLeftimg = (ImageView) mView.findViewById(R.id.left_img);
        mPageIndex = (TextView) ViewHolderUtil.get(mView, R.id.page_index);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        if (typedArray != null) {
            String txt = typedArray.getString(0);
            // A missing or empty attribute keeps whatever text the inflated layout already has.
            if (!TextUtils.isEmpty(txt)) {
                mTextView.setText(txt);
            }
            mEnableTxtColor = typedArray.getColor(1, getResources().getColor(R.color.b1));
            mDisableTxtColor = typedArray.getColor(2, getResources().getColor(R.color.d4));
            // The size is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled
            // again.
            int textSize = typedArray.getDimensionPixelSize(5, getResources().getDimensionPixelSize(R.dimen.t4));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mIndexColor = typedArray.getColor(6, getResources().getColor(R.color.d4));
            mPageIndex.setTextColor(mIndexColor);
            mEnableBackground = typedArray.getResourceId(3, 0);
            mDisableBackground = typedArray.getResourceId(4, 0);
            String index = typedArray.getString(7);
            // The index label is made visible only when text is given; otherwise it keeps the
            // visibility from the layout, and its text is set to the (possibly null) value anyway.
            if(!TextUtils.isEmpty(index)){
                mPageIndex.setVisibility(VISIBLE);
            }
            mPageIndex.setText(index);
            typedArray.recycle();
        }

    }

    /**
     * Only swaps visibility; the button stays clickable unless the caller also disables it.
     */
    public void startLoading() {
        mTextView.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);
    }

    public void unLoading() {
        bar.setVisibility(View.GONE);
        mTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Has the same effect as unLoading and loadingSuccess: the bar is hidden and the label is
     * shown again.
     */
    public void loadingFailed() {
        bar.setVisibility(View.GONE);
        mTextView.setVisibility(View.VISIBLE);
    }

    public void loadingSuccess() {
        bar.setVisibility(View.GONE);
        mTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Null or empty text is ignored, so the label keeps its previous text and visibility.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTextView.setText(text);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setText(int resid) {
        mTextView.setText(resid);
        mTextView.setVisibility(View.VISIBLE);
    }
    /**
     * A null drawable or a 0 resource leaves the icon unchanged; neither overload hides it.
     */
    public void showLeftIcon(Drawable drawable){
        if(null != drawable){
            mLeftimg.setImageDrawable(drawable);
            mLeftimg.setVisibility(View.VISIBLE);
        }
    }
    public void showLeftIcon(int res){
        if(0 != res){
            mLeftimg.setImageResource(res);
            mLeftimg.setVisibility(View.VISIBLE);
        }
    }



    public void setTextColor(int color){
        mTextView.setTextColor(color);
    }

    /**
     * This overload goes through TextView's default unit (sp), unlike init, which sets the size in
     * pixels.
     */
    public void setTextSize(int size){
        mTextView.setTextSize(size);
    }

    /**
     * The index colour is changed only inside the text-colour branch, so with a 0 text colour the
     * index keeps its colour too. Example: with the default colours, disabling turns both the
     * label and the index to d4, and enabling restores b1 and mIndexColor.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(enabled){
            if(0 != mEnableTxtColor){
                mTextView.setTextColor(mEnableTxtColor);
                mPageIndex.setTextColor(mIndexColor);
            }
            if(0 != mEnableBackground){
                this.setBackgroundResource(mEnableBackground);
            }
        }else{
            if(0 != mDisableTxtColor){
                mTextView.setTextColor(mDisableTxtColor);
                mPageIndex.setTextColor(mDisableTxtColor);
            }
            if(0 != mDisableBackground){
                this.setBackgroundResource(mDisableBackground);
            }

        }
    }

    /**
     * Always shows the index, even for empty text.
     */
    public void setPageIndex(String index){
        showPageIndex();
        mPageIndex.setText(index);
    }

    /**
     * Uses INVISIBLE, so the index keeps its space in the layout.
     */
    public void hidePageIndex(){
        mPageIndex.setVisibility(INVISIBLE);
    }

    public void showPageIndex(){
        mPageIndex.setVisibility(VISIBLE);
    }

}
