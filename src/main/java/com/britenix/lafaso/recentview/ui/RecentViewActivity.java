/*
 * Hosts RecentViewFragment as the recent-view screen; the title bar's right button clears the
 * history. initView reuses a fragment already in R.id.alllayout or adds a new one, and the
 * right-click and clear paths depend on that fragment. Clearing wipes the current warehouse's
 * stored list through the recent-view manager, tells the fragment to show its empty view and hides
 * the clear button. The fragment can also toggle that button through hideClearButton.
 */
package com.britenix.lafaso.recentview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.recentview.creator.RecentViewCreator;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;

public class RecentViewActivity extends BaseActivityWrapper {
    private RecentViewFragment mRecentViewFragment;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, RecentViewActivity.class);
        // Adding flag 0 leaves the intent unchanged when the context is an Activity.
        intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_recent_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // On recreation the fragment manager has already restored the fragment into
        // R.id.alllayout, so it is reused rather than added twice.
        if (getSupportFragmentManager().findFragmentById(R.id.alllayout) instanceof RecentViewFragment) {
            mRecentViewFragment = (RecentViewFragment) getSupportFragmentManager().findFragmentById(R.id.alllayout);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mRecentViewFragment = new RecentViewFragment();
        ft.add(R.id.alllayout, mRecentViewFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceData) {

    }

    public View getCartTimeView() {
        // Returns null until initView has assigned the fragment.
        return mRecentViewFragment != null ? mRecentViewFragment.getCartTimeView() : null;
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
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
        // This dereferences mRecentViewFragment, so initView must have run first. The confirm
        // dialog appears only when the fragment has data; the left button just cancels, and only
        // the right button clears.
        if (!mRecentViewFragment.isDataSourceEmpty()) {
            new CustomDialogBuilder(this)
                    .title(R.string.activity_recent_view_clear_tips_title)
                    .text(R.string.activity_recent_view_clear_tips_content)
                    .leftBtn(R.string.activity_recent_view_clear_left,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            })
                    .rightBtn(R.string.activity_recent_view_clear_right,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    clearRecent();
                                }
                            }).build().show();
        }
        // The clean event is recorded on every right click, whether or not a dialog was shown or
        // anything was cleared.
        CpEvent.trig(Cp.event.HISTORY_BROWSE_CLEAN);
    }

    private void clearRecent() {
        RecentViewCreator.getRecentViewManager().clearRecent();
        mRecentViewFragment.showEmptyViewCustom();
        hideClearButton(true);
    }

    public void hideClearButton(boolean hide) {
        // true hides the right button; false restores the clear label with two leading spaces.
        if (hide) {
            mSDKTitleBar.setRight(0, 0, 0);
        } else {
            mSDKTitleBar.setRight("  " + getString(R.string.activity_recent_view_clear_right), null, 1);
        }
    }

    @Override
    protected void enterPage() {
        // The page view is recorded only while CpFrontBack reports the app as awake.
        if (CpFrontBack.isAwake()) {
            CpPage page = new CpPage(Cp.page.HISTORY_BROWSE);
            CpPage.enter(page);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Zero animations are set before super.onPause, so this screen leaves without a
        // transition.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
