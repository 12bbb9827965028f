/*
 * Shows payment-method selection for the orders currently awaiting payment and starts payment once
 * a valid method is chosen. initView reads an optional message from the intent, takes the pending
 * orders from the shared order controller, combines their ids, total and suppliers into a payment
 * model, and embeds the pay-type fragment built from it. The commit button checks the fragment's
 * selection, then hands the order ids to payment. Back navigation goes to the order detail or the
 * unpaid list, depending on how many orders are pending.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;

import java.util.List;

/**
 * @ClassName: OrderPayActivity
 * @Description: 订单支付界面
 */
public class OrderPayActivity extends BaseActivity {

    /**
     * Intent extra key read by getIntentMsg; mMsg keeps its empty default when the extra is absent
     * or empty.
     */
    public static String PAY_RESULT_MSG = "pay_result_msg";

    protected Button orderPayCommit_BTN;// 提交支付按钮
    protected RelativeLayout pay_container_RL;// 支付方式选择的容器
    protected PayTypeSelectFragment mPayTypeFragment;
    /**
     * Combined ids of the pending orders, set in initView and passed to Pay.excutePay.
     */
    protected String orderIds = "";
    // 支付结果信息
    protected String mMsg = "";

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pay_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntentMsg();
        orderPayCommit_BTN = (Button) findViewById(R.id.order_pay_commit_btn);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pending orders are shared controller state; null here means there is nothing to pay, so
        // the screen closes.
        List<Order> currentPayOrders = OrderCreator.getOrderController().getCurrentPayOrders();
        if (currentPayOrders != null) {
            orderIds = OrderController.getOrderIds(currentPayOrders);
            float total = OrderController.getOrderPayTotal(currentPayOrders);
            String suppliers = OrderController.getOrderSuppliers(currentPayOrders);
            // The total becomes text by float concatenation, e.g. 12.5f gives "12.5"; area and
            // address ids come from the first order only.
            OrderModelForPay model = new OrderModelForPay(total + "", suppliers, CartSupport.getWarehouse(this),
                    currentPayOrders.get(0).userAddress.areaId, currentPayOrders.get(0).userAddress.addressId, true);
            mPayTypeFragment = Pay.generatPayTypeView(fragmentManager, R.id.pay_container_rl, model);
        } else {
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        orderPayCommit_BTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayTypeSelectModel payTypeSelectModel = (mPayTypeFragment == null) ? null : mPayTypeFragment
                        .getPayTypeSelectModel();
                // A selectPayType of -1 means no method is chosen; a bank-card method also needs a
                // specific card picked.
                if (-1 == payTypeSelectModel.selectPayType) {
                    CartSupport.showTip(OrderPayActivity.this,
                            getResources().getString(R.string.order_choose_pay_toast));
                } else if (payTypeSelectModel.isBankCard() && !payTypeSelectModel.isBankCardSelected()) {
                    CartSupport.showTip(OrderPayActivity.this,
                            getResources().getString(R.string.order_choose_pay_no_bankcard));
                } else {
                    // Finishing first keeps this screen out of the back stack behind the payment
                    // flow.
                    finish();
                    Pay.excutePay(OrderPayActivity.this, orderIds);
                }
            }
        });

    }

    @Override
    public void onLeftClicked() {
        back();
    }

    @Override
    protected String getStatisticsPageName() {
        return "pay_second_time";
    }

    protected OrderController orderController = OrderCreator.getOrderController();

    protected void back() {
        finish();
        // Exactly one pending order leads back to its detail page; any other count opens the
        // unpaid-order list.
        if (orderController.getCurrentPayOrders().size() == 1) {
            orderController.enterOrderDetail(this);
        } else {
            orderController.enterOrderUnPaid(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same navigation as the left title button, then the base class
        // handles the key too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void getIntentMsg() {
        String msg = getIntent().getStringExtra(PAY_RESULT_MSG);
        if (!TextUtils.isEmpty(msg)) {
            mMsg = msg;
        }

    }

}
