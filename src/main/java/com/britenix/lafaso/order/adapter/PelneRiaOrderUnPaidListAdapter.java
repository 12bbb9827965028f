/*
 * Shows unpaid orders in a list with a checkbox per row, used to choose which orders to pay.
 * transferData loads the unpaid orders from the order controller, pre-checks those whose orderSn
 * appears among the controller's current pay orders, and replaces mContentData with them. setData
 * then binds each row from that list, starting a countdown when the order has hourglass time left.
 * A checkbox click flips Order.isChecked and reports it to the listener given to
 * setOrderSelectListener. getSelOrders reads the checked flags back as a set of order numbers.
 */
package com.britenix.lafaso.order.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.ui.adapter.OrderUnPaidListAdapter;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.britenix.lafaso.R;
import com.britenix.lafaso.utils.StringUtils;

import java.util.HashSet;
import java.util.List;

/**
 * 待付款订单列表
 */
public class PelneRiaOrderUnPaidListAdapter extends OrderUnPaidListAdapter {

    /**
     * Reassigned on each bind, so it holds the image view of the last row that had products, not
     * of any particular row.
     */
    private ImageView mProductImg;
    /**
     * Like the inherited mAddTimeTv, mPayTotalTv and mStatusTv fields, this is reassigned per
     * bind, so it points at the last bound row's checkbox.
     */
    protected CheckBox mOrderCheck;
    /**
     * Must be set through setOrderSelectListener before any checkbox is clicked, because the click
     * handler calls it directly.
     */
    protected IOrderSelectListener mIOrderSelectListener;
    private ImageView mHaiTaoIcon;

    public PelneRiaOrderUnPaidListAdapter(Context context) {
        super(context);
    }

    /**
     * Called after the click has already flipped order.isChecked, so isChecked is the new state.
     */
    public interface IOrderSelectListener {
        void orderSelected(boolean isChecked, Order order);
    }

    /**
     * Binds one row. A non-numeric addTime or null amounts leaves that field blank. Any other
     * exception, for example from parsing a malformed hourglass, is
     * printed and the rest of this row's binding is skipped, so the recycled view keeps what it
     * last showed.
     */
    @Override
    protected void setData(View convertView, int position) {
        try {
            if (mContentData != null && mContentData.size() > 0) {
                final Order order= mContentData.get(position);
                if (order != null) {
                    mAddTimeTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_add_time_tv);
                    if (mAddTimeTv != null) {
                        String addTime = "";
                        try {
                            // addTime is multiplied by 1000 before formatting, so "1700" is passed
                            // as 1700000. Null or non-numeric text throws NumberFormatException
                            // and leaves the date blank.
                            addTime = Utils.formatDate(Long.parseLong(order.addTime)*1000, "yyyy-MM-dd");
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
                    mHaiTaoIcon = (ImageView)ViewHolderUtil.get(convertView,R.id.order_haitao_icon);
                    // Only the exact string "1" shows the icon. Null or any other value hides it,
                    // which also clears the icon from a recycled row.
                    if("1".equals(mContentData.get(position).isHaitaoOrder)){
                        mHaiTaoIcon.setVisibility(View.VISIBLE);
                    }else{
                        mHaiTaoIcon.setVisibility(View.GONE);
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is fixed at bind time, but the order is looked up in
                            // mContentData at click time, so the sn set is whatever sits at that
                            // index when the row is tapped.
                            OrderCreator.getOrderController().setCurrentSn(mContentData.get(position).orderSn);
                            OrderCreator.getOrderController().enterOrderDetail(mContext);
                        }
                    });

                    TextView orderSN = (TextView) ViewHolderUtil.get(convertView,R.id.order_sn_tv);
                    orderSN.setText(order.orderSn);

                    orderTimeTickerView = (TimeTickerView) ViewHolderUtil.get(convertView,R.id.order_time_ticker_tv);
                    // Zero or a negative value hides the ticker, so a recycled row does not keep
                    // another order's countdown.
                    if(Long.parseLong(order.getHourglass()) > 0){
                        orderTimeTickerView.setVisibility(View.VISIBLE);
                        orderTimeTickerView.setTickerFormat("剩余 %s:%s");
                        orderTimeTickerView.start(Long.parseLong(order.getHourglass()));
                        orderTimeTickerView.setTimerListener(new TimeTickerView.TimerListener() {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends, refreshOrder is called with the row
                                // view's context. onTick does nothing.
                                com.synerel.sdk.order.Order.refreshOrder(convertView.getContext());
                            }
                        });
                    }else{
                        orderTimeTickerView.setVisibility(View.GONE);
                    }

                    if (order.productList != null && order.productList.size() > 0) {
                        mProductImg = (ImageView) ViewHolderUtil.get(convertView, R.id.order_product_iv);
                        String url;
                        // Only the first product is shown. A null or empty productList leaves the
                        // image view untouched, so a recycled row keeps its previous image.
                        if(order.productList.get(0).isGift()){
                            url = order.productList.get(0).productInfo.image; //从完整的赠品url中获取图片连接
                        }else{
                            url = StringUtils.getListImageUrl(order.productList.get(0).productInfo.image);//从商品的完整图片链接分析出图片链接
                        }
                        // mContext must be a FragmentActivity. Any other Context throws
                        // ClassCastException here; the outer handler catches it, and the checkbox
                        // binding below is skipped.
                        GlideUtils.loadNetImage((FragmentActivity) mContext, url, R.drawable.bg_default_163x206, mProductImg);

                    }
                    mOrderCheck = (CheckBox) ViewHolderUtil.get(convertView, R.id.order_check);
                    // The checkbox is restored from the model on every bind, so a recycled row
                    // never shows another order's check.
                    mOrderCheck.setChecked(order.isChecked);
                    mOrderCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The model flag is flipped first and then reported. The adapter is
                            // not refreshed, because a CheckBox toggles its own display when
                            // clicked.
                            order.isChecked = !order.isChecked;
                            mIOrderSelectListener.orderSelected(order.isChecked, order);
                        }
                    });
                }
            }

        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void transferData() {
        List<Order> orders = OrderCreator.getOrderController().getUnPaidOrders();
        List<Order> payOrders = OrderCreator.getOrderController().getCurrentPayOrders();

        // 如果当前存在支付订单的话，将Orders中的相同选中Order设置ischecked
        if (orders != null) {
            if(null != payOrders && payOrders.size() > 0) {
                for(Order po : payOrders) {
                    for(Order o : orders) {
                        // Matches are made by orderSn, and each pay order marks at most one unpaid
                        // order: the first with the same sn. While pay orders exist, unmatched
                        // orders keep whatever isChecked value they already had.
                        if(o.orderSn.equals(po.orderSn)) {
                            o.isChecked = true;
                            break;
                        }
                    }
                }
            } else {
                // With no pay orders, every unpaid order is unchecked.
                for(Order o : orders) {
                    o.isChecked = false;
                }
            }
        }

        // A null list leaves mContentData unchanged, so the previous rows stay on screen.
        if (orders != null) {
            mContentData.clear();
            mContentData.addAll(orders);
        }
    }

    public void setOrderSelectListener(IOrderSelectListener mIOrderSelectListener) {
        this.mIOrderSelectListener = mIOrderSelectListener;
    }

    /**
     * Collects the orderSn of every checked row, with duplicates collapsing into one entry. The
     * set is empty when nothing is checked.
     */
    public HashSet<String> getSelOrders() {
        HashSet<String> tmpSn = new HashSet<>();
        for(Order order : mContentData) {
            if(order.isChecked)
                tmpSn.add(order.orderSn);
        }
        return tmpSn;
    }
}
