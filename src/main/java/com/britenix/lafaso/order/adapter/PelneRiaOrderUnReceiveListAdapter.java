/*
 * Binds unreceived orders in a list, where each row shows the date, pay total, status, order
 * number and first product image, plus a logistics button. Tapping the row opens the order detail,
 * and tapping the button opens the logistics view. Both handlers first set the order controller's
 * current sn from the order at that row's position.
 */
package com.britenix.lafaso.order.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cart.ui.adapter.OrderUnReceiveListAdapter;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.britenix.lafaso.R;
import com.britenix.lafaso.utils.StringUtils;

/**
 * 待收货订单列表
 */
public class PelneRiaOrderUnReceiveListAdapter extends OrderUnReceiveListAdapter {

    /**
     * Reassigned on each bind, so it holds the image view of the last row that had products.
     */
    private ImageView mProductImg;

    public PelneRiaOrderUnReceiveListAdapter(Context context) {
        super(context);
    }

    /**
     * Binds one row. A non-numeric addTime or null amounts leaves that field blank. Any other
     * exception is printed and ends binding for this row early, leaving recycled contents in place.
     */
    @Override
    protected void setData(View convertView, int position) {
        try {
            if (mContentData != null && mContentData.size() > 0) {
                final Order order = mContentData.get(position);
                if (order != null) {
                    mAddTimeTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_add_time_tv);
                    if (mAddTimeTv != null) {
                        String addTime = "";
                        try {
                            // Multiplied by 1000 before formatting, so "1700" becomes 1700000.
                            // Null or non-numeric text is caught and leaves the date blank.
                            addTime = Utils.formatDate(Long.parseLong(order.addTime) * 1000, "yyyy-MM-dd");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        mAddTimeTv.setText(addTime);
                    }

                    mPayTotalTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_price_tv);
                    if (mPayTotalTv != null) {
                        if (order.amounts != null) {
                            Utils.setTextViewText(mPayTotalTv, mContext.getString(R.string.cart_money), order.amounts.payTotal);
                        } else {
                            mPayTotalTv.setText("");
                        }
                    }

                    mStatusTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_status_tv);
                    if (mStatusTv != null) {
                        String status = OrderStatus.getDisplayOrderStatus(order);
                        mStatusTv.setText(status);
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is fixed at bind time, but the order is looked up at click
                            // time, so the sn comes from whatever sits at that index when the row
                            // is tapped.
                            OrderCreator.getOrderController().setCurrentSn(mContentData.get(position).orderSn);
                            OrderCreator.getOrderController().enterOrderDetail(mContext);
                        }
                    });

                    TextView orderSn = (TextView)ViewHolderUtil.get(convertView, R.id.order_sn_tv);
                    orderSn.setText(order.orderSn);

                    Button logisticsBtn = (Button)ViewHolderUtil.get(convertView, R.id.order_logistics_btn);
                    logisticsBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sets the current sn on the inherited orderController field, rather
                            // than on OrderCreator.getOrderController() as the row click does.
                            orderController.setCurrentSn(mContentData.get(position).orderSn);
                            LogisticsCreator.getLogisticsController().showLogistics(mContext);
                        }
                    });

                    // A null or empty productList leaves the image view untouched, so a recycled
                    // row can keep another order's image.
                    if (order.productList != null && order.productList.size() > 0) {
                        mProductImg = (ImageView) ViewHolderUtil.get(convertView, R.id.order_product_iv);
                        String url;
                        if(order.productList.get(0).isGift()){
                            url = order.productList.get(0).productInfo.image; //从完整的赠品url中获取图片连接
                        }else {
                            url = StringUtils.getListImageUrl(order.productList.get(0).productInfo.image);//从商品的完整图片链接分析出图片链接
                        }
                        // mContext must be a FragmentActivity. Otherwise the cast throws and the
                        // outer handler only prints the exception.
                        GlideUtils.loadNetImage((FragmentActivity) mContext, url, R.drawable.bg_default_163x206, mProductImg);
                    }
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
