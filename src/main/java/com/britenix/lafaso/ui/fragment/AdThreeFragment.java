/*
 * Fetches a list of advertisements and lays them out as image cells whose arrangement depends on
 * mOpType. refresh starts the request, and both the success and failure callbacks end in
 * reflashADView. reflashADView clears the container and either hides the whole block or picks one
 * of four builders. Each builder inflates a row layout and passes every slot to initItemView.
 * initItemView attaches the click jump and loads the image with a placeholder chosen from mOpType
 * and the size code. Setters for the parameter, type, divider and listener must run before the
 * response arrives to affect that redraw.
 */
package com.britenix.lafaso.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.velrara.sdk.uilib.widget.Ratio.RatioImageView;
import com.britenix.lafaso.R;
import com.britenix.lafaso.sdkwrapper.BaseFragmentWrapper;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;
import com.britenix.lafaso.webview.supportadvert.SupportAdvertUtils;

import java.util.ArrayList;

/**
 * Description : 两排两列的广告块
 */
public class AdThreeFragment extends BaseFragmentWrapper implements View.OnClickListener {

    /**
     * Ads from the last successful response; each success clears and refills it, while a failure
     * leaves it unchanged, and every builder indexes into it.
     */
    protected ArrayList<AdvertisementItem> mNetAdList = new ArrayList<AdvertisementItem>();
    /**
     * Passed unchanged to requestGetFirstPageAD, so it must be set through setGetAdParameter
     * before initData triggers the first refresh.
     */
    protected GetAdvertiseParam mGetAdvertiseParam;

    /**
     * Receives the inflated rows; it is emptied at the start of every redraw so repeated refreshes
     * do not stack rows.
     */
    private LinearLayout mGridDataLayout;

    /**
     * Only false has an effect: it hides the top divider when ads are shown, and nothing here
     * makes the divider visible again.
     */
    private boolean isShowTopDivider = true;

    private LoadADSizeListener mLoadAdsieListener;

    /**
     * Selects the builder in reflashADView and the placeholder in initItemView; with a value
     * matching no constant the block becomes visible but gets no cells.
     */
    private int mOpType = AdThreeFragment.OP_TWO_ONE_AD;

    // 整个广告块布局的操作方式，是单行一个，两个，还是混合型
    /**
     * 两行一列
     */
    public static final int OP_TWO_ONE_AD = 0x10010;
    /**
     * 两行两列
     */
    public static final int OP_TWO_AD = 0x10011;
    /**
     * 单列
     */
    public static final int OP_ONE_AD = 65555;
    /**
     * 一行两列
     */
    public static final int OP_ONE_TWO_AD = 0x12;

    @Override
    protected int provideLayoutResId() {
        return R.layout.three_ad_layout;
    }

