/*
 * Fills an unpaid order's detail screen on top of its parent fragment and lets the user pay,
 * cancel or view the order's invoice. initView binds the extra views once the parent has bound its
 * own, and initListener wires the cancel button, the invoice viewer and the invoice help icon.
 * setData runs after the parent's setData: it shows or hides the isHaitaoOrder ID row, masks the
 * phone, shows each nonzero deduction, fills the invoice section and sets whether the cancel
 * button is visible. payCommit puts the current order into a one-item list of orders to pay, and
 * back empties that list again when it still holds one order.
 */
package com.britenix.lafaso.order.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidDetailFragment;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.chectout.ui.InvoiceDetailActivity;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PelneRiaOrderUnPaidDetailFragment extends OrderUnPaidDetailFragment implements View.OnClickListener {
    protected Button mBtnCancel;
    private TextView mIdCardTV;
    private TableRow mIdCardTR;
    private ImageView mHaiTaoIcon;
    /**
     * The wallet, pollen, coupon and favourable views are whole rows; setData hides each row when
     * its amount is blank or zero.
     */
    private View mWalletMoneyView;
    private View mPollenMoneyView;
    private View mCouponView;
    private View mFavourableView;

    protected TextView order_invoice_title_TV;
    protected TableLayout order_invoice_TL;
    protected TableRow order_invoice_mobile_TG;
    protected TableRow order_invoice_taxpayment_TG;
    protected TextView order_invoice_mobile_TV;
    protected Button order_invoice_view_BTN;
    protected TextView order_invocie_taxpayment_TV;
    protected ImageView order_invoice_help_IV;
    protected TextView order_invoice_type_TV;
    protected TextView order_invoice_status_TV;


    @Override
    protected void initView(View rootView) {
        // Runs first because the lookup for mIdCardTV below searches inside receive_LL, which is
        // an inherited field and not assigned in this class.
        super.initView(rootView);
        mIdCardTR = (TableRow) rootView.findViewById(R.id.order_idcard_panel_tr);
        mBtnCancel = (Button) rootView.findViewById(R.id.btn_cancle_order);
        mIdCardTV = (TextView) receive_LL.findViewById(R.id.order_idcard_tv);
        mHaiTaoIcon = (ImageView) rootView.findViewById(R.id.order_haitao_icon);
        mWalletMoneyView = rootView.findViewById(R.id.wallet_money);
        mPollenMoneyView = rootView.findViewById(R.id.pollen_money);
        mFavourableView = rootView.findViewById(R.id.ex_fav_money_ll);
        mCouponView = rootView.findViewById(R.id.order_coupon_total_ll);
        order_invoice_TL = (TableLayout)rootView.findViewById(R.id.order_invoice_layout);
        order_invoice_mobile_TG = (TableRow)rootView.findViewById(R.id.order_invoice_mobile_tr);
        order_invoice_taxpayment_TG = (TableRow)rootView.findViewById(R.id.order_invoice_taxpayment_tr);
        order_invoice_status_TV = (TextView)rootView.findViewById(R.id.order_invoice_status_tv);
        order_invoice_type_TV = (TextView)rootView.findViewById(R.id.order_invoice_type_tv);
        order_invoice_title_TV = (TextView)rootView.findViewById(R.id.order_invoice_tibile_tv);
        order_invoice_mobile_TV = (TextView)rootView.findViewById(R.id.order_invoice_mobile_tv);
        order_invoice_view_BTN = (Button)rootView.findViewById(R.id.order_invoice_view_btn);
        order_invocie_taxpayment_TV = (TextView)rootView.findViewById(R.id.order_invoice_taxpayment_tv);
        order_invoice_help_IV = (ImageView)rootView.findViewById(R.id.order_invoice_help_iv);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // mBtnCancel is bound in initView, so initView must have run before this or the call
        // throws a NullPointerException; clicks reach onClick at the bottom of the class.
        mBtnCancel.setOnClickListener(this);
        order_invoice_view_BTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the invoice code, order number and order id under the keys fp_code,
                // order_sn and order_id; setOrderInvoiceData disables this button when invoiceFm
                // is empty.
                Intent intent = new Intent(getActivity(), InvoiceDetailActivity.class);
                intent.putExtra("fp_code", mOrder.invoiceFm);
                intent.putExtra("order_sn", mOrder.orderSn);
                intent.putExtra("order_id", mOrder.orderId);
                startActivity(intent);
            }
        });
        order_invoice_help_IV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Opens a fixed help page in the shared web screen, titled with the invoice title
                // string.
                Cordova.startCommonWebActivity(getActivity(),"https://invoice-help.example/a/1111679",getString(R.string.checkout_bill_view_invoice_title));
            }
        });
    }

    @Override
    protected void setData() {
        super.setData();
        if (mOrder != null) {
            // The icon and ID row appear only when isHaitaoOrder is exactly "1" and the address
            // has a non-empty idcard; a "1" order with no idcard hides both, the same as any other
            // order.
            if (!TextUtils.isEmpty(mOrder.isHaitaoOrder) && mOrder.isHaitaoOrder.equals("1")) {
                mHaiTaoIcon.setVisibility(View.VISIBLE);
                mIdCardTR.setVisibility(View.VISIBLE);
                if (mOrder.userAddress != null && !TextUtils.isEmpty(mOrder.userAddress.idcard)) {
                    mIdCardTV.setText(mOrder.userAddress.idcard );
                } else {
                    mHaiTaoIcon.setVisibility(View.GONE);
                    mIdCardTR.setVisibility(View.GONE);
                }
            } else {
                mHaiTaoIcon.setVisibility(View.GONE);
                mIdCardTR.setVisibility(View.GONE);
            }

            if (mOrder.userAddress != null) {
                if (receive_LL != null) {
                    String mobile = mOrder.userAddress.mobile;
                    // Keeps the first three and last three digits and puts five asterisks between
                    // them, so "13812345678" becomes "138*****678". A 7-digit number also gets
                    // five asterisks even though only one digit is hidden. Numbers of six or fewer
                    // characters leave the text the parent set.
                    if (!TextUtils.isEmpty(mobile) && mobile.length() > 6) {
                        order_mobile_TV.setText(mobile.substring(0, 3) + "*****" + mobile.substring(mobile.length() - 3, mobile.length()));
                    }
                }
            }

            if (mOrder != null && mOrder.amounts != null) {
                try {
                    // payTotal is written to both the panel total and the pay total views.
                    Utils.setTextViewText(orderPanelTotal_TV, getString(R.string.cart_money), NumberUtils.formatDouble2Scale(mOrder.amounts.payTotal));
                    Utils.setTextViewText(order_product_total_TV, getString(R.string.cart_money), NumberUtils.formatDouble2Scale(mOrder.amounts.goodsTotal));
                    Utils.setTextViewText(order_pay_total_TV, getString(R.string.cart_money), NumberUtils.formatDouble2Scale(mOrder.amounts.payTotal));
                    Utils.setTextViewText(order_shipping_fee_TV, getString(R.string.cart_money), NumberUtils.formatDouble2Scale(mOrder.amounts.shippingFee));
                    // A row is shown only when the string is not blank and parses to a nonzero
                    // number, so "0.00" hides it just as an empty value does. A value that is not
                    // a number throws NumberFormatException and jumps to the catch below. Any rows
                    // after it then keep whatever visibility they had.
                    if (StringUtils.isNotBlank(mOrder.amounts.surplus) && Double.parseDouble(mOrder.amounts.surplus) != 0) {
                        mWalletMoneyView.setVisibility(View.VISIBLE);
                        Utils.setTextViewText(order_wallet_money_TV, getString(R.string.cart_money_minus), NumberUtils.formatDouble2Scale(mOrder.amounts.surplus));
                    } else {
                        mWalletMoneyView.setVisibility(View.GONE);
                    }

                    if (StringUtils.isNotBlank(mOrder.amounts.pollenMoney) && Double.parseDouble(mOrder.amounts.pollenMoney) != 0) {
                        mPollenMoneyView.setVisibility(View.VISIBLE);
                        Utils.setTextViewText(order_pollen_money_tv, getString(R.string.cart_money_minus), NumberUtils.formatDouble2Scale(mOrder.amounts.pollenMoney));
                    } else {
                        mPollenMoneyView.setVisibility(View.GONE);
                    }

                    if (StringUtils.isNotBlank(mOrder.amounts.activeCouponTotal) && Double.parseDouble(mOrder.amounts.activeCouponTotal) != 0) {
                        mFavourableView.setVisibility(View.VISIBLE);
                        Utils.setTextViewText(order_favourable_money_TV, getString(R.string.cart_money_minus), NumberUtils.formatDouble2Scale(mOrder.amounts.activeCouponTotal));
                    } else {
                        mFavourableView.setVisibility(View.GONE);
                    }

                    if (StringUtils.isNotBlank(mOrder.amounts.couponTotal) && Double.parseDouble(mOrder.amounts.couponTotal) != 0) {
                        mCouponView.setVisibility(View.VISIBLE);
                        Utils.setTextViewText(order_coupon_total_TV, getString(R.string.cart_money_minus), NumberUtils.formatDouble2Scale(mOrder.amounts.couponTotal));
                    } else {
                        mCouponView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setOrderInvoiceData();
            // INVISIBLE rather than GONE keeps the button's space in the layout when the order
            // cannot be cancelled.
            mBtnCancel.setVisibility(isOrderCancelable(mOrder) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 设置发票信息
     */
    private void setOrderInvoiceData(){
        // With no title or no method, the invoice table is hidden and the "no invoice" label is
        // shown in color a2. An unknown invoiceMethod value further down ends the same way.
        if(TextUtils.isEmpty(mOrder.invoiceTitle) || TextUtils.isEmpty(mOrder.invoiceMethod)){
            order_invoice_TL.setVisibility(View.GONE);
            order_invoice_status_TV.setVisibility(View.VISIBLE);
            order_invoice_status_TV.setText(getString(R.string.checkout_bill_no_label));
            order_invoice_status_TV.setTextColor(getResources().getColor(R.color.a2));
        }else{
            order_invoice_TL.setVisibility(View.VISIBLE);
            order_invoice_title_TV.setText(mOrder.invoiceTitle);
            // Method "1" gives a paper invoice: no status text, view button or help icon.
            if(mOrder.invoiceMethod.equals("1")){
                order_invoice_type_TV.setText(getString(R.string.checkout_bill_paperinvoice));
                order_invoice_status_TV.setVisibility(View.GONE);
                order_invoice_view_BTN.setVisibility(View.GONE);
                order_invoice_help_IV.setVisibility(View.GONE);
            }else if(mOrder.invoiceMethod.equals("2")){
                order_invoice_type_TV.setText(getString(R.string.checkout_bill_einvoice));
                order_invoice_view_BTN.setVisibility(View.VISIBLE);
                order_invoice_help_IV.setVisibility(View.VISIBLE);
                order_invoice_status_TV.setVisibility(View.GONE);
                // For an electronic invoice, the status text appears only when invoiceStatus is
                // "0" or "3". It shows invoiceStatusStr in color b2, and any other status leaves
                // it hidden.
                if(mOrder.invoiceStatus.equals("0")||mOrder.invoiceStatus.equals("3")){
                    order_invoice_status_TV.setTextColor(getResources().getColor(R.color.b2));
                    order_invoice_status_TV.setVisibility(View.VISIBLE);
                    order_invoice_status_TV.setText(mOrder.invoiceStatusStr);
                }
                if(!TextUtils.isEmpty(mOrder.invoiceFm)){
                    order_invoice_view_BTN.setEnabled(true);
                }else{
                    order_invoice_view_BTN.setEnabled(false);
                }
                order_invoice_mobile_TG.setVisibility(View.VISIBLE);
                order_invoice_mobile_TV.setText(mOrder.invoicePhone);
                order_invoice_view_BTN.setVisibility(View.VISIBLE);
                order_invoice_help_IV.setVisibility(View.VISIBLE);
            }else{
                order_invoice_TL.setVisibility(View.GONE);
                order_invoice_status_TV.setVisibility(View.VISIBLE);
                order_invoice_status_TV.setText(getString(R.string.checkout_bill_no_label));
                order_invoice_status_TV.setTextColor(getResources().getColor(R.color.a2));
            }
            // The tax row is decided for every method, but when the table was hidden above it
            // stays out of sight anyway.
            if(!TextUtils.isEmpty(mOrder.taxId)){
                order_invoice_taxpayment_TG.setVisibility(View.VISIBLE);
                order_invocie_taxpayment_TV.setText(mOrder.taxId);
            }else{
                order_invoice_taxpayment_TG.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void payCommit() {
        List<Order> li_orders = new ArrayList<Order>();
        // The current order becomes the single entry in the list of orders to pay, which the pay
        // screen started below reads from the controller. back() clears that list again.
        Order order = mController.getCurrentOrder();
        li_orders.add(order);
        mController.setCurrentPayOrders(li_orders);
        Intent intent = new Intent(getActivity(), PelneRiaOrderPayActivity.class);
        // FLAG_ACTIVITY_NEW_TASK starts the pay activity as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    @Override
    protected void enterPage() {
        // The page-enter event is recorded only while CpFrontBack reports awake and an order is
        // loaded. The property is JSON built by string joining, so orderId 123 gives
        // {"order_id":"123"}.
        if(CpFrontBack.isAwake() && mOrder != null) {
            CpPage cpPage = new CpPage(Cp.page.ORDER_DETAIL);
            String property = "{\"order_id\":\"" + mOrder.orderId + "\"}";
            CpPage.property(cpPage, property);
            CpPage.enter(cpPage);
        }
    }

    @Override
    public void back() {
        super.back();
        List<Order> currentPayOrders = OrderCreator.getOrderController().getCurrentPayOrders();
        if (currentPayOrders != null) {
            // Only a one-order list, like the one payCommit builds, is cleared, and it is cleared
            // in place on the controller's own list. A list holding several orders is left
            // unchanged.
            if (currentPayOrders.size() == 1) {
                currentPayOrders.clear();
            }
        }
    }

    @Override
    protected void updateTitlebarByCancelState(Order order) {
        // Ignores the order and the cancel state and always hides the right title-bar item, since
        // cancelling is done with mBtnCancel instead.
        hideRightSDKTitleBar();
    }

    @Override
    public void onLeftClicked() {
        // Calls this class's back() first so the one-order pay list is also cleared when the title
        // bar's left button is used, then runs the parent's handling.
        back();
        super.onLeftClicked();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled here; the invoice and help controls have their own
        // listeners set in initListener.
        if (v == mBtnCancel) {
            doCancelOrder(mOrder);
        }
    }
}
