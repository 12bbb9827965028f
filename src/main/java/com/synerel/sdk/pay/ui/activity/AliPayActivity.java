/*
 * Activity with no layout that bridges into the Alipay SDK and reports the outcome through a local
 * broadcast. onCreate asks PayController to prepare the payment and passes a callback that runs
 * startAlipay. That method checks the controller's cached error flags, then runs PayTask.pay on a
 * worker thread and posts the raw result to mHandler on the main looper. The handler maps it to
 * one of three dispatch methods; each shows a toast, broadcasts action_pay_result with code 100
 * (success), 200 (failure) or 300 (cancel), and finishes the activity.
 */
package com.synerel.sdk.pay.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.control.PayController;
import com.synerel.sdk.pay.model.entity.AlipayParamsCacheBean;

/**
 * 支付宝支付的中间层activity，支付宝返回后广播支付结果
 */
public class AliPayActivity extends BaseActivity {


    /**
     * Message codes set only by callResult; the handler branches on whether msg.what is negative,
     * not on these values.
     */
    protected static final int RQF_FAIL = 1;
    protected static final int RQF_SUCCESS = 2;
    protected static final int RQF_CANCEL = 3;

    /**
     * Passed to PayController.aliPay in onCreate; when the controller invokes it, the SDK payment
     * starts.
     */
    protected PayController.redirectToPaymentCallBack redirectToPaymentCallBack = new PayController.redirectToPaymentCallBack() {
        @Override
        public void callback() {
            startAlipay();
        }
    };