    @Override
    protected void initView(View rootView) {
        mGridDataLayout = (LinearLayout) rootView.findViewById(R.id.grid_data_show);
        // The block stays hidden until a response with at least one ad is drawn.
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
     * Only starts the request; the callback redraws. Exceptions thrown while starting the request
     * are caught and printed.
     */
    public void refresh() {
        try {
            AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(getActivity(),
                    mGetAdvertiseParam, new VipAPICallback() {

                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            ArrayList<AdvertisementItem> list = (ArrayList<AdvertisementItem>) data;
                            // Clearing before copying means a null or empty response removes the
                            // old ads and hides the block.
                            mNetAdList.clear();
                            if (list != null && !list.isEmpty()) {
                                mNetAdList.addAll(list);
                            }
                            reflashADView();
                        }

                        @Override
                        public void onFailed(VipAPIStatus status) {
                            super.onFailed(status);
                            // The list still holds the previous success's ads, so they are
                            // redrawn, or the block stays hidden if there were none.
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
        // The response can arrive after the fragment lost its activity; the builders need it for
        // the inflater, so the redraw is skipped.
        if (getActivity() == null) {
            return;
        }
        mGridDataLayout.removeAllViews();
        if (mNetAdList.isEmpty()) {
            mRootView.setVisibility(View.GONE);
        } else {
            if (!isShowTopDivider) {
                mRootView.findViewById(R.id.ad_layout_topline).setVisibility(View.GONE);
            }
            mRootView.setVisibility(View.VISIBLE);
            // The listener is told the count only when at least one ad is shown, before the cells
            // are built.
            if (mLoadAdsieListener != null) {
                mLoadAdsieListener.onLoadComplete(mNetAdList.size());
            }
            switch (mOpType) {
            case OP_TWO_ONE_AD:
            // For OP_TWO_AD the row count is size/2 rounded down, so with 5 ads the rows cover
            // items 0 to 3.
            case OP_TWO_AD:
                if (mOpType == OP_TWO_ONE_AD) {
                    // 形成两行的布局
                    if (mNetAdList.size() % 2 == 0) {
                        // Even count: 4 ads give 2 rows of two.
                        initGridItemView(mNetAdList.size() / 2, false);
                    } else {
                        // Odd count: 5 ads give 5/2+1 = 3 lines, two paired rows and one single
                        // cell.
                        initGridItemView(mNetAdList.size() / 2 + 1, true);
                    }
                } else {
                    // 形成两行两列的布局
                    initGridTwoItemView(mNetAdList.size() / 2);
                }
                break;
            // This layout needs at least two ads and uses at most the first three.
            case OP_ONE_TWO_AD:
                // 形成一行两列的布局
                initGridOneTwoItemView();
                break;
            // Every ad is stacked, one per line.
            case OP_ONE_AD:
                // 形成一行的布局
                initGridOneItemView();
                break;
            default:
                break;
            }
        }
    }

    /**
     * newsCount includes the trailing single line, so isNeedSingle subtracts it before the paired
     * loop; row i fills its slots with items 2i and 2i+1, keeping list order.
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
            // The same size code goes to the URL helper and to initItemView (6 for paired cells, 7
            // for the single one), so the image request and placeholder stay in step.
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
            // A lone ad gets padding on all four sides from two_ad_fragment_padding; with 3 or
            // more ads the trailing cell keeps its layout padding.
            if (mNetAdList.size() == 1) {
                int padding = (int) getResources().getDimension(R.dimen.two_ad_fragment_padding);
                oneADLayout.setPadding(padding, padding, padding, padding);
            }
            mGridDataLayout.addView(oneADLayout);
            // The single cell always takes the last item, e.g. index 4 of 5 ads.
            AdvertisementItem adDataItem = mNetAdList.get(mNetAdList.size() - 1);
            String filename = ImageUrlUtil.getImageUrl(adDataItem.filename, 7);
            initItemView(mNetAdList.size() - 1, oneADLayout, R.id.ad_img_1, filename, 7);
        }
    }

    // 初始化每一个item
    private void initItemView(int i, LinearLayout aDLayout, int adImgID, String url, int adType) {
        // An index past the list end is skipped, leaving that slot as the layout inflated it.
        if (i < mNetAdList.size()) {
            final AdvertisementItem adDataItem = mNetAdList.get(i);
            ImageView imgView = (ImageView) aDLayout.findViewById(adImgID);
            // Each listener captures its own item, so a tap opens that ad through handleADUrlJump
            // with the current activity.
            imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SupportAdvertUtils.handleADUrlJump(getActivity(), adDataItem);
                }
            });
            // Transparent stays as the placeholder when no case below matches mOpType and adType.
            int defaultDrawable = R.drawable.transparent;

            switch (mOpType) {
            case OP_TWO_ONE_AD:
                if (adType == 7) {
                    defaultDrawable = R.drawable.bg_default_680x192;
                } else if (adType == 6) {
                    defaultDrawable = R.drawable.bg_default_336x192;
                }
                break;
            case OP_TWO_AD:
                defaultDrawable = R.drawable.bg_default_334x334;
                break;
            // The first slot here is loaded with code 8 and so gets the 334x398 placeholder; slots
            // with code 6 get 336x192.
            case OP_ONE_TWO_AD:
                if (adType == 6) {
                    defaultDrawable = R.drawable.bg_default_336x192;
                } else {
                    defaultDrawable = R.drawable.bg_default_334x398;
                }
                break;
            case OP_ONE_AD:
                defaultDrawable = R.drawable.bg_default_680x192;
                break;
            default:
                break;
            }
            GlideUtils.loadNetImage(getActivity(), url, defaultDrawable, imgView);
        }
    }

    // 一行两列的item
    private void initGridOneTwoItemView() {
        // With fewer than two ads nothing is added, yet the root is already visible, so the block
        // shows without images.
        if (mNetAdList == null || mNetAdList.size() < 2) {
            return;
        }
        final LinearLayout twoADLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.grid_onebytwo_ad_layout, null);
        mGridDataLayout.addView(twoADLayout);
        final AdvertisementItem adDataItem = mNetAdList.get(0);
        String filename = ImageUrlUtil.getImageUrl(adDataItem.filename, 8);
        initItemView(0, twoADLayout, R.id.ad_img_1, filename, 8);

        AdvertisementItem adDataItem2 = mNetAdList.get(1);
        filename = ImageUrlUtil.getImageUrl(adDataItem2.filename, 6);
        initItemView(1, twoADLayout, R.id.ad_img_2, filename, 6);

        // 第三个单元可能没有数据
        if (mNetAdList.size() > 2) {
            AdvertisementItem adDataItem3 = mNetAdList.get(2);
            filename = ImageUrlUtil.getImageUrl(adDataItem3.filename, 6);
            initItemView(2, twoADLayout, R.id.ad_img_3, filename, 6);
        }
    }

    // 两行两列的布局
    private void initGridTwoItemView(int newsCount) {
        // With one ad this returns before adding rows, leaving the visible block empty.
        if (mNetAdList == null || mNetAdList.size() < 2) {
            return;
        }
        // With 3 ads newsCount is 1, so only items 0 and 1 get cells.
        for (int i = 0; i < newsCount; i++) {
            final LinearLayout twoADLayout = (LinearLayout) getActivity().getLayoutInflater()
                    .inflate(R.layout.grid_two_ad_layout2, null);
            mGridDataLayout.addView(twoADLayout);
            // 初始化每一个单元的view
            AdvertisementItem adDataItem = mNetAdList.get(i * 2);
            String filename = ImageUrlUtil.getImageUrl(adDataItem.filename, 9);
            initItemView(i * 2, twoADLayout, R.id.ad_img_1, filename, 9);
            adDataItem = mNetAdList.get(i * 2 + 1);
            filename = ImageUrlUtil.getImageUrl(adDataItem.filename, 9);
            initItemView(i * 2 + 1, twoADLayout, R.id.ad_img_2, filename, 9);
        }
    }

    // 一行一列的布局
    private void initGridOneItemView() {
        if (mNetAdList == null || mNetAdList.size() < 1) {
            return;
        }
        // The inflated container is emptied before the loop so it holds only the images added
        // below.
        final LinearLayout twoADLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.grid_option_one_ad_layout, null);
        // 先删除子控件
        twoADLayout.removeAllViews();
        mGridDataLayout.addView(twoADLayout);
        for (int i = 0; i < mNetAdList.size(); i++) {
            final AdvertisementItem adDataItem = mNetAdList.get(i);
            String url = ImageUrlUtil.getImageUrl(adDataItem.filename, 7);
            RatioImageView imgView = new RatioImageView(getActivity());
            // A 680 by 192 original size and center crop match the 680x192 placeholder loaded for
            // each image.
            imgView.setOriginalSize(680, 192);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // One dimension supplies both top and bottom margin, so two adjacent images are
            // separated by twice its value.
            int margin = (int) getResources().getDimension(
                    R.dimen.adv_marginRight_size);
            lp.topMargin = margin;
            lp.bottomMargin = margin;
            twoADLayout.addView(imgView, lp);
            imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SupportAdvertUtils.handleADUrlJump(getActivity(), adDataItem);
                }
            });
            int defaultDrawable = R.drawable.bg_default_680x192;
            GlideUtils.loadNetImage(getActivity(), url, defaultDrawable, imgView);
        }
    }

    /**
     * Read only in reflashADView, so it applies from the next redraw.
     */
    public void setShowTopDivider(boolean isShowTopDivider) {
        this.isShowTopDivider = isShowTopDivider;
    }

    /**
     * 广告加载完成后回调广告数量
     */
    public static interface LoadADSizeListener {
        /**
         * Receives the number of ads after a redraw of a non-empty list; never called with zero.
         */
        public void onLoadComplete(int size);
    }

    /**
     * Read at each redraw and in initItemView; set it before the response arrives or call refresh
     * again.
     */
    public void setOpType(int OpType) {
        this.mOpType = OpType;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setLoadAdsieListener(LoadADSizeListener loadAdsieListener) {
        this.mLoadAdsieListener = loadAdsieListener;
    }

}
