/*
 * Shows the detail page of an order not yet received, on top of OrderUnReceiveDetailFragment,
 * adding a Haitao marker with ID number, a masked phone number, discount rows, a highlighted
 * cancel reason and an invoice block. initView binds the extra views after the superclass binds
 * its own, and setData lets the superclass fill the page before adjusting and overwriting parts of
 * it. The single button order_return_status_BTN and the title bar's right action share
 * mReturnApplyFlag: the return variant sets it, hideRightSDKTitleBar clears it and then picks
 * return over cancel. Click handlers read mOrder at click time, not when they are registered.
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

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveDetailFragment;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.chectout.ui.InvoiceDetailActivity;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.control.PelneRiaReturnFlow;
import com.britenix.lafaso.utils.StringUtils;

/**
 * Detail screen whose layout must contain every id looked up in initView, since each lookup result
 * is used later without a null check.
 */
public class PelneRiaOrderUnReceiveDetailFragment extends OrderUnReceiveDetailFragment {

    private ImageView mHaiTaoIcon;

    private TableRow mIdCardTR;

    private TextView mIdCardTV;

    /**
     * Wallet, pollen, favourable and coupon rows are toggled as whole rows, while their amount
     * texts are superclass fields.
     */
    private View mWalletMoneyView;

    private View mPollenMoneyView;

    private View mFavourableView;

    private View mCouponView;

    /**
     * One button serves both actions; its label and mReturnApplyFlag decide whether a click starts
     * a return or a cancellation.
     */
    protected Button order_return_status_BTN;
    // 取消订单原因布局
    protected View cancel_order_tips_ll;
    protected TextView order_cancel_tips_tv;


    protected TableLayout order_invoice_TL;
    protected TextView order_invoice_status_TV;
    protected TextView order_invoice_type_TV;
    protected TextView order_invoice_title_TV;
    protected TextView order_invoice_mobile_TV;
    protected TextView order_invocie_taxpayment_TV;
    protected Button order_invoice_view_BTN;
    protected TableRow order_invoice_mobile_TG;// 发票手机号行

    protected TableRow order_invoice_taxpayment_TG;// 电子税号

    protected ImageView order_invoice_help_IV;

    @Override
    protected void initView(View v) {
        super.initView(v);

        // These lookups run after super.initView because mIdCardTV is searched inside receive_LL,
        // a superclass field that must already be assigned.
        mIdCardTR = (TableRow) v.findViewById(R.id.order_idcard_panel_tr);
        mIdCardTV = (TextView) receive_LL.findViewById(R.id.order_idcard_tv);
        mHaiTaoIcon = (ImageView) v.findViewById(R.id.order_haitao_icon);

        mWalletMoneyView = v.findViewById(R.id.wallet_money);
        mPollenMoneyView = v.findViewById(R.id.pollen_money);
        mFavourableView = v.findViewById(R.id.ex_fav_money_ll);
        mCouponView = v.findViewById(R.id.order_coupon_total_ll);

        order_return_status_BTN = (Button) v.findViewById(R.id.order_return_status_btn);
        // 取消订单原因
        cancel_order_tips_ll = v.findViewById(R.id.cancel_order_tips_ll);
        order_cancel_tips_tv = (TextView) v.findViewById(R.id.order_cancel_tips_tv);

        // 发票信息

        order_invoice_TL = (TableLayout) v.findViewById(R.id.order_invoice_layout);
        order_invoice_mobile_TG = (TableRow) v.findViewById(R.id.order_invoice_mobile_tr);
        order_invoice_taxpayment_TG = (TableRow) v.findViewById(R.id.order_invoice_taxpayment_tr);
        order_invoice_status_TV = (TextView) v.findViewById(R.id.order_invoice_status_tv);
        order_invoice_type_TV = (TextView) v.findViewById(R.id.order_invoice_type_tv);
        order_invoice_title_TV = (TextView) v.findViewById(R.id.order_invoice_tibile_tv);
        order_invoice_mobile_TV = (TextView) v.findViewById(R.id.order_invoice_mobile_tv);
        order_invoice_view_BTN = (Button) v.findViewById(R.id.order_invoice_view_btn);
        order_invocie_taxpayment_TV = (TextView) v.findViewById(R.id.order_invoice_taxpayment_tv);
        order_invoice_help_IV = (ImageView) v.findViewById(R.id.order_invoice_help_iv);
    }

