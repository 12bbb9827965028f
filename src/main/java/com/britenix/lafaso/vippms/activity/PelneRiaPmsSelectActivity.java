/*
 * Hosts the list of coupons usable for the current order as a single fragment in
 * pms_fragment_container. The fragment is reused from the FragmentManager by the tag "coupon" when
 * one exists, and otherwise built by FragmentCreator and added. The right title-bar action opens
 * CouponActivateActivity for a result; when it comes back with RESULT_OK, the hosted fragment
 * reloads its coupon list.
 */
package com.britenix.lafaso.vippms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.vippms.fragment.PelneRiaUsableCouponFragment;

/**
 * 供用户选择此次下单可用的优惠券列表
 */
public class PelneRiaPmsSelectActivity extends BaseActivity {


    protected PelneRiaUsableCouponFragment mCouponFragment;

    public static void startMe(Context c) {
        c.startActivity(new Intent(c, PelneRiaPmsSelectActivity.class).addFlags(c instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.pms_select_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment is attached here, so it exists before any activation result can arrive in
        // onActivityResult.
        showCouponList();
    }

    protected void showCouponList() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        if (mCouponFragment == null) {
            // After the activity is recreated, the FragmentManager restores the earlier fragment
            // under this tag, so looking it up first avoids adding a second copy.
            mCouponFragment = (PelneRiaUsableCouponFragment) manager.findFragmentByTag("coupon");
        }
        if (mCouponFragment == null) {
            // The cast requires FragmentCreator to return a PelneRiaUsableCouponFragment for this
            // type; any other class throws ClassCastException.
            mCouponFragment = (PelneRiaUsableCouponFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PMS_UsableCouponFragment);
            ft.add(R.id.pms_fragment_container, mCouponFragment, "coupon");
        }
        // Show is applied in both cases, so a fragment found by tag is made visible even if it was
        // hidden.
        ft.show(mCouponFragment);
        ft.commit();

    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        // Returning false keeps the title bar under this activity's control, so onLeftClicked and
        // onRightClicked here handle its buttons.
        return false;
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        // startMe uses startActivityForResult with this activity, so the activation result comes
        // back to onActivityResult below.
        CouponActivateActivity.startMe(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CouponActivateActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            // Null only if initData has not run yet; otherwise the list is reloaded to include the
            // newly activated coupon.
            if (mCouponFragment != null) {
                mCouponFragment.refreshCouponList();
            }
        }
    }

    @Override
    protected void enterPage() {
        // The page visit is recorded only while CpFrontBack.isAwake() returns true.
        if (CpFrontBack.isAwake()) {
            CpPage pageMessage = new CpPage(Cp.page.COUPON_USE_PAGE);
            CpPage.enter(pageMessage);
        }
    }

}
