/*
 * Base list adapter for order rows, holding Order objects in mContentData. Subclasses supply
 * transferData, which runs on every notifyDataSetChanged and notifyDataSetInvalidated before
 * observers are told, so data can be reshaped first. The context setup OrderBaseAdapter(Context)
 * is declared void, so it is an ordinary method that must be called after construction and before
 * setData, which needs mContext for the price string and the click handler. setData fills one row
 * from its Order: date, pay total, status, a click that opens order details, and the first
 * product's image.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器
 * 历史订单
 * 失败订单
 */
public abstract class OrderBaseAdapter extends BaseAdapter {

    /**
     * These three view fields are overwritten by every setData call, so they only point at the row
     * bound last.
     */
    protected TextView mAddTimeTv;

    protected TextView mPayTotalTv;

    protected TextView mStatusTv;

    /**
     * Built once from the first bound row and reused for later rows, each time retargeted with
     * id().
     */
    protected AQuery mAQuery;

    /**
     * 订单数据
     */
    protected List<Order> mContentData = new ArrayList<Order>();

    protected Context mContext;

    protected LayoutInflater inflater;

    protected OrderBaseAdapter() {
    }

    /**
     * 初始化上下文和布局加载器
     */
    public void OrderBaseAdapter(Context ctx) {
        mContext = ctx;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mContentData != null ? mContentData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; on a non-empty list an out-of-range position
        // still throws.
        return mContentData != null && mContentData.size() > 0 ? mContentData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 在刷新列表前转换数据
     */
    protected abstract void transferData();

    @Override
    public void notifyDataSetChanged() {
        // transferData runs first so the superclass notifies observers only after the data is
        // ready.
        this.transferData();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        this.transferData();
        super.notifyDataSetInvalidated();
    }

    protected void setData(View convertView, final int position) {
        // A non-numeric addTime or null amounts leaves that field blank. Any other failure is
        // caught and printed, and the row is left partly filled.
        try {
            if (mContentData != null && mContentData.size() > 0) {
                Order info = mContentData.get(position);
                if (info != null) {
                    mAddTimeTv = (TextView) ViewHolderUtil.get(convertView,
                            R.id.order_add_time_tv);
                    if (mAddTimeTv != null) {
                        String dateStr = "";
                        try {
                            // addTime is read as seconds and multiplied by 1000 to get
                            // milliseconds, e.g. "1500" becomes 1500000 ms.
                            dateStr = Utils.formatDate(
                                    Long.parseLong(info.addTime) * 1000L,
                                    "yyyy-MM-dd");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        mAddTimeTv.setText(dateStr);
                    }

                    mPayTotalTv = (TextView) ViewHolderUtil.get(convertView,
                            R.id.order_price_tv);
                    if (mPayTotalTv != null) {
                        if (info.amounts != null) {
                            Utils.setTextViewText(mPayTotalTv, mContext.getString(R.string.cart_money),
                                    info.amounts.payTotal);
                        } else {
                            mPayTotalTv.setText("");
                        }
                    }

                    mStatusTv = (TextView) ViewHolderUtil.get(convertView,
                            R.id.order_status_tv);
                    if (mStatusTv != null) {
                        String dateStr = OrderStatus.getDisplayOrderStatus(info);
                        mStatusTv.setText(dateStr);
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks up the order by position when clicked, not from the bound
                            // info, so a changed list sends the order now at that position.
                            OrderCreator.getOrderController().setCurrentSn(
                                    mContentData.get(position).orderSn);
                            OrderCreator.getOrderController()
                                    .enterOrderDetail(mContext);
                        }
                    });

                    // Only the first product's image is shown; a null productInfo there throws and
                    // lands in the outer catch.
                    if (info.productList != null && info.productList.size() > 0) {
                        if (mAQuery == null)
                            mAQuery = new AQuery(convertView);
                        mAQuery.id((ImageView) ViewHolderUtil.get(convertView,
                                R.id.order_product_iv))
                                .image(info.productList.get(0).productInfo.image,
                                        true, true);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
