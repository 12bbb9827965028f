/*
 * Gives screens a shared setup flow and page-view logging on top of LifeCycleHandledActivity.
 * onCreate builds the content view from a layout id or a code-built view, then calls initView,
 * initListener, the optional title bar setup, broadcast registration and finally initData, in that
 * order. onStart records a page entry through CpPage when a page name is given and then calls
 * CpFrontBack.wake; onStop calls CpFrontBack.back. A local broadcast receiver is created only when
 * the subclass lists actions, and it is handed to unregistration in onDestroy. Opening and
 * finishing use a fixed pair of slide animations.
 */
package com.synerel.sdk.customui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.tencent.bugly.crashreport.BuglyLog;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * BaseActivity 为一个基类，框架中进页面自动log的实现
 */
public abstract class BaseActivity extends LifeCycleHandledActivity implements ISDKTitleBar {

    private static final String BUGLY_TAG = "crash-debug";

    /*
     * local broadcast receiver
     */
    private BroadcastReceiver mPrReceiver;

    /**
     * Root of the content view; set from the inflated layout, then replaced by provideContentView
     * when that returns non-null.
     */
    protected View mRootView;

    /**
     * Found by the id sdk_titlebar once the content view is final; null when the content holds no
     * such view.
     */
    protected SDKTitleBar mSDKTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sets the slide-in used when this screen opens; finish sets the matching slide-out pair.
        overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        super.onCreate(savedInstanceState);
        BuglyLog.d(BUGLY_TAG, getClass().getName());

        // 1、只有layout的
        int layoutResId = provideLayoutResId();
        // A layout id of zero or less skips inflation, for subclasses that build their view in
        // provideContentView instead.
        if (layoutResId > 0) {
            mRootView = getLayoutInflater().inflate(layoutResId, null);
            setContentView(mRootView);
        }

        // 清空默认标题
        setTitle(null);

        // 2、带titlebar的contentView
        View contentView = provideContentView();
        // When both a layout id and a content view are provided, this second setContentView wins
        // and mRootView points to the code-built view.
        if (contentView != null) {
            mRootView = contentView;
            setContentView(contentView);
        }

        // initView and initListener run before the title bar lookup below, so mSDKTitleBar is
        // still null inside them.
        initView(savedInstanceState);
        initListener();

        // Looked up only after the content view is final, so a title bar in either the inflated
        // layout or the provided view is found.
        mSDKTitleBar = (SDKTitleBar) findViewById(R.id.sdk_titlebar);
        // hasSDKTitleBar defaults to a null check; an override that returns true must still leave
        // a real view here, since the listener is set on it directly.
        if (hasSDKTitleBar()) {
            mSDKTitleBar.setSDKTitlebarListener(this);
            initSDKTitleBar();
        }

        // Receivers are registered before initData, so broadcasts sent while data loads can reach
        // onReceiveBroadcast.
        initBroadcast();
        initData(savedInstanceState);
    }


    @Override
    public void finish() {
        super.finish();
        // Set after super.finish: the screen beneath holds still while this one slides out to the
        // right.
        overridePendingTransition(R.anim.hold, R.anim.push_right_out);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // enterPage runs before CpFrontBack.wake, so its isAwake check reads the state as it stood
        // before this start.
        enterPage();

        // 唤醒
        CpFrontBack.wake(getParent(), this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the wake call in onStart; runs on every stop.
        CpFrontBack.back(getParent(), this);
    }

    /**
     * 打log
     */
    protected void enterPage() {
        // Nothing is recorded unless CpFrontBack reports awake.
        if (CpFrontBack.isAwake()) {
            // 添加log代码
            String pageName = getStatisticsPageName();
            // The default empty name skips recording, so only subclasses that override
            // getStatisticsPageName are logged.
            if (pageName == null || pageName.length() == 0)
                return;
            // Example: a name of "home" gives a page named CpConfig.page_prefix followed by
            // "home".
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

        // Default lets fragments manage the title bar; a subclass returns false to keep control in
        // the activity.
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
        // With no actions no receiver is created and mPrReceiver stays null.
        if (actions == null || actions.length == 0)
            return;

        mPrReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Every received intent is forwarded with its action, so one override can branch
                // on the action string.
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
        // mPrReceiver is still null here when initBroadcast found no actions.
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
        // Overload for registrations that need full IntentFilter matching rather than plain action
        // strings.
        LocalBroadcasts.registerLocalReceiver(pReceiver, intentFilters);
    }

    /**
     * Unregister broadcast receiver for the local application.
     */
    protected void unregisterLocalReceiver(BroadcastReceiver broadcastReceiver) {
        LocalBroadcasts.unregisterLocalReceiver(broadcastReceiver);
    }

}
