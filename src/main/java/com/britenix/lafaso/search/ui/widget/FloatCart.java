/*
 * A floating cart button that shows the cart's item count and a countdown of the cart's remaining
 * time, and opens the cart when tapped. updateFloatCart reads the current cart state and either
 * shows both the badge and the timer or hides both. A tap goes to an optional listener first and
 * then into the cart.
 */
package com.britenix.lafaso.search.ui.widget;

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
import com.britenix.lafaso.R;

public class FloatCart extends BaseLinearLayout implements View.OnClickListener {

    ImageView mCartImg;
    TextView mCartNumTv;
    TimeTickerView mCartTimeTv;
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
        // The child views exist only after this runs, and updateFloatCart and getCartView depend
        // on them.
        mCartNumTv = (TextView) findViewById(R.id.cart_float_num);
        mCartTimeTv = (TimeTickerView) findViewById(R.id.cart_float_timer);
        mCartImg = (ImageView) findViewById(R.id.cart_float_img);
        setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Context context) {

    }

    public void updateFloatCart() {
        CartDetail cartDetail = Cart.getCartDetail();
        if (cartDetail != null) {
            String skuCount = cartDetail.skuCount;
            long timeMillis = Cart.getRemainingTime();
            // The badge and timer show only when the count text is present and not "0", the total
            // count is present and time remains; e.g. skuCount "2" with 90000 ms left shows "2"
            // and starts the ticker at 90000 ms.
            if (!TextUtils.isEmpty(skuCount) && !skuCount.equals("0") && !TextUtils.isEmpty(cartDetail.count)
                    && timeMillis > 0) {
                mCartNumTv.setVisibility(View.VISIBLE);
                mCartTimeTv.setVisibility(View.VISIBLE);
                mCartNumTv.setText(skuCount);
                mCartTimeTv.startInTimeMillis(timeMillis);
                return;
            }
        }
        // Every other state, including a missing cart detail, hides both views and stops the
        // ticker.
        mCartNumTv.setVisibility(View.GONE);
        mCartTimeTv.setVisibility(View.GONE);
        mCartTimeTv.stop();
    }

    @Override
    public void onClick(View v) {
        // The layout registers itself as its own click listener, so only clicks on the whole cart
        // are handled here.
        if (v == this) {
            if (mFloatCartOnClickListener != null) {
                mFloatCartOnClickListener.onClick(v);
            }
            Cart.enterCart(getContext());
        }
    }

    public View getCartView(){
        return mCartImg;
    }

    public interface FloatCartOnClickListener {
        void onClick(View view);
    }

    public void setFloatCartOnClickListener(FloatCartOnClickListener floatCartOnClickListener) {
        this.mFloatCartOnClickListener = floatCartOnClickListener;
    }

}
