/*
 * Comment list container: reads the product id from the "spuId" argument, hands it to a pager
 * adapter that supplies the pages, and links a sliding tab strip to the pager. Entering the page
 * is reported to statistics during data setup.
 */
package com.britenix.lafaso.comment.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;
import com.velrara.sdk.uilib.widget.PagerSlidingTabStrip;
import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.adapter.CommentFragmentPagerAdapter;
import com.britenix.lafaso.common.Cp;

/**
 * 评论的容器页
 */
public class CommentFragment extends BaseFragment {

    private CommentFragmentPagerAdapter pagerAdapter;
    private String mSpuId;
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initView(View parentView) {
        // getArguments() must be non-null and carry "spuId"; without arguments this line throws.
        mSpuId = getArguments().getString("spuId");
        pagerAdapter = new CommentFragmentPagerAdapter(this, getActivity(), mSpuId);

        ViewPager pager = (ViewPager) parentView.findViewById(R.id.viewpager);
        pager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side alive, so switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(4);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) parentView.findViewById(R.id.comment_pager_sliding_tab_strip);
        tabs.setViewPager(pager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View parentView, Bundle savedInstanceState) {
        CpPage cpPage = new CpPage(Cp.page.COMMENT_LIST);
        CpPage.enter(cpPage);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
    }
}
