/*
 * A floating cart badge that shows the cart's item count with a countdown ticker, both read from
 * the Cart SDK each time updateFloatCart is called. A tap anywhere on the widget first notifies an
 * optional FloatCartOnClickListener and then opens the cart screen through Cart.enterCart.
 */
package com.jalsalia.search.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.velrara.sdk.uilib.ui.layout.BaseLinearLayout;
import com.jalsalia.search.R;

public class FloatCart extends BaseLinearLayout implements View.OnClickListener {


    TextView                mCartNumTv;
    TimeTickerView          mCartTimeTv;
    ImageView               mCartImg;
    FloatCartOnClickListener mFloatCartOnClickListener;

    public FloatCart(Context context) {
        super(context);
    }

    public FloatCart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatCart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cart_float_layout;
    }

    @Override
    protected void initView(Context context) {
        mCartNumTv = (TextView) findViewById(R.id.cart_float_num);
        mCartTimeTv = (TimeTickerView) findViewById(R.id.cart_float_timer);
        mCartImg =  (ImageView) findViewById(R.id.cart_float_img);
        setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Context context) {
    }

    /**
     * The count and ticker appear only when all of these hold: a cart detail exists, skuCount is
     * non-empty and not "0", count is non-empty, and the remaining time is positive. Any other
     * state hides both and stops the ticker. Example: skuCount "2" with 0 ms remaining falls to
     * the hidden branch.
     */
    public void updateFloatCart() {
        boolean showNum = false;
        CartDetail cartDetail = Cart.getCartDetail();
        if (null != cartDetail) {
            String skuCount = cartDetail.skuCount;
            long timer = Cart.getRemainingTime();
            if ((!TextUtils.isEmpty(skuCount)) && (!skuCount.equals("0")) && (!TextUtils.isEmpty(cartDetail.count)) && (timer > 0)) {
                mCartNumTv.setVisibility(View.VISIBLE);
                mCartTimeTv.setVisibility(View.VISIBLE);
                mCartNumTv.setText(skuCount);
                mCartTimeTv.startInTimeMillis(timer);
                showNum = true;
            }
        }

        if (!showNum) {
            mCartNumTv.setVisibility(View.GONE);
            mCartTimeTv.setVisibility(View.GONE);
            mCartTimeTv.stop();
        }
    }


    @Override
    public void onClick(View v) {
        // initView registers the click listener on the widget itself, so only clicks on the whole
        // badge arrive here. The external listener is called before the cart opens.
        if (v == this) {
            if (mFloatCartOnClickListener != null) {
                mFloatCartOnClickListener.onClick(v);
            }
            Cart.enterCart(getContext());
        }
    }

    /**
     * Returns the image child, not the whole layout.
     */
    public View getCartView() {
        return mCartImg;
    }

    public void setFloatCartOnClickListener(FloatCartOnClickListener listener)
    {
        mFloatCartOnClickListener = listener;
    }

    public static interface FloatCartOnClickListener
    {
        public void onClick(View view);
    }

}
