/*
 * Base for order-detail screens: binds the order_base_detail views, asks the shared order
 * controller for the current order's details and fills the views from whatever order the
 * controller holds. initData shows the cached order at once through setData and also requests
 * fresh details; a successful answer runs setData again, so setData has to be safe to repeat. The
 * title bar's right button offers cancelling when the order's status allows it, and a confirmed
 * cancel calls the controller and, on success, closes the activity. Subclasses add panels by
 * overriding initView and setData and calling up.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderProductAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;

public abstract class OrderDetailBaseFragment extends BaseFragment {

    protected TextView order_sn_TV;
    protected TextView order_time_TV;
    protected TextView order_pay_type_TV;
    protected TextView order_status_TV;
    protected View receive_LL;
    protected TableRow order_invoice_panel_TR;
    protected TextView order_consignee_TV;
    protected TextView order_mobile_TV;
    protected TextView order_address_TV;
    protected TextView order_invoice_TV;

    /**
     * 收货日期
     */
    protected TextView order_receive_time_TV;
    /**
     * 订单金额
     */
    protected TextView order_product_total_TV;
    /**
     * 钱包抵扣金额
     */
    protected TextView order_wallet_money_TV;
    
    /**
     * VP花抵扣金额
     */
    protected TextView order_pollen_money_tv;
    
    /**
     * 折扣金额
     */
    protected TextView order_favourable_money_TV;
    /**
     * 应付金额
     */
    protected TextView order_pay_total_TV;
    /**
     * 优惠券金额
     */
    protected TextView order_coupon_total_TV;
    /**
     * 运费
     */
    protected TextView order_shipping_fee_TV;
    protected ViewGroup order_product_custom_VG;

    /**
     * 请求类
     */
    protected OrderController mController;
    /**
     * 订单详情里面的订单
     */
    protected Order mOrder;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_base_detail;
    }

    @Override
    protected void initView(View view) {
        order_sn_TV = (TextView) view.findViewById(R.id.order_sn_tv);
        order_time_TV = (TextView) view.findViewById(R.id.order_time_tv);
        order_pay_type_TV = (TextView) view.findViewById(R.id.order_pay_type_tv);
        order_status_TV = (TextView) view.findViewById(R.id.order_status_tv);

        order_invoice_panel_TR = (TableRow) view.findViewById(R.id.order_invoice_panel_tr);
        receive_LL = view.findViewById(R.id.receive_info_ll);
        // The receiver fields are looked up inside receive_info_ll, so the layout must nest them
        // in that container; without it this lookup throws.
        order_consignee_TV = (TextView) receive_LL.findViewById(R.id.order_consignee_tv);
        order_mobile_TV = (TextView) receive_LL.findViewById(R.id.order_mobile_tv);
        order_address_TV = (TextView) receive_LL.findViewById(R.id.order_address_tv);
        order_invoice_TV = (TextView) receive_LL.findViewById(R.id.order_invoice_tv);
        order_receive_time_TV = (TextView) view.findViewById(R.id.order_receive_time_tv);
        order_product_total_TV = (TextView) view.findViewById(R.id.order_product_total_tv);
        order_wallet_money_TV = (TextView) view.findViewById(R.id.order_wallet_money_tv);
        order_pollen_money_tv = (TextView) view.findViewById(R.id.order_pollen_money_tv);
        order_favourable_money_TV = (TextView) view.findViewById(R.id.order_ex_fav_money_tv);
        order_pay_total_TV = (TextView) view.findViewById(R.id.order_pay_total_tv);
        order_coupon_total_TV = (TextView) view.findViewById(R.id.order_coupon_total_tv);
        order_shipping_fee_TV = (TextView) view.findViewById(R.id.order_shipping_fee_tv);
        order_product_custom_VG = (ViewGroup) view.findViewById(R.id.order_product_custom_ll);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        mController = OrderCreator.getOrderController();
        // The request is sent first and setData then fills the screen from the controller's
        // current order without waiting; the success callback fills it again with the answer.
        requestOrderDetail(true);
        setData();
    }

    protected void requestOrderDetail(final boolean showProgress) {

        // Captured once so the progress and error calls use the same context even if the fragment
        // has been detached when the callback runs.
        final Context context = getActivity();

        if (showProgress) {
            CartSupport.showProgress(context);
        }

        mController.requestOrderDetail(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {

                // Progress is hidden before the detached check, so the spinner is dismissed even
                // when the screen has already been left.
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
                // The user may have left the screen before the answer came.
                if (getActivity() == null) {
                    return;
                }
                setData();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
                CartSupport.showError(context, status.getMessage());
            }
        });

    }

    protected void setData() {

        // Reads the order cached in the controller; nothing here fetches it, so the result is only
        // as fresh as the last request.
        mOrder = mController.getCurrentOrder();
        // Runs before the null check; isOrderCancelable returns false for null, so a missing order
        // hides the right title button.
        updateTitlebarByCancelState(mOrder);

        // With no order there is nothing to show, so it toasts a failure and closes the activity.
        if (mOrder == null) {
            ToastUtils.showToast(R.string.sdk_get_order_detail_failed);
            getActivity().finish();
            return;
        }
        order_sn_TV.setText(mOrder.orderSn);

        if (order_time_TV != null) {
            try {
                // addTime is read as whole seconds and scaled to milliseconds, e.g. "1500" becomes
                // 1,500,000 ms; a null or non-numeric value throws, is printed, and leaves the
                // time view unchanged.
                order_time_TV.setText(Utils.formatDate(Long.parseLong(mOrder.addTime) * 1000L, "yyyy-MM-dd"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (order_pay_type_TV != null) {
            order_pay_type_TV.setText(mOrder.payTypeName);
        }

        if (order_status_TV != null) {
            String status = OrderStatus.getDisplayOrderStatus(mOrder);
            order_status_TV.setText(status);
        }

        // The receiver block is filled only when the order has an address; otherwise its views
        // keep their previous or layout text.
        if (mOrder.userAddress != null && receive_LL != null) {

            order_consignee_TV.setText(mOrder.userAddress.consignee);
            order_mobile_TV.setText(mOrder.userAddress.mobile);
            order_address_TV.setText(mOrder.userAddress.getFullAddressName());
            order_receive_time_TV.setText(mOrder.userAddress.transportDay);
        }

        if (mOrder.amounts != null) {
            // Each amount is passed with a money format string; the discount and coupon rows use
            // the cart_money_minus string instead of cart_money.
            Utils.setTextViewText(order_product_total_TV, getString(R.string.cart_money),
                    mOrder.amounts.goodsTotal);
            Utils.setTextViewText(order_favourable_money_TV,
                    getString(R.string.cart_money_minus),
                    mOrder.amounts.activeFavTotal);
            Utils.setTextViewText(order_pay_total_TV, getString(R.string.cart_money),
                    mOrder.amounts.payTotal);

            Utils.setTextViewText(order_shipping_fee_TV, getString(R.string.cart_money),
                    mOrder.amounts.shippingFee);

            Utils.setTextViewText(order_coupon_total_TV, getString(R.string.cart_money_minus),
                    mOrder.amounts.couponTotal);

        }

        // The discount row is hidden when amounts are missing or activeFavTotal counts as empty or
        // zero for StringUtils.isEmptyOrZero, and shown otherwise.
        if (mOrder.amounts == null || StringUtils.isEmptyOrZero(mOrder.amounts.activeFavTotal)) {
            order_favourable_money_TV.setVisibility(View.GONE);
        }
        else {
            order_favourable_money_TV.setVisibility(View.VISIBLE);
        }

        if (mOrder.amounts == null || StringUtils.isEmptyOrZero(mOrder.amounts.couponTotal)) {
            order_coupon_total_TV.setVisibility(View.GONE);
        }
        else {
            order_coupon_total_TV.setVisibility(View.VISIBLE);
        }

        setProductAdapter();

    }

    private void setProductAdapter() {

        // Cleared first because setData can run twice, once from the cache and once after the
        // request, and the rows would otherwise be added twice.
        order_product_custom_VG.removeAllViews();
        // The creator must return an OrderProductAdapter for this type, or the cast throws
        // ClassCastException.
        OrderProductAdapter productAdapter = (OrderProductAdapter) CartAdapterCreator.getInstance()
                .createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_PRODUCT);
        if (mOrder.productList != null) {
            productAdapter.setOrderSn(mOrder.orderSn);
            productAdapter.setList(mOrder.productList);
            order_product_custom_VG.setVisibility(View.VISIBLE);
            // Every row is built with getView and no recycled view and added to a plain ViewGroup,
            // so all products are inflated at once rather than scrolled in a ListView.
            for (int i = 0; i < productAdapter.getCount(); i++) {
                order_product_custom_VG.addView(productAdapter.getView(i, null, order_product_custom_VG));
            }
        }
        else {
            order_product_custom_VG.setVisibility(View.GONE);
        }
    }

    /**
     * 根据可取消状态，更新titlebar
     */
    protected void updateTitlebarByCancelState(Order order) {
        if (isOrderCancelable(order)) {
            showRightSDKTitleBarCancelOrder();
        }
        else {
            hideRightSDKTitleBar();
        }
    }

    protected void showRightSDKTitleBarCancelOrder() {
        // Does nothing when the screen has no SDK title bar, so subclasses without one are
        // unaffected.
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setRightVisibility(View.VISIBLE);
            getSDKTitleBar().setRight(R.string.order_cancel_order, R.drawable.order_cancel_icon, 0);
        }
    }

    protected void hideRightSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setRightVisibility(View.GONE);
        }
    }

    /**
     * 判断order订单是否可取消
     * 
     * @param order 订单
     */
    protected boolean isOrderCancelable(Order order) {
        return order != null && OrderStatus.isCancelable(order);
    }

    protected boolean isOrderReturnable(Order order) {
        return order != null && OrderStatus.isReturnable(order);
    }

    protected boolean hasOrderApplyedReturn(Order order) {
        return order != null && OrderStatus.hasOrderApplyedReturn(order);
    }

    protected void doCancelOrder(Order order) {

        final String orderSn = order.orderSn;
        // The order number is copied before the dialog, so the cancel request uses the order shown
        // when the button was pressed even if mOrder is later replaced by setData.
        final Context context = getActivity();
        
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.text(BaseApplication.getAppContext().getString(R.string.order_cancel_order_dialog_context));
        // The right button only dismisses; the left button confirms and sends the cancel request
        // behind a progress indicator.
        builder.rightBtn(BaseApplication.getAppContext().getString(R.string.order_cancel_order_dialog_no), null);
        builder.leftBtn(context.getString(R.string.order_cancel_order_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                CartSupport.showProgress(context);
                mController.cancelOrder(context, orderSn, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object responseData) {
                        CartSupport.hideProgress(context);
                        cancelOrderSuccess(context, responseData);
                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                        CartSupport.hideProgress(context);
                        cancelOrderFailed(context, exception);
                    }
                });
            }
        }).build().show();
    }

    /**
     * Closes the screen after a successful cancel; subclasses can override this to react
     * differently.
     */
    protected void cancelOrderSuccess(Context context, Object responseData) {
        finish();
    }

    protected void cancelOrderFailed(Context context, VipAPIStatus exception) {
        CartSupport.showError(context, exception.getMessage());
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
    
    @Override
    public void onRightClicked() {
        // The right title button is shown by updateTitlebarByCancelState only when mOrder is
        // cancelable.
        doCancelOrder(mOrder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
