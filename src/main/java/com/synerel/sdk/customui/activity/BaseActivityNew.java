/*
 * Gives FragmentActivity screens the same setup flow and page-view logging as the AppCompat-based
 * base class. Because it extends FragmentActivity directly, lifecycle calls go straight to the
 * framework with no injected handler in between. onCreate sets the content from a layout id or a
 * code-built view, then runs initView, initListener, the optional title bar setup, broadcast
 * registration and initData in that order. onStart logs a page entry when a page name is given and
 * calls CpFrontBack.wake; onStop calls CpFrontBack.back. A local receiver exists only when actions
 * are provided.
 */
package com.synerel.sdk.customui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.bugly.crashreport.BuglyLog;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

public abstract class BaseActivityNew extends FragmentActivity implements ISDKTitleBar {

    private static final String BUGLY_TAG = "crash-debug";

    /**
     * local broadcast receiver
     */
    private BroadcastReceiver mPrReceiver;

    /**
     * Holds whichever view was last passed to setContentView in onCreate.
     */
    protected View mRootView;

    /**
     * Null when the content has no view with the id sdk_titlebar.
     */
    protected SDKTitleBar mSDKTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Slide-in for opening; finish pairs it with a slide-out.
        overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        super.onCreate(savedInstanceState);
        BuglyLog.d(BUGLY_TAG, getClass().getName());

        // 1、只有layout的
        int layoutResId = provideLayoutResId();
        // Zero or a negative id means no layout file; the subclass then supplies its view from
        // provideContentView.
        if (layoutResId > 0) {
            mRootView = getLayoutInflater().inflate(layoutResId, null);
            setContentView(mRootView);
        }

        // 清空默认标题
        setTitle(null);

        // 2、带titlebar的contentView
        View contentView = provideContentView();
        // A non-null view here replaces any layout set just above, and mRootView follows it.
        if (contentView != null) {
            mRootView = contentView;
            setContentView(contentView);
        }

        // Runs before the title bar lookup, so mSDKTitleBar cannot be used in initView or
        // initListener.
        initView(savedInstanceState);
        initListener();

        // Searched after the content view is settled, so a title bar placed in either kind of
        // content is found.
        mSDKTitleBar = (SDKTitleBar) findViewById(R.id.sdk_titlebar);
        // By default true only when the lookup found a view; overriding it to true without one
        // would call the listener setter on null.
        if (hasSDKTitleBar()) {
            mSDKTitleBar.setSDKTitlebarListener(this);
            initSDKTitleBar();
        }

        // Registering before initData lets broadcasts fired during data loading reach
        // onReceiveBroadcast.
        initBroadcast();
        initData(savedInstanceState);
    }


    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the leaving screen slides right while the one beneath
        // holds.
        overridePendingTransition(R.anim.hold, R.anim.push_right_out);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Called before CpFrontBack.wake, so the awake state it checks is the one from before this
        // start.
        enterPage();

        // 唤醒
        CpFrontBack.wake(getParent(), this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the wake call in onStart.
        CpFrontBack.back(getParent(), this);
    }

    /**
     * 打log
     */
    protected void enterPage() {
        // No entry is recorded while CpFrontBack is not awake.
        if (CpFrontBack.isAwake()) {
            // 添加log代码
            String pageName = getStatisticsPageName();
            // Empty or null names skip logging; the default returns an empty string.
            if (pageName == null || pageName.length() == 0)
                return;
            // Example: "detail" becomes a page named CpConfig.page_prefix followed by "detail".
            CpPage page = new CpPage(CpConfig.page_prefix + pageName);
            CpPage.enter(page);
        }
    }

    /**
     * 获得页面统计英文标识；
     */
    protected String getStatisticsPageName() {
        // 需要添加log的子类覆盖此方法
        return "";
    }

    protected View getRootView() {
        return mRootView;
    }

    protected abstract int provideLayoutResId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 是否含有SDKTitleBar
     *
     * @return 是否含有
     */
    protected boolean hasSDKTitleBar() {
        return mSDKTitleBar != null;
    }

    /**
     * SDK自有TitleBar初始化
     */
    protected void initSDKTitleBar() {

    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onLeftClicked() {

    }

    @Override
    public void onRightClicked() {

    }

    @Override
    public void onSubRightClicked() {

    }

    /**
     * Fragment是否可以控制SDKtitlebar
     *
     * @return SDKtitlebar管理权限
     */
    public boolean canFragmentControlSDKTitleBar() {

        // Fragments get title bar control unless a subclass returns false.
        return true;
    }

    /**
     * 获得sdk自己的titlebar
     *
     * @return mSDKTitleBar
     */
    public SDKTitleBar getSDKTitleBar() {
        return mSDKTitleBar;
    }

    /**
     * 包含SDKTitleBar且RootView需要在代码中实例化时重写
     *
     * @return contentview
     */
    protected View provideContentView() {
        return null;
    }

    /**
     * 初始化Broadcast
     */
    protected void initBroadcast() {
        String[] actions = provideBroadcastActions();
        // Null or empty arrays leave mPrReceiver null and register nothing.
        if (actions == null || actions.length == 0)
            return;

        mPrReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Hands each intent to onReceiveBroadcast with its action so a subclass can switch
                // on it.
                onReceiveBroadcast(intent.getAction(), intent);
            }
        };

        // 注册广播
        registerLocalBroadcastReceiver(mPrReceiver, actions);
    }

    /**
     * 重写这个方法以返回需要监听的Actions
     *
     * @return 需要监听的Actions
     */
    protected String[] provideBroadcastActions() {
        return null;
    }

    /**
     * 处理收到的Broadcast
     *
     * @param action Broaadcast Action
     * @param intent intent
     */
    protected void onReceiveBroadcast(String action, Intent intent) {
    }

    @Override
    protected void onDestroy() {
        // mPrReceiver is null at this point when no actions were provided.
        super.onDestroy();
        // 反注册广播
        unregisterLocalReceiver(mPrReceiver);
    }

    /**
     * Register broadcast receiver used by the local application.
     */
    protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver, String... actions) {
        LocalBroadcasts.registerLocalReceiver(receiver, actions);
    }

    /**
     * Register broadcast receiver used by the local application.
     */
    protected void registerLocalBroadcastReceiver(BroadcastReceiver pReceiver, IntentFilter... intentFilters) {
        // Variant for callers that need complete IntentFilter objects instead of action strings.
        LocalBroadcasts.registerLocalReceiver(pReceiver, intentFilters);
    }

    /**
     * Unregister broadcast receiver for the local application.
     */
    protected void unregisterLocalReceiver(BroadcastReceiver broadcastReceiver) {
        LocalBroadcasts.unregisterLocalReceiver(broadcastReceiver);
    }
}