    @Override
    protected void setData() {
        // The superclass fills the page first; the code below then replaces some of what it set,
        // so the call order matters.
        super.setData();

        if (mOrder != null) {
            // 设置海淘标识
            boolean isHaitao = false;
            if (!TextUtils.isEmpty(mOrder.isHaitaoOrder)) {
                // Only the exact string "1" counts as a Haitao order; "0", "true" or null all
                // leave the marker hidden.
                isHaitao = "1".equals(mOrder.isHaitaoOrder) ? true : false;
            }

            if (isHaitao) {
                mHaiTaoIcon.setVisibility(View.VISIBLE);
                mIdCardTR.setVisibility(View.VISIBLE);

                // Marker and ID row are shown only together and only when an ID number exists, so
                // a Haitao order without an address or ID hides both.
                if (mOrder.userAddress == null || TextUtils.isEmpty(mOrder.userAddress.idcard)) {
                    mHaiTaoIcon.setVisibility(View.GONE);
                    mIdCardTR.setVisibility(View.GONE);
                } else {
                    mIdCardTV.setText(mOrder.userAddress.idcard);
                }
            } else {
                mHaiTaoIcon.setVisibility(View.GONE);
                mIdCardTR.setVisibility(View.GONE);
            }

            if (mOrder.userAddress != null) {
                if (receive_LL != null) {
                    String tel = mOrder.userAddress.mobile;
                    if (!TextUtils.isEmpty(tel)) {
                        if (tel.length() > 6) {
                            // Keeps the first three and last three characters around five
                            // asterisks, e.g. "12345678901" becomes "123*****901"; numbers of six
                            // characters or fewer keep whatever text the superclass set.
                            tel = tel.substring(0, 3) + "*****" + tel.substring(tel.length() - 3, tel.length());
                            order_mobile_TV.setText(tel);
                        }
                    }
                }
            }

            /**
             * 设置价格相关信息
             */
            if (mOrder != null && mOrder.amounts != null) {
                // A discount value that is not a number makes Double.parseDouble throw inside a
                // row's condition; the catch then skips that row and every later one, which keep
                // their earlier visibility.
                try {
                    // 商品总额
                    Utils.setTextViewText(order_product_total_TV, getString(R.string.cart_money),
                            NumberUtils.formatDouble2Scale(mOrder.amounts.goodsTotal));


                    // 实付款
                    Utils.setTextViewText(order_pay_total_TV, getString(R.string.cart_money),
                            NumberUtils.formatDouble2Scale(mOrder.amounts.payTotal));

                    // 运费
                    Utils.setTextViewText(order_shipping_fee_TV, getString(R.string.cart_money),
                            NumberUtils.formatDouble2Scale(mOrder.amounts.shippingFee));

                    // 钱包余额
                    if (StringUtils.isNotBlank(mOrder.amounts.surplus) && Double.parseDouble(mOrder.amounts.surplus) != 0) {
                        // A discount row appears only for a non-blank value that parses to
                        // non-zero, so "0" and "0.00" both hide it, while a negative value is
                        // still shown with the minus label.
                        mWalletMoneyView.setVisibility(View.VISIBLE);
                        Utils.setTextViewText(order_wallet_money_TV, getString(R.string.cart_money_minus),
                                NumberUtils.formatDouble2Scale(mOrder.amounts.surplus));
                    } else {
                        mWalletMoneyView.setVisibility(View.GONE);
                    }

                    // 花粉值
                    if (StringUtils.isNotBlank(mOrder.amounts.pollenMoney) && Double.parseDouble(mOrder.amounts.pollenMoney) != 0) {
                        mPollenMoneyView.setVisibility(View.VISIBLE);
                        Utils.setTextViewText(order_pollen_money_tv, getString(R.string.cart_money_minus),
                                NumberUtils.formatDouble2Scale(mOrder.amounts.pollenMoney));
                    } else {
                        mPollenMoneyView.setVisibility(View.GONE);
                    }

                    // 满减优惠活动金额
                    if (StringUtils.isNotBlank(mOrder.amounts.activeCouponTotal)
                            && Double.parseDouble(mOrder.amounts.activeCouponTotal) != 0) {
                        mFavourableView.setVisibility(View.VISIBLE);
                        Utils.setTextViewText(order_favourable_money_TV, getString(R.string.cart_money_minus),
                                NumberUtils.formatDouble2Scale(mOrder.amounts.activeCouponTotal));
                    } else {
                        mFavourableView.setVisibility(View.GONE);
                    }
                    // 优惠卷
                    if (StringUtils.isNotBlank(mOrder.amounts.couponTotal)
                            && Double.parseDouble(mOrder.amounts.couponTotal) != 0) {
                        mCouponView.setVisibility(View.VISIBLE);
                        Utils.setTextViewText(order_coupon_total_TV, getString(R.string.cart_money_minus),
                                NumberUtils.formatDouble2Scale(mOrder.amounts.couponTotal));
                    } else {
                        mCouponView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both helpers assume a non-null order and use it without checking, so they are called
            // only inside this guard.
            setOrderCancelTips(mOrder);

            setOrderInvoiceData();
        }
    }

    /**
     * 设置发票信息UI
     */
    private void setOrderInvoiceData() {
        // A missing title or missing method both count as no invoice: the table is hidden and the
        // status label shows the no-invoice text instead.
        if (TextUtils.isEmpty(mOrder.invoiceTitle) || TextUtils.isEmpty(mOrder.invoiceMethod)) {
            order_invoice_TL.setVisibility(View.GONE);
            order_invoice_status_TV.setVisibility(View.VISIBLE);
            order_invoice_status_TV.setText(getString(R.string.checkout_bill_no_label));
            order_invoice_status_TV.setTextColor(getResources().getColor(R.color.a2));
        } else {

            order_invoice_TL.setVisibility(View.VISIBLE);
            order_invoice_title_TV.setText(mOrder.invoiceTitle);
            // Method "1" is a paper invoice: there is nothing to view online, so the status label,
            // view button and help icon are hidden.
            if (mOrder.invoiceMethod.equals("1")) {
                order_invoice_type_TV.setText(getString(R.string.checkout_bill_paperinvoice));
                order_invoice_status_TV.setVisibility(View.GONE);
                order_invoice_view_BTN.setVisibility(View.GONE);
                order_invoice_help_IV.setVisibility(View.GONE);

            } else if (mOrder.invoiceMethod.equals("2")) {
                order_invoice_type_TV.setText(getString(R.string.checkout_bill_einvoice));
                order_invoice_view_BTN.setVisibility(View.VISIBLE);
                order_invoice_help_IV.setVisibility(View.VISIBLE);

                order_invoice_status_TV.setVisibility(View.GONE);

                // 设置电子发票状态字体颜色
                if (mOrder.invoiceStatus.equals("0") || mOrder.invoiceStatus.equals("3")) {
                    order_invoice_status_TV.setTextColor(getResources().getColor(R.color.b2));
                    order_invoice_status_TV.setVisibility(View.VISIBLE);
                    order_invoice_status_TV.setText(mOrder.invoiceStatusStr);
                }

                // 判断查看发票按钮是否可用
                if (!TextUtils.isEmpty(mOrder.invoiceFm)) {
                    // The view button stays visible but is enabled only when an invoice code
                    // exists, because the click handler passes that code on.
                    order_invoice_view_BTN.setEnabled(true);
                } else {
                    order_invoice_view_BTN.setEnabled(false);
                }

                // 显示手机号行
                order_invoice_mobile_TG.setVisibility(View.VISIBLE);
                order_invoice_mobile_TV.setText(mOrder.invoicePhone);

                // 显示电子发票按钮行
                order_invoice_view_BTN.setVisibility(View.VISIBLE);

                order_invoice_help_IV.setVisibility(View.VISIBLE);

            } else {
                // Any other method value is treated like no invoice, same as the empty case above.
                order_invoice_TL.setVisibility(View.GONE);
                order_invoice_status_TV.setVisibility(View.VISIBLE);
                order_invoice_status_TV.setText(getString(R.string.checkout_bill_no_label));
                order_invoice_status_TV.setTextColor(getResources().getColor(R.color.a2));
            }

            // 显示电子税号
            if (!TextUtils.isEmpty(mOrder.taxId)) {
                order_invoice_taxpayment_TG.setVisibility(View.VISIBLE);
                order_invocie_taxpayment_TV.setText(mOrder.taxId);
            } else {
                order_invoice_taxpayment_TG.setVisibility(View.GONE);
            }

        }
    }



    @Override
    protected void initListener() {
        super.initListener();

        // 申请退货 or 取消订单
        order_return_status_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mReturnApplyFlag is set by showRightSDKTitleBarReturnOrder and cleared by
                // hideRightSDKTitleBar, so the button's label and action stay paired.
                if (mReturnApplyFlag) {
                    // A refund type of "2" asks the return flow for the bank variant; any other
                    // value, null included, gives false.
                    boolean isReturnBank = "2".equals(mOrder.backOrderRefundType);
                    // The cast requires ReturnCreator to hold a PelneRiaReturnFlow; any other flow
                    // type fails here with ClassCastException.
                    PelneRiaReturnFlow returnFlow = (PelneRiaReturnFlow) ReturnCreator.getReturnFlow();
                    returnFlow.showReturnApply(getActivity(), isReturnBank, mOrder.orderId);
                } else {// 取消订单
                    doCancelOrder(mOrder);
                }

            }
        });
        // 查看发票
        order_invoice_view_BTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the invoice code, order number and order id under fixed keys; a renamed
                // key changes what the receiving activity finds under that name.
                Intent intent = new Intent(getActivity(), InvoiceDetailActivity.class);
                intent.putExtra("fp_code", mOrder.invoiceFm);
                intent.putExtra("order_sn", mOrder.orderSn);
                intent.putExtra("order_id", mOrder.orderId);
                startActivity(intent);
            }
        });

        // 发票帮助说明
        order_invoice_help_IV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //客户端帮助说明
                String url = "https://w-ssl.example/a/1111679";
                // Opens a fixed help page in the shared web activity, titled with the same string
                // used for viewing invoices.
                Cordova.startCommonWebActivity(getActivity(), url, getString(R.string.checkout_bill_view_invoice_title));
            }
        });
    }


    @Override
    protected void enterPage() {
        super.enterPage();
        // Statistics are recorded only while the app is awake and an order is loaded, because the
        // page property needs the order id.
        if (CpFrontBack.isAwake() && mOrder != null) {
            CpPage page = new CpPage(Cp.page.ORDER_DETAIL);
            // The property is JSON built by concatenation, so an order id of 42 gives
            // {"order_id":"42"}.
            CpPage.property(page, "{\"order_id\":\"" + mOrder.orderId + "\"}");
            CpPage.enter(page);
        }
    }

    @Override
    public void onRightClicked() {
        // Same decision as the order_return_status_BTN click handler, so both paths must change
        // together.
        if (mReturnApplyFlag) { // 退货申请
            boolean isReturnBank = "2".equals(mOrder.backOrderRefundType);
            PelneRiaReturnFlow returnFlow = (PelneRiaReturnFlow) ReturnCreator.getReturnFlow();
            returnFlow.showReturnApply(getActivity(), isReturnBank, mOrder.orderId);
        } else { // 取消订单
            doCancelOrder(mOrder);
        }
    }

    @Override
    protected void showRightSDKTitleBarReturnOrder() {
        // Setting the flag here routes later clicks on the button and on the right action to the
        // return flow.
        mReturnApplyFlag = true;
        order_return_status_BTN.setText(getString(R.string.order_return_order));
        order_return_status_BTN.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideRightSDKTitleBar() {
        // Clears the flag first, then reuses the in-page button instead of hiding it; a returnable
        // order is offered a return even when it could also be cancelled.
        mReturnApplyFlag = false;
        if (mOrder == null) {
            order_return_status_BTN.setVisibility(View.GONE);
        } else {
            Order order = mOrder;
            if (isOrderReturnable(order)) {
                showRightSDKTitleBarReturnOrder();
            } else if (isOrderCancelable(order)) {
                showRightSDKTitleBarCancelOrder();
            } else {
                order_return_status_BTN.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void showRightSDKTitleBarCancelOrder() {
        // Leaves mReturnApplyFlag untouched, so a click cancels only when the flag is already
        // false, as hideRightSDKTitleBar ensures before calling this.
        order_return_status_BTN.setText(R.string.order_cancel_order);
        order_return_status_BTN.setVisibility(View.VISIBLE);
    }

    @Override
    protected void cancelOrderSuccess(Context context, Object data) {
        ToastUtils.showToast(R.string.order_cancel_success_tips);
        // Fetches the order details again instead of editing the shown order locally.
        requestOrderDetail(true);
    }

    /**
     * 设置取消订单原因
     */
    protected void setOrderCancelTips(Order order) {
        // Shows the reason text and colours the first occurrence of cancelReplaceTips inside it;
        // an empty or null reason hides the whole block.
        if (!StringUtils.isEmpty(order.cancelOrderTips)) {
            cancel_order_tips_ll.setVisibility(View.VISIBLE);
            // A null or unfound replace text gives -1 and no colouring; an empty replace text
            // gives 0 and a zero-length span that colours nothing.
            int start = order.cancelReplaceTips == null ? -1 : order.cancelOrderTips.indexOf(order.cancelReplaceTips);
            SpannableString span = new SpannableString(order.cancelOrderTips);
            if (start >= 0) {
                // For the reason "Reason: out of stock" and replace text "out of stock", start is
                // 8 and end is 20, the exclusive end index.
                int end = start + order.cancelReplaceTips.length();
                span.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(
                                R.color.order_detail_cancel_tips_text_activce)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            order_cancel_tips_tv.setText(span);
        } else {
            cancel_order_tips_ll.setVisibility(View.GONE);
        }
    }
}
