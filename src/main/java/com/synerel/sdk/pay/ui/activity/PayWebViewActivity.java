/*
 * Hosts a bank payment page in a WebView and turns its outcome into an action_pay_result
 * broadcast. The page URL comes from the "data" extra and request headers from the "header" extra.
 * Links are loaded inside the WebView until one points at either result host; its pay_result
 * parameter then decides between code 100 and 200, while pressing back sends code 300. Each of
 * these three paths finishes the activity.
 */
package com.synerel.sdk.pay.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.model.entity.BankPayParamsCacheBean;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PayWebViewActivity extends Activity {

    /**
     * Result-page hosts; a navigation to either one ends the payment page.
     */
    private static final String V_PAY_HOST = "m.pay.example";

    private static final String JALSALIA_PAY_HOST = "m.shoppay.example";

    /**
     * Written in shouldOverrideUrlLoading just before setResultAndFinish reads it.
     */
    private boolean isSuccess;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webview = new WebView(this);
        setContentView(webview);
        String res = getIntent().getStringExtra("data");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown over that
                // connection.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL aURL = new URL(url);
                    // 跳转到支付结果页时解析pay_result并结束页面
                    if (JALSALIA_PAY_HOST.equals(aURL.getHost()) || V_PAY_HOST.equals(aURL.getHost())) {
                        // The host must match exactly. Example: a URL on m.pay.example with
                        // pay_result=1 gives success, while pay_result=0, a missing parameter or
                        // any other value gives failure.
                        Map result = PayUtils.URLRequest(url);
                        String status = (String) result.get("pay_result");
                        isSuccess = false;
                        if (status != null && "1".equals(status)) {
                            isSuccess = true;
                        }
                        setResultAndFinish();
                        return true;
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // A malformed URL skips the host check and is still loaded; returning true after
                // loadUrl keeps every non-result navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }

        });
        // The cast is unchecked, so the caller must put a HashMap of strings under "header".
        @SuppressWarnings("unchecked")
        HashMap<String, String> headerMap = (HashMap<String, String>) getIntent()
                .getSerializableExtra("header");
        webview.loadUrl(res, headerMap);
    }

    private void setResultAndFinish() {
        Intent it = new Intent("action_pay_result");
        if (isSuccess) {
            it.putExtra("pay_result_code", 100);
            it.putExtra("pay_result_msg",
                    BaseApplication.getAppContext().getString(R.string.pay_ali_pay_success_toast));
            // Only success carries order numbers, taken from the BankPayParamsCacheBean singleton.
            it.putExtra("pay_ordersn",
                    BankPayParamsCacheBean.getInstance().orders);
        } else {
            it.putExtra("pay_result_code", 200);
            it.putExtra("pay_result_msg",
                    BaseApplication.getAppContext().getString(R.string.pay_ali_pay_fail_toast));
        }
        LocalBroadcastManager.getInstance(PayWebViewActivity.this)
                .sendBroadcast(it);
        finish();
    }

    /*
     * back键也需要发广播，通知支付取消
     */
    @Override
    public void onBackPressed() {
        // Back never walks the web history; it always reports cancel with code 300 and closes.
        Intent it = new Intent("action_pay_result");
        it.putExtra("pay_result_code", 300);
        it.putExtra("pay_result_msg",
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_cancel_toast));
        LocalBroadcastManager.getInstance(PayWebViewActivity.this)
                .sendBroadcast(it);
        finish();
    }
}
