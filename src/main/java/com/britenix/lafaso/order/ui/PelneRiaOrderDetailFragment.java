/*
 * Adds site-specific parts to the SDK order-detail screen. After the base class binds and fills
 * its own views, initView looks up the extra views and setData adjusts them from the inherited
 * mOrder. setData shows or hides the cross-border icon and ID-card row, masks the receiver's
 * mobile number, formats the amount rows and hides each discount row whose value is zero. It then
 * fills the invoice block and the cancel-tips text. A committed-return broadcast closes the
 * screen, and a comment-added broadcast reruns setData.
 */
package com.britenix.lafaso.order.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.ui.fragment.OrderDetailFragment;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.chectout.ui.InvoiceDetailActivity;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.control.PelneRiaReturnFlow;
import com.britenix.lafaso.order.control.PelneRiaOrderController;
import com.britenix.lafaso.utils.StringUtils;

public class PelneRiaOrderDetailFragment extends OrderDetailFragment {

    /**
     * 海淘的图标显示
     */
    private ImageView mHaiTaoIcon;

    /**
     * 身份证号pannel
     */
    private TableRow mIdCardTR;
    private TextView mIdCardTV;
    /**
     * Wallet, pollen, promotion and coupon rows; setData shows each one only when its amount
     * string is non-blank and parses to a non-zero number.
     */
    private View mPollenMoneyView;
    private View mWalletMoneyView;
    private View mFavourableView;
    private View mCouponView;
    /**
     * 物流和售后总布局
     */
    private View mOrderLogisticsLayout;
    /**
     * 订单发票
     */
    protected TableLayout order_invoice_TL;
    /**
     * Parts of the invoice block; setOrderInvoiceData decides from invoiceTitle, invoiceMethod,
     * invoiceStatus and taxId which of them are shown.
     */
    protected TableRow order_invoice_mobile_TG;
    protected TableRow order_invoice_taxpayment_TG;
    protected TextView order_invoice_status_TV;
    protected TextView order_invoice_type_TV;
    protected TextView order_invoice_title_TV;
    protected TextView order_invoice_mobile_TV;
    protected Button order_invoice_view_BTN;
    protected TextView order_invocie_taxpayment_TV;
    protected ImageView order_invoice_help_IV;

