/*
 * Shows after-sales question categories as swipeable tabs with a header ad. initView registers a
 * local receiver, connects the pager adapter to the tab strip and starts a refresh through the
 * shared controller. The success or failure broadcast then switches the VaryViewHelper between
 * loading, empty, error and content states. On success the categories are read back from the
 * controller rather than taken from the broadcast. initData separately requests ad zone 1052 and
 * shows its first item, and onDestroy unregisters the receiver and lets the adapter tear down.
 */
package com.britenix.lafaso.acsservice.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.acs.model.entity.AcsQuestionCateInfo;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.utils.AdImageUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.velrara.sdk.uilib.support.helper.VaryViewHelper;
import com.velrara.sdk.uilib.widget.PagerSlidingTabStrip;
import com.britenix.lafaso.R;
import com.britenix.lafaso.acsservice.adapter.PelneriaAcsMainPagerAdapter;
import com.britenix.lafaso.acsservice.config.PelneRiaAcsBroadCastEvent;
import com.britenix.lafaso.acsservice.custom.PelneRiaAcsServiceCreator;
import com.britenix.lafaso.common.Cp;

import java.util.List;
import java.util.Map;

/**
 * 主页的管理页.
 */
public class PelneRiaAcsServiceMainActivity extends BaseActivity {

    // ---------------------------- 成员变量 ---------------------------------

    protected ViewPager mViewPager;
    /**
     * Wraps the ViewPager so it can be swapped for loading, empty and error views. It is null
     * until initView creates it, which the receiver checks for.
     */
    protected VaryViewHelper mViewHelper;
    protected PagerSlidingTabStrip slidingTabStrip;//滑动标签
    protected PelneriaAcsMainPagerAdapter mPagerAdapter;
    // --------------------------------------------------------------------

    /**
     * 显示页面
     * @param context
     */
    public static void startMe(Context context) {
        // The refresh starts in initView, after the receiver is registered. Its result reaches the
        // activity only through the QUESTION_REFRESH broadcasts that initView registers for.
        context.startActivity(new Intent(context, PelneRiaAcsServiceMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }



    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_acs_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The receiver is registered before refreshQuestion runs, so the result broadcast of this
        // first refresh already has a listener.
        initBroadcastReceiver();
        mPagerAdapter = new PelneriaAcsMainPagerAdapter(getSupportFragmentManager());
        //获取到ViewPager对象
        mViewPager = (ViewPager)findViewById(R.id.sdk_activity_fragment_container);
        //将适配器放进来
        mViewPager.setAdapter(mPagerAdapter);
        //绑定列表
        slidingTabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        slidingTabStrip.setViewPager(mViewPager);
        // 刷新使用的帮助类
        mViewHelper = new VaryViewHelper(mViewPager);
        // Shows the loading state and starts the refresh; a success or failure broadcast switches it.
        refreshQuestion();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The ad request does not depend on the question refresh, and its result only changes the
        // ad image.
        requestAdList();
    }

    @Override
    protected void enterPage() {
        // The page view is recorded only while CpFrontBack.isAwake() returns true.
        if (CpFrontBack.isAwake()) {
            CpPage.enter(new CpPage(Cp.page.APP_SERVICE));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops refresh broadcasts from reaching this finished activity. The adapter
        // then runs its own teardown.
        LocalBroadcasts.unregisterLocalReceiver(receiver);
        mPagerAdapter.onDestroy();
    }

    @Override
    public void onLeftClicked() {
        onBackPressed();
    }
    // -------------------------- BroadCast相关. -----------------------------

    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 1.售后问题刷新完毕.
            if (PelneRiaAcsBroadCastEvent.QUESTION_REFRESH_SUCCESS.equals(intent.getAction())) { // 成功
                // mViewHelper is null until initView creates it, so a broadcast arriving before
                // then is ignored.
                if (mViewHelper != null) {
                    // Categories are fetched from the controller, not from the intent. A null or
                    // empty list gives the empty view, and anything else gives the content view.
                    checkDataView(PelneRiaAcsServiceCreator.getPelneRiaAcsServiceController().getQuestionCates());
                }
            } else if (PelneRiaAcsBroadCastEvent.QUESTION_REFRESH_FAIL.equals(intent.getAction())) { // 异常
                if (mViewHelper != null) {
                    showErrorView();
                }
            }
        }
    };

