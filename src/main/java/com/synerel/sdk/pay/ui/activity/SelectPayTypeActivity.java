/*
 * Hosts the pay type list fragment for the order the pay controller holds, and reports back to the
 * controller exactly once. The confirm button sends the fragment's selection to
 * dispatchSelectPayType. Any other way of finishing the page sends null. The mDispatched flag
 * links the two paths, so the finish call made by the confirm handler does not send a second
 * result.
 */
package com.synerel.sdk.pay.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;

/**
 * 选择支付方式页面：列出 PayController.enterSelectPayType 传来的订单可用的支付方式，
 * 确定时把选择交给 PayController.dispatchSelectPayType，返回时按用户取消处理。
 */
public class SelectPayTypeActivity extends BaseActivity {

    protected PayTypeSelectFragment mPayTypeFragment;

    /** 选择已交给 PayController 后不再按取消处理 */
    private boolean mDispatched;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, SelectPayTypeActivity.class);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.select_paytype_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fragment comes from PayFragmentCreator, so an app may supply its own, but the cast
        // requires it to be a PayTypeSelectFragment.
        mPayTypeFragment = (PayTypeSelectFragment) PayFragmentCreator.getFragment(
                ISDKFragmentCreator.SDKFragmentType.SDK_SelectPayTypeFragment);
        Bundle bun = new Bundle();
        bun.putSerializable("order_info", PayCreator.getPayController().getSelectPayTypeOrderModelForPay());
        mPayTypeFragment.setArguments(bun);
        mPayTypeFragment.setChangeBankCardActivityClass(PayCreator.getPayFlow().getChangeBankActivityClass());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.select_paytype_container, mPayTypeFragment, "paytype").commit();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.select_paytype_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dispatching so that the finish call below skips the null
                // dispatch.
                mDispatched = true;
                PayCreator.getPayController().dispatchSelectPayType(mPayTypeFragment.getPayTypeSelectModel());
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void finish() {
        // Reached when the page finishes without a confirm, as with the default back handling. The
        // flag is set first, so a repeated finish cannot dispatch twice.
        if (!mDispatched) {
            mDispatched = true;
            PayCreator.getPayController().dispatchSelectPayType(null);
        }
        super.finish();
    }
}