    /**
     * 取消订单说明
     */
    protected TextView order_cancel_tips_tv;
    /**
     * 取消订单说明
     */
    protected View cancel_order_tips_ll;

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        mIdCardTR = (TableRow) contentView.findViewById(R.id.order_idcard_panel_tr);
        // The ID-card text is searched inside the inherited receive_LL view rather than
        // contentView, so super.initView runs first.
        mIdCardTV = (TextView) receive_LL.findViewById(R.id.order_idcard_tv);
        mHaiTaoIcon = (ImageView) contentView.findViewById(R.id.order_haitao_icon);
        mWalletMoneyView = contentView.findViewById(R.id.wallet_money);
        mPollenMoneyView = contentView.findViewById(R.id.pollen_money);
        mFavourableView = contentView.findViewById(R.id.ex_fav_money_ll);
        mCouponView = contentView.findViewById(R.id.order_coupon_total_ll);
        mOrderLogisticsLayout = contentView.findViewById(R.id.order_logistics_layout);
        order_cancel_tips_tv = (TextView) contentView.findViewById(R.id.order_cancel_tips_tv);
        cancel_order_tips_ll = contentView.findViewById(R.id.cancel_order_tips_ll);
        order_invoice_TL = (TableLayout) contentView.findViewById(R.id.order_invoice_layout);
        order_invoice_mobile_TG = (TableRow) contentView.findViewById(R.id.order_invoice_mobile_tr);
        order_invoice_taxpayment_TG = (TableRow) contentView.findViewById(R.id.order_invoice_taxpayment_tr);
        order_invoice_status_TV = (TextView) contentView.findViewById(R.id.order_invoice_status_tv);
        order_invoice_type_TV = (TextView) contentView.findViewById(R.id.order_invoice_type_tv);
        order_invoice_title_TV = (TextView) contentView.findViewById(R.id.order_invoice_tibile_tv);
        order_invoice_mobile_TV = (TextView) contentView.findViewById(R.id.order_invoice_mobile_tv);
        order_invoice_view_BTN = (Button) contentView.findViewById(R.id.order_invoice_view_btn);
        order_invocie_taxpayment_TV = (TextView) contentView.findViewById(R.id.order_invoice_taxpayment_tv);
        order_invoice_help_IV = (ImageView) contentView.findViewById(R.id.order_invoice_help_iv);

    }

    @Override
    protected void initListener() {
        super.initListener();
        // The extras are read from mOrder at click time, so they match the latest setData.
        // setOrderInvoiceData disables this button when invoiceFm is empty, so a click never sends
        // an empty invoice code.
        order_invoice_view_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InvoiceDetailActivity.class);
                intent.putExtra("fp_code", mOrder.invoiceFm);
                intent.putExtra("order_sn", mOrder.orderSn);
                intent.putExtra("order_id", mOrder.orderId);
                startActivity(intent);
            }
        });
        // Opens a common web page titled with the invoice-view string; setOrderInvoiceData shows
        // this icon only for electronic invoices.
        order_invoice_help_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cordova.startCommonWebActivity(getActivity(), "https://www.shop.example/a/1111679", getString(R.string.checkout_bill_view_invoice_title));
            }
        });
    }

    @Override
    protected void setData() {
        super.setData();
        // With no order, only the base setData runs and none of the views below are changed.
        if (mOrder != null) {
            // The cross-border flag must be exactly the string "1". Even then, the icon and
            // ID-card row stay visible only when the address has a non-empty ID card; otherwise
            // both are hidden.
            if (!TextUtils.isEmpty(mOrder.isHaitaoOrder) && mOrder.isHaitaoOrder.equals("1")) {
                mHaiTaoIcon.setVisibility(View.VISIBLE);
                mIdCardTR.setVisibility(View.VISIBLE);
                if (mOrder.userAddress != null && !TextUtils.isEmpty(mOrder.userAddress.idcard)) {
                    mIdCardTV.setText(mOrder.userAddress.idcard);
                } else {
                    // 没有身份证信息时隐藏海淘图标和身份证栏
                    mHaiTaoIcon.setVisibility(View.GONE);
                    mIdCardTR.setVisibility(View.GONE);
                }
            } else {
                mHaiTaoIcon.setVisibility(View.GONE);
                mIdCardTR.setVisibility(View.GONE);
            }

            if (mOrder.userAddress != null && receive_LL != null) {
                String mobile = mOrder.userAddress.mobile;
                // Keeps the first and last three characters, so "13812345678" becomes
                // "138*****678". Numbers of six or fewer characters are not changed here.
                if (!TextUtils.isEmpty(mobile) && mobile.length() > 6) {
                    order_mobile_TV.setText(mobile.substring(0, 3) + "*****" + mobile.substring(mobile.length() - 3, mobile.length()));
                }
            }
            if (mOrder != null && mOrder.amounts != null) {
                // A non-numeric amount makes Double.parseDouble throw. The exception is only
                // printed, and the rows after the failing one keep whatever state they had.
                try {
                    Utils.setTextViewText(order_product_total_TV, getString(R.string.cart_money), NumberUtils.formatDouble2Scale(mOrder.amounts.goodsTotal));
                    Utils.setTextViewText(order_pay_total_TV, getString(R.string.cart_money), NumberUtils.formatDouble2Scale(mOrder.amounts.payTotal));
                    Utils.setTextViewText(order_shipping_fee_TV, getString(R.string.cart_money), NumberUtils.formatDouble2Scale(mOrder.amounts.shippingFee));
                    // A value such as "0" or "0.00" parses to zero and hides the row. A shown
                    // value is formatted with the minus-money prefix instead of the plain money
                    // prefix used for the totals above.
                    if (StringUtils.isNotBlank(mOrder.amounts.surplus) && Double.parseDouble(mOrder.amounts.surplus) != 0) {
                        mWalletMoneyView.setVisibility(View.VISIBLE);
                        Utils.setTextViewText(order_wallet_money_TV, getString(R.string.cart_money_minus), NumberUtils.formatDouble2Scale(mOrder.amounts.surplus));
                    } else
                        mWalletMoneyView.setVisibility(View.GONE);

                    if (StringUtils.isNotBlank(mOrder.amounts.pollenMoney) && Double.parseDouble(mOrder.amounts.pollenMoney) != 0) {
                        mPollenMoneyView.setVisibility(View.VISIBLE);
                        Utils.setTextViewText(order_pollen_money_tv, getString(R.string.cart_money_minus), NumberUtils.formatDouble2Scale(mOrder.amounts.pollenMoney));
                    } else
                        mPollenMoneyView.setVisibility(View.GONE);

                    if (StringUtils.isNotBlank(mOrder.amounts.activeCouponTotal) && Double.parseDouble(mOrder.amounts.activeCouponTotal) != 0) {
                        mFavourableView.setVisibility(View.VISIBLE);
                        Utils.setTextViewText(order_favourable_money_TV, getString(R.string.cart_money_minus), NumberUtils.formatDouble2Scale(mOrder.amounts.activeCouponTotal));
                    } else
                        mFavourableView.setVisibility(View.GONE);

                    if (StringUtils.isNotBlank(mOrder.amounts.couponTotal) && Double.parseDouble(mOrder.amounts.couponTotal) != 0) {
                        mCouponView.setVisibility(View.VISIBLE);
                        Utils.setTextViewText(order_coupon_total_TV, getString(R.string.cart_money_minus), NumberUtils.formatDouble2Scale(mOrder.amounts.couponTotal));
                    } else
                        mCouponView.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reads the two buttons' visibility as it is after super.setData and hides their
            // shared container when both are gone.
            if (order_logistics_BTN.getVisibility() == View.GONE && order_return_status_BTN.getVisibility() == View.GONE)
                mOrderLogisticsLayout.setVisibility(View.GONE);

            // Both helpers dereference the order, so they stay inside the null check.
            setOrderInvoiceData();
            setOrderCancelTips(mOrder);

        }
    }

    /**
     * No invoice title or method shows only the "no invoice" status text in color a2. Method "1"
     * is paper; "2" is electronic, with the phone row, view button and help icon. Any other method
     * falls back to the "no invoice" display.
     */
    private void setOrderInvoiceData() {
        if (TextUtils.isEmpty(mOrder.invoiceTitle) || TextUtils.isEmpty(mOrder.invoiceMethod)) {
            order_invoice_TL.setVisibility(View.GONE);
            order_invoice_status_TV.setVisibility(View.VISIBLE);
            order_invoice_status_TV.setText(getString(R.string.checkout_bill_no_label));
            order_invoice_status_TV.setTextColor(getResources().getColor(R.color.a2));
        } else {
            order_invoice_TL.setVisibility(View.VISIBLE);
            order_invoice_title_TV.setText(mOrder.invoiceTitle);
            if (mOrder.invoiceMethod.equals("1")) {// 纸质
                order_invoice_type_TV.setText(getString(R.string.checkout_bill_paperinvoice));
                order_invoice_status_TV.setVisibility(View.GONE);
                order_invoice_view_BTN.setVisibility(View.GONE);
                order_invoice_help_IV.setVisibility(View.GONE);
            } else if (mOrder.invoiceMethod.equals("2")) {// 电子发票
                order_invoice_type_TV.setText(getString(R.string.checkout_bill_einvoice));
                order_invoice_view_BTN.setVisibility(View.VISIBLE);
                order_invoice_help_IV.setVisibility(View.VISIBLE);
                order_invoice_status_TV.setVisibility(View.GONE);
                // Only statuses "0" and "3" show invoiceStatusStr, in color b2; for other statuses
                // the status text stays hidden from the line above.
                if (mOrder.invoiceStatus.equals("0") || mOrder.invoiceStatus.equals("3")) {// 电子发票状态
                    order_invoice_status_TV.setTextColor(getResources().getColor(R.color.b2));
                    order_invoice_status_TV.setVisibility(View.VISIBLE);
                    order_invoice_status_TV.setText(mOrder.invoiceStatusStr);
                }
                if (!TextUtils.isEmpty(mOrder.invoiceFm)) {
                    order_invoice_view_BTN.setEnabled(true);
                } else {
                    order_invoice_view_BTN.setEnabled(false);
                }
                order_invoice_mobile_TG.setVisibility(View.VISIBLE);
                order_invoice_mobile_TV.setText(mOrder.invoicePhone);

                order_invoice_view_BTN.setVisibility(View.VISIBLE);
                order_invoice_help_IV.setVisibility(View.VISIBLE);
            } else {
                order_invoice_TL.setVisibility(View.GONE);
                order_invoice_status_TV.setVisibility(View.VISIBLE);
                order_invoice_status_TV.setText(getString(R.string.checkout_bill_no_label));
                order_invoice_status_TV.setTextColor(getResources().getColor(R.color.a2));
            }
            // Runs for every method once title and method are set, so a tax ID can fill its row
            // even when the fallback branch has hidden the invoice table.
            if (!TextUtils.isEmpty(mOrder.taxId)) {
                order_invoice_taxpayment_TG.setVisibility(View.VISIBLE);
                order_invocie_taxpayment_TV.setText(mOrder.taxId);
            } else {
                order_invoice_taxpayment_TG.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides only the return-status button and does not call the base version.
     */
    @Override
    protected void hideOrderReturnUI() {
        order_return_status_BTN.setVisibility(View.GONE);
    }

    @Override
    protected void enterPage() {
        // When CpFrontBack.isAwake() returns false, no page entry is recorded.
        if (!CpFrontBack.isAwake()) {
            return;
        }
        if (null != mOrder) {
            CpPage cpPage = new CpPage(Cp.page.ORDER_DETAIL);
            // Builds the JSON by concatenation, so an orderId of 123 gives {"order_id":"123"}.
            String properties = "{\"order_id\":\"" + mOrder.orderId + "\"}";
            CpPage.property(cpPage, properties);
            CpPage.enter(cpPage);
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        // These two actions are the only ones onReceiveBroadcast handles below.
        return new String[]{ReturnActionConstants.RETURN_COMMIT, "action_add_comment_success"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent data) {
        if (ReturnActionConstants.RETURN_COMMIT.equals(action)) {
            finish();
        } else if ("action_add_comment_success".equals(action)) {
            setData();
        }
    }

    @Override
    protected void showOrderApplyReturnState() {
        // Shows the return button with the "can return" label and sets its click listener.
        order_return_status_BTN.setVisibility(View.VISIBLE);
        order_return_status_BTN.setText(R.string.return_status_canback);
        order_return_status_BTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refund type "2" is passed on as the bank-refund case. The registered return flow
                // must be a PelneRiaReturnFlow, or the cast throws.
                boolean isReturnBank = "2".equals(mOrder.backOrderRefundType);
                PelneRiaReturnFlow returnFlow = ((PelneRiaReturnFlow) ReturnCreator.getReturnFlow());
                returnFlow.showReturnApply(getActivity(), isReturnBank, mOrder.orderId);
            }
        });
    }

    /**
     * Takes the order as a parameter that shadows the field. Empty tips hide the whole tips panel.
     * Otherwise the first occurrence of cancelReplaceTips is colored, for example "Cancel within
     * 30 minutes" with "30 minutes" spans 14 to 24. If the highlight text is not found, the tips
     * are shown uncolored.
     */
    protected void setOrderCancelTips(Order mOrder) {
        if (!StringUtils.isEmpty(mOrder.cancelOrderTips)) {
            cancel_order_tips_ll.setVisibility(View.VISIBLE);
            SpannableString mSpannableString = new SpannableString(mOrder.cancelOrderTips);
            if (!TextUtils.isEmpty(mOrder.cancelReplaceTips)) {
                int start = mOrder.cancelOrderTips.indexOf(mOrder.cancelReplaceTips);
                // 只在说明中包含高亮文字时着色
                if (start >= 0) {
                    int end = start + mOrder.cancelReplaceTips.length();
                    mSpannableString.setSpan(new ForegroundColorSpan(
                            getActivity().getResources().getColor(R.color.order_detail_cancel_tips_text_activce)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            order_cancel_tips_tv.setText(mSpannableString);
        } else {
            cancel_order_tips_ll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void cancelOrderSuccess(Context context, Object o) {
        //成功取消订单后刷新下订单列表
        PelneRiaOrderController controller = (PelneRiaOrderController) OrderCreator.getOrderController();
        // The controller must be a PelneRiaOrderController, or the cast throws. Only the success
        // callback is overridden, and it broadcasts ORDERS_REFRESH_ACTION.
        // super.cancelOrderSuccess runs right away and does not wait for this request.
        controller.getOrderList(1, 1, 100, new
                VipAPICallback() {

                    @Override
                    public void onSuccess(Object o) {
                        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
                    }

                });
        super.cancelOrderSuccess(context, o);


    }

}