    /**
     * 初始化BroadcastReceiver相关内容.
     */
    protected void initBroadcastReceiver() {
        // Only the success and failure actions are listened for, and the receiver stays registered
        // until onDestroy.
        LocalBroadcasts.registerLocalReceiver(receiver, PelneRiaAcsBroadCastEvent.QUESTION_REFRESH_SUCCESS, PelneRiaAcsBroadCastEvent.QUESTION_REFRESH_FAIL);
    }

    // ----------------------- 辅助方法 -------------------------------------

    /**
     * 刷新售后服务问题列表.
     */
    protected void refreshQuestion() {
        // The loading state is shown before the request starts. The retry tap in the error view
        // comes back through this same method.
        showLoadingView();
        PelneRiaAcsServiceCreator.getPelneRiaAcsServiceController().refreshAcsQuestion();
    }

    /**
     * 检查获取售后问题列表数据.
     */
    protected void checkDataView(List<AcsQuestionCateInfo> questionCates) {
        // Null and empty both count as no data, so zero categories give the empty view rather than
        // blank tabs.
        if (questionCates == null || questionCates.isEmpty()) { //为空
            showEmptyView();
        } else { //有数据
            showContentView();
        }
    }

    // -----------------------VaryViewHelper方法------------------------------------

    /**
     * 显示主要内容视图。
     */
    protected void showContentView() {
        // 显示列表
        slidingTabStrip.setVisibility(View.VISIBLE);
        // The strip is made visible again because the loading, empty and error paths all hide it.
        mViewPager.setVisibility(View.VISIBLE);
        mViewHelper.showDataView();
    }

    /**
     * 显示空数据视图。
     */
    protected void showEmptyView() {
        // 使用统一提示方法
        slidingTabStrip.setVisibility(View.GONE);
        mViewHelper.showEmptyView(null, null);
    }

    /**
     * 显示错误视图。
     */
    protected void showErrorView() {
        // 隐藏列表
        slidingTabStrip.setVisibility(View.GONE);
        // 使用统一提示方法
        mViewHelper.showErrorView(getString(R.string.pelneria_acs_refresh_fail_hint), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry reruns the whole refresh, which shows loading again and waits for a new
                // broadcast.
                refreshQuestion();
            }
        });
    }

    /**
     * 显示加载中视图。
     */
    protected void showLoadingView() {
        // 隐藏列表
        slidingTabStrip.setVisibility(View.GONE);
        // 使用统一提示方法
        mViewHelper.showLoadingView(null);
    }

    /**
     * 请求广告位1052的广告，有则显示首个广告，否则隐藏广告图。
     */
    private void requestAdList()
    {
        // The zone id is also the key under which the result map holds that zone's ads, as read
        // below.
        String adZoneconfig="1052";
        AdvertiseCreator.getAdevertiseController().reqeustBatchAdvertise(adZoneconfig,new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (data!=null)
                {
                    // The batch result is cast to a map from zone id to ad list. A null result
                    // leaves the image as the layout set it.
                    Map<String, List<AdvertisementItem>> m = (Map<String, List<AdvertisementItem>>)data;
                    List<AdvertisementItem> orderList = m.get("1052");
                    ImageView img=(ImageView)findViewById(R.id.acs_ad_riv);
                    // A missing or empty list for the zone hides the image. Otherwise only the
                    // first ad is bound to the image and its click.
                    if (orderList==null || orderList.isEmpty())
                    {
                        img.setVisibility(View.GONE);
                    }else{
                        img.setVisibility(View.VISIBLE);
                        AdvertisementItem orderAdItem=orderList.get(0);
                        AdImageUtils.setAdImageAndClcick(PelneRiaAcsServiceMainActivity.this, img, orderAdItem, 24);

                    }
                }
            }
        });
    }
}
