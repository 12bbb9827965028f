/*
 * Shared base for order row views, where each subclass supplies the layout and setData fills the
 * common parts. It shows the add time as a date, the pay total with a currency string, the display
 * status from OrderStatus, the serial number and the first product's image. Clicking the whole row
 * makes the order current in the controller and opens the order detail. A check listener field
 * lets subclasses with a checkbox report selection changes to the hosting list.
 */
package com.britenix.lafaso.order.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.velrara.sdk.uilib.ui.layout.BaseRelativeLayout;
import com.britenix.lafaso.R;
import com.britenix.lafaso.utils.StringUtils;

public abstract class OrderBaseItemView extends BaseRelativeLayout {

    protected TextView mAddTimeTv;
    protected TextView mPayTotalTv;
    protected TextView mStatusTv;

    public OrderBaseItemView(Context context) {
        // The shorter constructors chain to the three-argument form so all setup goes through one
        // super call.
        this(context, null);
    }

    public OrderBaseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderBaseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context) {
        // A subclass layout may lack any of these three views, which leaves them null, so setData
        // checks each one.
        mAddTimeTv = (TextView) findViewById(R.id.order_add_time_tv);
        mPayTotalTv = (TextView) findViewById(R.id.order_price_tv);
        mStatusTv = (TextView) findViewById(R.id.order_status_tv);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Context context) {

    }

    public void setData(final Order order) {
        if (order != null) {
            if (mAddTimeTv != null) {
                // addTime holds seconds and is multiplied by 1000 to get milliseconds. For
                // example, "86400" becomes 86400000 ms before formatting as yyyy-MM-dd.
                String addTime = Utils.formatDate(Long.parseLong(order.addTime) * 1000, "yyyy-MM-dd");
                mAddTimeTv.setText(addTime);
            }

            if (mPayTotalTv != null) {
                Utils.setTextViewText(mPayTotalTv, mContext.getString(R.string.cart_money),
                        order.amounts.payTotal);
            }

            if (mStatusTv != null) {
                String status = OrderStatus.getDisplayOrderStatus(order);
                mStatusTv.setText(status);
            }

            // The listener captures this order, and each setData call replaces it, so a re-bound
            // row opens the new order.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order must be set as current first, because enterOrderDetail receives
                    // only a context.
                    OrderCreator.getOrderController().setCurrentOrder(order);
                    OrderCreator.getOrderController().enterOrderDetail(mContext);
                }
            });

            ((TextView)ViewHolderUtil.get(this, R.id.order_sn_tv)).setText(order.orderSn);
			// Only the first product's image is loaded. The load is skipped when the list is null
			// or empty or the first product has no productInfo, and the image view then keeps its
			// previous content.
			if (order.productList != null && order.productList.size() > 0 && order.productList.get(0).productInfo != null) {
                ImageView mProductImg = ViewHolderUtil.get(this, R.id.order_product_iv);
                String url;
                // Gift images use their URL as-is, while other products go through
                // StringUtils.getListImageUrl.
                if(order.productList.get(0).isGift()){
                   url = order.productList.get(0).productInfo.image;
                }else{
                   url = StringUtils.getListImageUrl(order.productList.get(0).productInfo.image);
                }
                // The cast requires the hosting context to be a FragmentActivity.
                GlideUtils.loadNetImage((FragmentActivity)mContext, url, R.drawable.bg_default_163x206, mProductImg);
            }
        }
    }

    /**
     * Set by the host list. It may be null, so subclasses check it before calling.
     */
    protected OnOrderCheckListener orderCheckListener;

    public void setOrderCheckListener(OnOrderCheckListener orderCheckListener) {
        this.orderCheckListener = orderCheckListener;
    }

    public interface OnOrderCheckListener {
        void orderChecked(boolean isChecked, Order order);
    }
}