    /**
     * Set to true in startAlipay after the order info is fetched, before its null check.
     */
    protected boolean mIsSend = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayCreator.getPayController().aliPay(this, redirectToPaymentCallBack);
    }

    @Override
    protected int provideLayoutResId() {
        // Returns 0, so no layout resource is supplied; the activity's only visible output is its
        // toasts.
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Bound to the main looper so the dispatch methods, which show toasts and finish the activity,
     * run on the UI thread although the SDK result comes from a worker thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A negative what comes from the worker's catch block, where obj is the Throwable and
            // must not be cast to String; any other what is taken as the SDK's result string.
            if (msg.what < 0) {
                dispatchOnFailed(AliPayActivity.this.getString(R.string.pay_ali_pay_fail_toast));
            } else {
                // Success is tested first, then cancel; anything else is a failure carrying the
                // parsed status message.
                AlipayResult result = new AlipayResult((String) msg.obj);
                if (result.isSuccess()) {
                    dispatchSuccess();
                } else if (result.isCanceled()) {
                    dispatchCanceled();
                } else {
                    dispatchOnFailed(result.getResultStatusMsg());
                }
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 调用支付成功广播
     */
    public void dispatchSuccess() {

        Toast.makeText(AliPayActivity.this,
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_success_toast),
                Toast.LENGTH_SHORT).show();
        // Listeners tell outcomes apart by pay_result_code: 100 here, 200 in dispatchOnFailed, 300
        // in dispatchCanceled.
        Intent it = new Intent("action_pay_result");
        it.putExtra("pay_result_code", 100);
        it.putExtra("pay_result_msg",
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_success_toast));
        // Only the success broadcast carries the order numbers, read from the shared
        // AlipayParamsCacheBean singleton.
        it.putExtra("pay_ordersn",
                AlipayParamsCacheBean.getInstance().orders);
        LocalBroadcastManager.getInstance(AliPayActivity.this).sendBroadcast(
                it);
        finish();
    }

    /**
     * 调用支付宝取消支付广播
     */
    public void dispatchCanceled() {
        Toast.makeText(AliPayActivity.this,
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_cancel_toast),
                Toast.LENGTH_SHORT).show();
        Intent it = new Intent("action_pay_result");
        it.putExtra("pay_result_code", 300);
        it.putExtra("pay_result_msg",
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_cancel_toast));
        LocalBroadcastManager.getInstance(AliPayActivity.this).sendBroadcast(
                it);
        finish();
    }

    /**
     * 调用支付宝支付失败广播
     */
    public void dispatchOnFailed(String resultStatusMsg) {
        // A null or empty message skips the toast, but the broadcast still goes out with that
        // message as it is.
        if (resultStatusMsg != null && !resultStatusMsg.equals("")) {
            Toast.makeText(AliPayActivity.this, resultStatusMsg,
                    Toast.LENGTH_SHORT).show();
        }
        
        Intent it = new Intent("action_pay_result");
        it.putExtra("pay_result_code", 200);
        it.putExtra("pay_result_msg", resultStatusMsg);
        LocalBroadcastManager.getInstance(AliPayActivity.this).sendBroadcast(
                it);
        finish();
    }

    private void startAlipay() {
        
        // A cached parameter error ends the flow before the SDK is called, broadcasting code 200
        // with the pay_ali_pay_sign_error text.
        if (PayCreator.getPayController().AlipayParamsCacheError()) {
            
            Toast.makeText(AliPayActivity.this,
                    BaseApplication.getAppContext().getString(R.string.pay_ali_pay_fail_toast),
                    Toast.LENGTH_SHORT).show();
            Intent it = new Intent("action_pay_result");
            it.putExtra("pay_result_code", 200);
            it.putExtra("pay_result_msg",
                    BaseApplication.getAppContext().getString(R.string.pay_ali_pay_sign_error));
            
            LocalBroadcastManager.getInstance(AliPayActivity.this).sendBroadcast(
                    it);
            finish();
            // finish() does not end the method, so this return is what keeps the SDK call from
            // running.
            return;
        } else if (PayCreator.getPayController().AlipayParamsNetWordError()) {
            
            // A network failure appends the cached error_code, so for an error_code of 500 the
            // message ends with ";errorCode:500".
            AlipayParamsCacheBean mCacheBean = AlipayParamsCacheBean
                    .getInstance();
            
            Toast.makeText(AliPayActivity.this,
                    BaseApplication.getAppContext().getString(R.string.pay_ali_pay_fail_toast),
                    Toast.LENGTH_SHORT).show();
            Intent it = new Intent("action_pay_result");
            it.putExtra("pay_result_code", 200);
            it.putExtra("pay_result_msg",
                    BaseApplication.getAppContext().getString(R.string.pay_ali_pay_network_error)
                            + ";errorCode:" + mCacheBean.error_code);
            
            LocalBroadcastManager.getInstance(AliPayActivity.this).sendBroadcast(
                    it);
            finish();
            return;
        }
        // With a null order string the method simply returns: no toast, no broadcast, and the
        // activity stays open.
        String orderInfo = PayCreator.getPayController().getNewOrderInfo108();
        mIsSend = true;
        if (orderInfo != null) {
            try {
                // Copied into a final local so the anonymous Runnable can capture it.
                final String info = orderInfo;

                Runnable payRunnable = new Runnable() {
                    
                    @Override
                    public void run() {
                        // PayTask.pay blocks until the SDK returns its result string, which is why
                        // this runs on a separate thread rather than the main one.
                        try {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(AliPayActivity.this);
                            // 调用支付接口
                            String result = alipay.pay(info, true);
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = -1;
                            msg.obj = e;
                            mHandler.sendMessage(msg);
                        }
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } catch (Exception e) {
                // Only a failure while building or starting the thread lands here; errors inside
                // the payment go through the Runnable's own catch.
                callResult(false, "", "");
            }
        }
    }

    /**
     * Maps the outcome to RQF codes: success gives 2, a result of "6001" gives 3 and any other
     * failure 1. All are non-negative, so the handler skips the error branch and parses memo as
     * the SDK result string.
     */
    private void callResult(boolean isSuccess, String result, String memo) {
        Message msg = new Message();
        msg.obj = memo;
        if (isSuccess) {
            msg.what = RQF_SUCCESS;
        } else {
            // 6001 是取消
            if (result != null && result.equals("6001")) {
                msg.what = RQF_CANCEL;
            } else {
                msg.what = RQF_FAIL;
            }
        }

        mHandler.sendMessage(msg);
    }
}
