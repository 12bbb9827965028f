/*
 * Hosts the growth-value list screen by placing one MemberListFrament into R.id.alllayout. The
 * title bar's left button closes the screen, and its right button opens a help web page. startMe
 * is the way in from any Context.
 */
package com.britenix.lafaso.pollen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cordova.Cordova;
import com.britenix.lafaso.R;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;

/**
 * 成长值列表页
 */
public class MemberActivity extends BaseActivityWrapper {

    /**
     * Starting an activity from a Context that is not an Activity, such as an application or a
     * service, needs FLAG_ACTIVITY_NEW_TASK. When the caller is an Activity, no flag is added and
     * the screen joins the caller's task.
     */
    public static void startMe(Context context){
        Intent it = new Intent(context, MemberActivity.class);
        it.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    private MemberListFrament mFrament;
    private static final String URL_HELP_PAGE = "http://static.example/app-static/grade-definition.html";

    @Override
    protected int provideLayoutResId() {
        return R.layout.member_activity_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After a restore, the FragmentManager has already re-created the fragment in the
        // container, so it is reused instead of stacking a second copy on top.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.alllayout) instanceof MemberListFrament) {
            mFrament = (MemberListFrament) getSupportFragmentManager().findFragmentById(R.id.alllayout);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mFrament = MemberListFrament.newInstance();
        ft.add(R.id.alllayout, mFrament);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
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
        Cordova.startCommonWebActivity(this, URL_HELP_PAGE, getString(R.string.member_usehelp));
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }
}
