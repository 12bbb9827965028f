/*
 * Fetches a list of advertisements and shows them as rows of two image cells, plus one wide cell
 * when the count is odd. refresh starts the request, and both callbacks finish in reflashADView.
 * reflashADView clears the container, hides everything on an empty list, and otherwise builds rows
 * through initGridItemView. initGridItemView hands each slot to initItemView for the click jump
 * and image loading. It then shows the first ad's title when showTitleView is set and that title
 * is not empty.
 */
package com.britenix.lafaso.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.britenix.lafaso.R;
import com.britenix.lafaso.sdkwrapper.BaseFragmentWrapper;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;
import com.britenix.lafaso.webview.supportadvert.SupportAdvertUtils;

import java.util.ArrayList;

/**
 * Description : 两排两列的广告块
 */
public class AdTwoFragment extends BaseFragmentWrapper implements View.OnClickListener {

    /**
     * Each success clears and refills it; a failure leaves the previous ads in place for the
     * redraw.
     */
    protected ArrayList<AdvertisementItem> mNetAdList = new ArrayList<AdvertisementItem>();
    protected GetAdvertiseParam mGetAdvertiseParam;

    private LinearLayout mGridDataLayout;
    private LinearLayout mGridTitleLayout;
    private TextView mTitle;

    /**
     * False by default, so the title row stays hidden unless setShowTitleView(true) is called
     * before the redraw.
     */
    private boolean showTitleView = false;
    private boolean isShowTopDivider = true;

    /**
     * 设置广告模块是否显示标题
     */
    public void setShowTitleView(boolean showTitleView) {
        this.showTitleView = showTitleView;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.two_ad_layout;
    }

    @Override
    protected void initView(View rootView) {
        mGridDataLayout = (LinearLayout) rootView.findViewById(R.id.grid_data_show);
        mGridTitleLayout = (LinearLayout) rootView.findViewById(R.id.grid_title_show);
        mTitle = (TextView) rootView.findViewById(R.id.grid_title_text);
        // Hidden until a response with at least one ad is drawn.
        mRootView.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        refresh();
    }

