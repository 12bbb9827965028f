/*
 * Hosts the pollen list screen by placing one PollenListFrament into R.id.alllayout. The left
 * title button closes the screen. The right one records a page-entry statistic and then opens a
 * help web page. startMe starts the screen from any Context.
 */
package com.britenix.lafaso.pollen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;

public class PollenActivity extends BaseActivityWrapper {

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the Context is not an Activity, since Android
     * requires it for such starts.
     */
    public static void startMe(Context context){
        Intent it = new Intent(context, PollenActivity.class);
        it.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    private PollenListFrament mFrament;
    private static final String URL_HELP_PAGE = "http://static.example/about/about-huafen.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pollen_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Any fragment already in the container, such as one re-created after a restore, is
        // reused, and no second one is added. The cast expects that fragment to be a
        // PollenListFrament.
        mFrament = (PollenListFrament) getSupportFragmentManager().findFragmentById(R.id.alllayout);
        if (mFrament != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mFrament = PollenListFrament.newInstance();
        ft.add(R.id.alllayout, mFrament);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    public void onRightClicked() {
        // The statistics page entry for POINT_CAPTION is recorded before the help page opens.
        CpPage page  = new CpPage(Cp.page.POINT_CAPTION);
        CpPage.enter(page);
        Cordova.startCommonWebActivity(this, URL_HELP_PAGE, getString(R.string.pollen_title_bar_right));
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }
}
