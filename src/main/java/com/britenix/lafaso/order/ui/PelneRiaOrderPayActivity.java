/*
 * Lets the user pay again for orders already placed. initView takes the current pending orders
 * from the order controller and builds a pay model from their SNs, address ids, total, warehouse
 * and cross-border flag. It shows the summed pay total, adds a pollen notice when more than ten
 * pollen were used, and embeds the pay-type fragment. The commit button checks that a pay type is
 * chosen and that order SNs exist, then starts payment and closes. With no orders, or a first
 * order without an address, the screen closes at once.
 */
package com.britenix.lafaso.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.velrara.sdk.userlog.controller.UpLoadLogController;
import com.velrara.sdk.userlog.model.request.ApiLogParam;
import com.jalsalia.bugly.TencentBuglyUtil;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.utils.StringUtils;

import java.util.List;

public class PelneRiaOrderPayActivity extends OrderPayActivity {
    /**
     * Address ids of all orders being paid, set in initView and passed into the pay model.
     */
    protected String addressIds;

    private TextView mUsePollenTv;
    private TextView mPayTotalTv;
    private View mUserPollenView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntentMsg();
        orderPayCommit_BTN = (Button) findViewById(R.id.order_pay_commit_btn);
        mUsePollenTv = (TextView) findViewById(R.id.order_pay_usepollen_tips);
        mPayTotalTv = (TextView) findViewById(R.id.order_pay_price_total_tv);
        mUserPollenView = findViewById(R.id.order_pay_usepollen_layout);

        FragmentManager fragmentManager = getSupportFragmentManager();
        OrderController controller = OrderCreator.getOrderController();
        List<Order> payOrders = controller.getCurrentPayOrders();
        // With nothing to pay, the activity finishes and returns before any view is filled or the
        // pay fragment is created.
        if (payOrders == null || payOrders.isEmpty()) {
            finish();
            return;
        }
        orderIds = OrderController.getOrderSns(payOrders);
        addressIds = OrderController.getOrderAddressIds(payOrders);
        // This float total goes into the pay model as a string; the total shown on screen is
        // summed separately from each order's payTotal below.
        float totalPayPrice = OrderController.getOrderPayTotal(payOrders);
        String warehouse = OrderController.getOrderSuppliers(payOrders);
        // Only the first order's address is checked before the pay model is built.
        if(payOrders.get(0)!=null&&payOrders.get(0).userAddress!=null){
            OrderModelForPay orderModelForPay = new OrderModelForPay(totalPayPrice + "", warehouse, CartSupport.getWarehouse(this), null, addressIds
                    , true);
            // The cross-border flag starts false and becomes true if any order is marked "1".
            orderModelForPay.isPayAgain = true;
            orderModelForPay.hitao = false;
            double payTotal = 0;
            int pollenUsed = 0;
            double pollenTotal = 0;
            for (Order order : payOrders) {
                if ("1".equals(order.isHaitaoOrder)) {
                    orderModelForPay.hitao = true;
                    break;
                }
            }
            // Orders with no amounts or a blank payTotal are skipped. If payTotal parses but
            // pollenMoney does not, that order's pay total and pollen count are already added. For
            // example, "10.50" and "5" give a payTotal of 15.5.
            for (Order order : payOrders) {
                if (order.amounts != null && StringUtils.isNotBlank(order.amounts.payTotal)) {
                    try {
                        double pay = Double.parseDouble(order.amounts.payTotal);
                        payTotal += pay;
                        pollenUsed += order.amounts.pollenConsumed;
                        if (!com.synerel.sdk.base.utils.StringUtils.isEmpty(order.amounts.pollenMoney)) {
                            pollenTotal = pollenTotal + Double.parseDouble(order.amounts.pollenMoney);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            mPayTotalTv.setText("¥" + NumberUtils.formatDouble2Scale(String.valueOf(payTotal)));
            // The notice needs strictly more than 10 pollen; exactly 10 hides it.
            if (pollenUsed > 10) {
                mUserPollenView.setVisibility(View.VISIBLE);
                mUsePollenTv.setText(getString(R.string.pollen_pay_used_tips, pollenUsed, NumberUtils.formatDouble2Scale(String.valueOf(pollenTotal))));
            } else {
                mUserPollenView.setVisibility(View.GONE);
            }
            mPayTypeFragment = Pay.generatPayTypeView(fragmentManager, R.id.pay_container_rl, orderModelForPay);
        } else {
            finish();
            return;
        }

    }

    @Override
    protected void initListener() {
        orderPayCommit_BTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mPayTypeFragment is null if initView finished early, and a selectPayType of -1
                // means no pay type was chosen; both cases show the choose-pay toast.
                PayTypeSelectModel payTypeSelectModel = null == mPayTypeFragment ? null : mPayTypeFragment.getPayTypeSelectModel();
                if (null == payTypeSelectModel || -1 == payTypeSelectModel.selectPayType) {
                    CartSupport.showTip(PelneRiaOrderPayActivity.this, getResources().getString(R.string.order_choose_pay_toast));
                    return;
                }
                // With no order SNs, the message is uploaded with the warehouse key, reported as
                // an exception to the crash-report utility, and a failure toast is shown without
                // starting payment.
                if(StringUtils.isBlank(orderIds)){
                    String message="二次支付OrderSn为null";
                    ApiLogParam param = new ApiLogParam();
                    param.warehouse = AppConfig.WAREHOUSE_KEY;
                    param.message = message;
                    UpLoadLogController.getUpLoadLogController().uploadRequestLog(param);
                    TencentBuglyUtil.postException(new Exception(message));
                    ToastUtils.showToast("支付失败");
                    return;
                }
                // The activity finishes right after handing the order SNs to Pay.excutePay.
                Pay.excutePay(PelneRiaOrderPayActivity.this, orderIds);
                PelneRiaOrderPayActivity.this.finish();
            }
        });

    }


}
