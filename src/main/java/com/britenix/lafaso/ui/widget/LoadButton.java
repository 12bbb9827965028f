/*
 * A compound button that inflates a layout holding a label, a progress bar and a success label,
 * fills them from styled attributes, and then shows one of four looks. setState is the single
 * switch between looks: it records the state and hands setView a fixed set of enabled flag,
 * background and the three visibilities. The background setters only store resource ids, and those
 * ids take effect at the next setState call.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;

public class LoadButton extends LinearLayout{

    /**
     * 当前是停用中
     */
    public static final int STATE_DISABLE = 0;

    /**
     * 可用
     */
    public static final int STATE_ENABLED = 1;

    /**
     * 加载中
     */
    public static final int STATE_LOADING = 2;

    /**
     * 已成功
     */
    public static final int STATE_SUCCESS = 3;

    private RelativeLayout mAllLayout;
    private TextView mEnableTv;
    private ProgressBar mBarLoading;
    private TextView mSuccessTv;
    /**
     * Resource id of the icon drawn to the left of the success text; it falls back to the bundled
     * success icon when the attribute is absent.
     */
    private int mSuccessIcon;
    /**
     * Matches the setState(STATE_ENABLED) call in init, so getState reports ENABLED even before
     * any caller sets a state.
     */
    private int mState = STATE_ENABLED;
    private int mBgDisable;
    private int mBgEnable;
    private int mBgSuccess;
    private Context mContext;

    public LoadButton(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public LoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(mContext, R.layout.pms_activate_button, this);
        mAllLayout = (RelativeLayout) findViewById(R.id.all_layout);
        mEnableTv = (TextView) findViewById(R.id.enable_tv);
        mBarLoading = (ProgressBar) findViewById(R.id.bar_loading);
        mSuccessTv = (TextView) findViewById(R.id.success_tv);
        // Attributes are read by position in the MyButton styleable, so changing that styleable's
        // order changes which value each index below returns.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyButton);
        if (typedArray != null) {
            // getString returns null when the attribute is not set, and the label then shows no
            // text.
            String enableString = typedArray.getString(0);
            mEnableTv.setText(enableString);
            int enableTxColor = typedArray.getColor(2, getResources().getColor(R.color.white));
            mEnableTv.setTextColor(enableTxColor);
            String successString = typedArray.getString(1);
            mSuccessTv.setText(successString);
            int successTxColor = typedArray.getColor(3, getResources().getColor(R.color.white));
            mSuccessTv.setTextColor(successTxColor);
            mSuccessIcon = typedArray.getResourceId(7, R.drawable.btn_success_icon);
            Drawable drawable = getResources().getDrawable(mSuccessIcon);
            mSuccessTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // Background ids are read before setState runs below, so the first setState call
            // already has real drawables to apply.
            mBgDisable = typedArray.getResourceId(5, R.drawable.bg_btn_activte_disable);
            mBgEnable = typedArray.getResourceId(4, R.drawable.bg_btn_activte_enable);
            mBgSuccess = typedArray.getResourceId(6, R.drawable.bg_btn_activte_success);
            // Applies the enabled look once the views and backgrounds are ready; recycle comes
            // after because the TypedArray must not be used after recycle.
            setState(STATE_ENABLED);
            typedArray.recycle();
        }
    }

    /**
     * Any value outside the four constants is still stored in mState, but the views keep their
     * previous look because the default branch does nothing.
     */
    public void setState(int state) {
        this.mState = state;
        switch (state) {
            case STATE_DISABLE:
                setView(false,mBgDisable,View.VISIBLE,View.GONE,View.GONE);
                break;
            case STATE_ENABLED:
                setView(true,mBgEnable, View.VISIBLE, View.GONE, View.GONE);
                break;
            case STATE_LOADING:
                // Loading reuses the disabled background and disables the view, so the button
                // cannot be tapped again while the progress bar shows.
                setView(false,mBgDisable, View.GONE, View.VISIBLE, View.GONE);
                break;
            case STATE_SUCCESS:
                setView(false,mBgSuccess, View.GONE, View.GONE, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * The background goes on the inner layout rather than on this view, while the enabled flag is
     * set on this view itself.
     */
    private void setView(boolean enabled, int bgResId, int activateTvVisible, int loadingVisible, int successTvVisible) {
        setEnabled(enabled);
        mAllLayout.setBackgroundResource(bgResId);
        mEnableTv.setVisibility(activateTvVisible);
        mBarLoading.setVisibility(loadingVisible);
        mSuccessTv.setVisibility(successTvVisible);
    }
    /**
     * Only stores the id; the new background appears after the next setState call that uses it.
     */
    public void setBgEnable(int bgEnable) {
        mBgEnable = bgEnable;
    }

    public void setBgDisable(int bgDisable) {
        mBgDisable = bgDisable;
    }

    public void setBgSuccess(int bgSuccess) {
        mBgSuccess = bgSuccess;
    }

    public TextView getSuccessTv(){
       return mSuccessTv;
    }

    public TextView getEnableTv(){
        return mEnableTv;
    }
}
