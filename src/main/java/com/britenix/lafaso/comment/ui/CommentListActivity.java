/*
 * Screen listing a product's comments in tabs. startMe checks both ids and launches it with them
 * as extras. initView reads them back and builds a CommentFragmentPagerAdapter for the spuId, then
 * binds the ViewPager to the PagerSlidingTabStrip that draws the tabs. enterPage records the
 * COMMENT_LIST page statistic, but only while CpFrontBack.isAwake() is true.
 */
package com.britenix.lafaso.comment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.velrara.sdk.uilib.widget.PagerSlidingTabStrip;
import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.adapter.CommentFragmentPagerAdapter;
import com.britenix.lafaso.common.Cp;

/**
 * 评论列表页
 *
 */
public class CommentListActivity extends BaseActivity {
    private String mSizeId;
    private String mSpuId;
    private CommentFragmentPagerAdapter pagerAdapter;

    public static void startMe(Context context, String sizeId, String spuId) {
        // If either id is null or empty, nothing is launched and the caller gets no signal.
        if (TextUtils.isEmpty(sizeId)||TextUtils.isEmpty(spuId))return;

        Intent intent = new Intent(context, CommentListActivity.class);
        // The keys size_id and spuId must match the ones read back in initView.
        intent.putExtra("size_id", sizeId);
        intent.putExtra("spuId",spuId);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mSpuId = intent.getStringExtra("spuId");
        mSizeId = intent.getStringExtra("size_id");

        pagerAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), this, mSpuId);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager keeps pages up to four positions from the current one, so tab fragments and
        // their loaded lists survive switching tabs.
        viewPager.setOffscreenPageLimit(4);
        PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) findViewById(R.id.comment_pager_sliding_tab_strip);
        indicator.setViewPager(viewPager);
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
        // finish is called after the inherited handling of the left title button.
        finish();
    }
    @Override
    protected void enterPage() {
        if (CpFrontBack.isAwake()){
            CpPage cpPage = new CpPage(Cp.page.COMMENT_LIST);
            CpPage.enter(cpPage);
        }
    }
}