    /**
     * Only starts the request; exceptions thrown while starting it are caught and printed, and the
     * callbacks do the redraw.
     */
    public void refresh() {
        try {
            AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(getActivity(),
                    mGetAdvertiseParam, new VipAPICallback() {

                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            ArrayList<AdvertisementItem> list = (ArrayList<AdvertisementItem>) data;
                            // Clearing first means a null or empty response hides the block
                            // instead of keeping old ads.
                            mNetAdList.clear();
                            if (list != null && !list.isEmpty()) {
                                mNetAdList.addAll(list);
                            }
                            reflashADView();
                        }

                        @Override
                        public void onFailed(VipAPIStatus status) {
                            super.onFailed(status);
                            reflashADView();
                            Log.i("AdTwoFragment", "AdTwoFragment requestGetFirstPageAD onFailed ");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGetAdParameter(GetAdvertiseParam getAdParameter) {
        mGetAdvertiseParam = getAdParameter;
    }

    // 用于刷新广告
    private void reflashADView() {
        // Skips the redraw when the fragment has no activity, since the builders inflate through
        // it.
        if (getActivity() == null) {
            return;
        }
        mGridDataLayout.removeAllViews();
        if (mNetAdList.isEmpty()) {
            mRootView.setVisibility(View.GONE);
            // The title row is hidden with the block so a later non-empty redraw decides it
            // afresh.
            mGridTitleLayout.setVisibility(View.GONE);
        } else {
            if (!isShowTopDivider) {
                mRootView.findViewById(R.id.ad_layout_topline).setVisibility(View.GONE);
            }
            mRootView.setVisibility(View.VISIBLE);
            // 初始化Ad块
            if (mNetAdList.size() % 2 == 0) {
                initGridItemView(mNetAdList.size() / 2, false);
            } else {
                initGridItemView(mNetAdList.size() / 2 + 1, true);
            }

            // 初始化标题
            if (mNetAdList != null && mNetAdList.size() > 0 && showTitleView) {
                // Only the first ad's pictitle is used as the block title, whatever the others
                // hold.
                if (!TextUtils.isEmpty(mNetAdList.get(0).pictitle)) {
                    mGridTitleLayout.setVisibility(View.VISIBLE);
                    mTitle.setText(mNetAdList.get(0).pictitle);
                } else {
                    mGridTitleLayout.setVisibility(View.GONE);
                }
            } else {
                mGridTitleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * newsCount includes the trailing single line, so isNeedSingle removes it from the paired
     * loop; row i uses items 2i and 2i+1.
     */
    private void initGridItemView(int newsCount, boolean isNeedSingle) {
        int twoCountLine = newsCount;
        if (isNeedSingle) {
            twoCountLine--;
        }
        for (int i = 0; i < twoCountLine; i++) {
            final LinearLayout twoADLayout = (LinearLayout) getActivity().getLayoutInflater()
                    .inflate(R.layout.grid_two_ad_layout, null);
            mGridDataLayout.addView(twoADLayout);
            // 初始化每一个单元的view
            AdvertisementItem adDataItem = mNetAdList.get(i * 2);
            String filename = ImageUrlUtil.getImageUrl(adDataItem.filename, 6);
            initItemView(i * 2, twoADLayout, R.id.ad_img_1, filename, 6);
            adDataItem = mNetAdList.get(i * 2 + 1);
            filename = ImageUrlUtil.getImageUrl(adDataItem.filename, 6);
            initItemView(i * 2 + 1, twoADLayout, R.id.ad_img_2, filename, 6);
        }
        if (isNeedSingle) {
            // 添加单独的一个单元
            final LinearLayout oneADLayout = (LinearLayout) getActivity().getLayoutInflater()
                    .inflate(R.layout.grid_one_ad_layout, null);
            // Only a lone ad gets padding on all four sides; with 3 or more the single cell keeps
            // its layout padding.
            if (mNetAdList.size() == 1) {
                int padding = (int) getResources().getDimension(R.dimen.two_ad_fragment_padding);
                oneADLayout.setPadding(padding, padding, padding, padding);
            }
            mGridDataLayout.addView(oneADLayout);
            // The single cell always takes the last item, e.g. index 4 of 5.
            AdvertisementItem adDataItem = mNetAdList.get(mNetAdList.size() - 1);
            String filename = ImageUrlUtil.getImageUrl(adDataItem.filename, 7);
            initItemView(mNetAdList.size() - 1, oneADLayout, R.id.ad_img_1, filename, 7);
        }
    }

    // 初始化每一个item
    private void initItemView(int i, LinearLayout aDLayout, int adImgID, String url, int adType) {
        // An index past the list end leaves that slot as inflated; each listener captures its own
        // item for handleADUrlJump.
        if (i < mNetAdList.size()) {
            final AdvertisementItem adDataItem = mNetAdList.get(i);
            ImageView imgView = (ImageView) aDLayout.findViewById(adImgID);
            imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SupportAdvertUtils.handleADUrlJump(getActivity(), adDataItem);
                }
            });
            // Size code 7 gets the wide 680x192 placeholder and 6 the 336x192 one; any other code
            // keeps transparent.
            int defaultDrawable = R.drawable.transparent;
            if (adType == 7) {
                defaultDrawable = R.drawable.bg_default_680x192;
            } else if (adType == 6) {
                defaultDrawable = R.drawable.bg_default_336x192;
            }
            GlideUtils.loadNetImage(getActivity(), url, defaultDrawable, imgView);
        }
    }

    /**
     * Only false has an effect, and it applies at the next non-empty redraw; nothing makes the
     * divider visible again.
     */
    public void setShowTopDivider(boolean isShowTopDivider) {
        this.isShowTopDivider = isShowTopDivider;
    }
}
