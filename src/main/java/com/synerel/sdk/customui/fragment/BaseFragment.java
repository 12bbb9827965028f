/*
 * Base fragment that runs a fixed setup in onCreateView: inflate provideLayoutResId, initView,
 * initListener, choose a title bar, register broadcasts, then initData. Page statistics go through
 * enterPage each time the fragment becomes both resumed and shown. The local receiver registered
 * while the view is created is unregistered in onDestroyView, so it lives only as long as the
 * view.
 */
package com.synerel.sdk.customui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * Fragment 基类，与 BaseActivity 同一流程：布局、initView、initListener、标题栏、广播、initData，
 * 显示时按 getStatisticsPageName 自动记页面。
 */
public abstract class BaseFragment extends Fragment implements ISDKTitleBar {

    protected View mRootView;

    protected FragmentActivity fragmentActivity;

    protected SDKTitleBar mSDKTitleBar;

    private BroadcastReceiver mPrReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentActivity = getActivity();
        int layoutResId = provideLayoutResId();
        // A non-positive id leaves mRootView unchanged, and the hooks below still run with that
        // value, which onCreateView also returns.
        if (layoutResId > 0) {
            mRootView = inflater.inflate(layoutResId, container, false);
        }

        initView(mRootView);
        initListener();

        // The fragment's own title bar is used; otherwise the host activity's, when it lets
        // fragments control it.
        if (mRootView != null) {
            mSDKTitleBar = (SDKTitleBar) mRootView.findViewById(R.id.sdk_titlebar);
        }
        // The fragment's own bar wins, so the host's bar is taken only when the layout has none
        // and the host is a BaseActivity that allows it.
        if (mSDKTitleBar == null && fragmentActivity instanceof BaseActivity
                && ((BaseActivity) fragmentActivity).canFragmentControlSDKTitleBar()) {
            mSDKTitleBar = ((BaseActivity) fragmentActivity).getSDKTitleBar();
        }
        // The listener is set and initSDKTitleBar is called only when a bar was found, so an
        // override of initSDKTitleBar can rely on mSDKTitleBar being non-null.
        if (hasSDKTitleBar()) {
            mSDKTitleBar.setSDKTitlebarListener(this);
            initSDKTitleBar();
        }

        initBroadcast();
        initData(mRootView, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment, or one whose user-visible hint is false, is not recorded on resume.
        if (!isHidden() && getUserVisibleHint()) {
            enterPage();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers a hidden fragment that is shown again while already resumed, since onResume does
        // not run again in that case.
        if (!hidden && isResumed()) {
            enterPage();
        }
    }

    /**
     * 打log
     */
    protected void enterPage() {
        // Nothing is recorded while CpFrontBack.isAwake returns false.
        if (!CpFrontBack.isAwake())
            return;
        String pageName = getStatisticsPageName();
        if (pageName == null || pageName.length() == 0)
            return;
        // The recorded name is the prefix joined to the subclass name; for example, a subclass
        // returning "order" records CpConfig.page_prefix + "order".
        CpPage.enter(new CpPage(CpConfig.page_prefix + pageName));
    }

    /**
     * 获得页面统计英文标识，需要记页面的子类覆盖
     */
    protected String getStatisticsPageName() {
        // The empty default makes enterPage return early, so only subclasses that override this
        // are recorded.
        return "";
    }

    protected abstract int provideLayoutResId();

    protected abstract void initView(View rootView);

    protected abstract void initListener();

    protected abstract void initData(View rootView, Bundle savedInstanceState);

    public View getRootView() {
        return mRootView;
    }

    protected boolean hasSDKTitleBar() {
        return mSDKTitleBar != null;
    }

    protected void initSDKTitleBar() {
    }

    public SDKTitleBar getSDKTitleBar() {
        return mSDKTitleBar;
    }

    @Override
    public void onTitleClicked() {
    }

    @Override
    public void onLeftClicked() {
        // getActivity is null once the fragment is detached, so a late tap does nothing.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /** A fragment that does not take the tap itself leaves it to the host whose title bar it shares. */
    @Override
    public void onRightClicked() {
        // Compared by reference: a bar found in the fragment's own layout never equals the host's
        // bar, so its right tap stops here.
        if (getActivity() instanceof BaseActivity && mSDKTitleBar == ((BaseActivity) getActivity()).getSDKTitleBar()) {
            ((BaseActivity) getActivity()).onRightClicked();
        }
    }

    @Override
    public void onSubRightClicked() {
    }

    protected void initBroadcast() {
        String[] actions = provideBroadcastActions();
        // With no actions, no receiver is created and mPrReceiver stays null.
        if (actions == null || actions.length == 0)
            return;
        mPrReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast is handed to onReceiveBroadcast with its action split out, so
                // subclasses can switch on the action.
                onReceiveBroadcast(intent.getAction(), intent);
            }
        };
        LocalBroadcasts.registerLocalReceiver(mPrReceiver, actions);
    }

    protected String[] provideBroadcastActions() {
        return null;
    }

    protected void onReceiveBroadcast(String action, Intent intent) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcasts.unregisterLocalReceiver(mPrReceiver);
        // Dropped after unregistering, so the fragment keeps no reference to the old receiver once
        // its view is gone.
        mPrReceiver = null;
    }
}
