/*
 * Builds an alphabetised brand list with a letter side bar. On load or retry it first requests
 * advertisement items and turns a non-empty result into one leading hot row, then fetches the
 * brands. Brands whose first spelling starts with a letter are sorted ahead of the rest, and the
 * adapter is rebuilt over the shared mBrandList. The ad request's success, failure and
 * network-error paths all clear mBrandList before calling loadBrandData, so brand rows are always
 * appended after any hot row. Scrolling and side-bar touches stay in step through the adapter's
 * section lookups, and a row click opens the product list for that brand.
 */
package com.britenix.lafaso.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.velrara.sdk.uilib.ui.fragment.VaryViewFragment;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.custom.FlashSaleCreator;
import com.britenix.lafaso.model.entity.ScheduleModel;
import com.britenix.lafaso.model.entity.SortBrandModel;
import com.britenix.lafaso.ui.activity.ProductListActivity;
import com.britenix.lafaso.ui.adapter.BrandListAdapter;
import com.britenix.lafaso.ui.widget.MySideBar;
import com.britenix.lafaso.ui.widget.stickyheaderlist.StickyListHeadersListView;
import com.britenix.lafaso.utils.PinyinUtils;
import com.britenix.lafaso.utils.SortUtils;
import com.britenix.lafaso.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class SortBrandFragment extends VaryViewFragment implements AdapterView.OnItemClickListener, MySideBar.OnTouchingLetterChangedListener, View.OnClickListener {
    private MySideBar mSideBar;
    private BrandListAdapter mAdapter;
    private StickyListHeadersListView mListView;
    /**
     * Backing list handed to the adapter: the ad callbacks clear it, loadBrandData appends to it,
     * and onItemClick indexes it by list position, so positions count the hot row when one is
     * present.
     */
    private List<SortBrandModel> mBrandList = new ArrayList<SortBrandModel>();
    /**
     * First visible row seen by the scroll listener. It starts at 0 and is reset to 0 once the data
     * loads, when its section is shown on the side bar.
     */
    private int mLastPosition;

    public static SortBrandFragment newInstance() {
        return new SortBrandFragment();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_sortbrand;
    }

    @Override
    protected void initView(View rootView) {
        mSideBar = (MySideBar) mRootView.findViewById(R.id.brand_sidebar_select);
        mListView = (StickyListHeadersListView) mRootView.findViewById(R.id.brand_list_show);
        mListView.setDrawingListUnderStickyHeader(true);
        mListView.setAreHeadersSticky(true);
        // A transparent selector removes the pressed highlight from rows.
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        super.initView(rootView);
    }

    @Override
    public View provideDataView() {
        return mRootView.findViewById(R.id.brand_parent);
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"action_change_warehouse"};
    }

    @Override
    protected void initListener() {
        mSideBar.setOnTouchingLetterChangedListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Comparing with mLastPosition avoids a side-bar update on every scroll event;
                // only a new first row does one. For example, scrolling from row 0 to row 5 maps
                // row 5 to its section and highlights that section.
                if (mLastPosition != firstVisibleItem) {
                    int section = mAdapter.getSectionForPosition(firstVisibleItem);
                    mSideBar.updateSlideBar(section);
                    mLastPosition = firstVisibleItem;
                }
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The loading view stays until loadBrandData shows the data, empty or error view.
        showLoadingView();
        loadAdData();

    }

    /**
     * Unlike initData and onClick, this does not show the loading view, so the current rows stay
     * until the ad callback clears mBrandList.
     */
    public void refresh() {
        loadAdData();
    }

    private void loadAdData() {
        try {
            // An exception thrown while starting the request is only printed, and the view that
            // was already shown stays as it is.
            AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(getActivity(), getGetAdParam(), new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    mBrandList.clear();
                    if (mAdapter != null) {
                        // The adapter is notified right after the clear, so the list on screen
                        // matches the emptied mBrandList while the brands load.
                        mAdapter.notifyDataSetChanged();
                    }
                    ArrayList<AdvertisementItem> list = (ArrayList<AdvertisementItem>) data;
                    // A non-empty ad list becomes a single type 1 row that holds all the items,
                    // with a fixed header text as its first spell, so it sits ahead of every brand
                    // row.
                    if (list != null && list.size() > 0) {
                        SortBrandModel brandMode = new SortBrandModel();
                        brandMode.setHotBrands(list);
                        brandMode.setType(1);
                        brandMode.setFirstSpell("热门品牌");
                        mBrandList.add(brandMode);
                    }
                    // Brands are fetched only after the ad result arrives, which fixes the hot row
                    // in first place.
                    loadBrandData();
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                    mBrandList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    loadBrandData();
                }

                @Override
                public void onNetWorkError(VipAPIStatus status) {
                    super.onNetWorkError(status);
                    mBrandList.clear();
                    // The hot row is dropped and the brands are reloaded, as on failure.
                    loadBrandData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBrandData() {
        FlashSaleCreator.getFlashSaleController().getBrandList(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                List<ScheduleModel> trick = (List<ScheduleModel>) data;
                // Null data counts as an error, shown with this fragment as the retry click
                // listener, while an empty list shows the empty view.
                if (trick == null) {
                    showErrorView(getString(com.britenix.lafaso.R.string.error_tips), SortBrandFragment.this);
                } else if (trick.size() == 0) {
                    showEmptyView(getString(R.string.empty_tips));
                } else {
                    List<SortBrandModel> brandsAll = new ArrayList<SortBrandModel>();
                    List<SortBrandModel> brandsNor = new ArrayList<SortBrandModel>();
                    List<SortBrandModel> brandsSpe = new ArrayList<SortBrandModel>();
                    for (ScheduleModel schedule : trick) {
                        // Brands with an empty name are skipped entirely.
                        if(! TextUtils.isEmpty(schedule.getName())) {
                            SortBrandModel brand = new SortBrandModel();
                            brand.setBid(schedule.getBid());
                            brand.setType(0);
                            brand.setName(schedule.getName());
                            brand.setBrandStoreLogo(schedule.getBrandStoreLogo());
                            String firstSpell = PinyinUtils.cn2FirstSpell(schedule.getName());
                            // A brand keeps its first spelling only when it starts with a letter,
                            // and it then joins brandsNor. Otherwise it is grouped under "#". For
                            // example, a spelling starting with "A" stays as it is, and one
                            // starting with a digit goes to brandsSpe.
                            if (Utils.notNull(firstSpell) && Utils.notNull(firstSpell.charAt(0)) &&  StringHelper.isLetter(firstSpell.charAt(0))) {
                                brand.setFirstSpell(firstSpell);
                                brandsNor.add(brand);
                            } else {
                                //特殊的放在最后
                                brand.setFirstSpell("#");
                                brandsSpe.add(brand);
                            }
                        }
                    }
                    //进行排序
                    SortUtils.sortByString(brandsNor, "getFirstSpell", null, null, null);
                    SortUtils.sortByString(brandsSpe, "getName", null, null, null);

                    // Letter brands were sorted by first spelling and "#" brands by name, and
                    // appending brandsSpe second puts the "#" group last.
                    brandsAll.addAll(brandsNor);
                    brandsAll.addAll(brandsSpe);

                    //更新sidebar
                    if (brandsAll.size() > 0) {
                        mBrandList.addAll(brandsAll);
                        // A new adapter is built on each successful load, over the same list
                        // object.
                        mAdapter = new BrandListAdapter(getActivity(), mBrandList);
                        mListView.setAdapter(mAdapter);
                        mSideBar.setTitles(mAdapter.getSectionLetters());
                        // The side bar shows only when there are two or more section letters; a
                        // single section gets no index.
                        if(mAdapter.getSectionLetters() != null && mAdapter.getSectionLetters().length > 1)
                            mSideBar.setVisibility(View.VISIBLE);
                        else
                            mSideBar.setVisibility(View.GONE);

                        // Resetting to 0 matches the top row of the new adapter, so the side bar
                        // starts on the first section and the next scroll compares against it.
                        mLastPosition = 0;
                        mSideBar.updateSlideBar(mAdapter.getSectionForPosition(mLastPosition));

                        showDataView();
                    } else {
                        // If every brand was skipped, the empty view shows even when a hot row was
                        // added.
                        showEmptyView(getString(R.string.empty_tips));
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                showErrorView(getString(com.britenix.lafaso.R.string.error_tips), SortBrandFragment.this);
            }
        });
    }

    /** 获取首页广告需要的参数 */
    private GetAdvertiseParam getGetAdParam() {
        int screenWidth = AndroidUtils.getDisplayWidth();
        int screenHeight = AndroidUtils.getDisplayHeight();

        GetAdvertiseParam param = new GetAdvertiseParam();
        param.setAppName("pelneria_android");
        param.setWarehouse(AppConfig.WAREHOUSE_KEY);
        // Resolution is sent as width x height, e.g. "1080x1920".
        param.setResolution(screenWidth + "x" + screenHeight);
        param.setZoneId("910");
        param.setVersion("6.0.1");

        return param;
    }

    @Override
    public void onClick(View v) {
        // This is the retry click from the error view; with no network nothing happens and the
        // error view stays.
        if (Utils.isNetworkAvailable(getActivity())) {
            showLoadingView();
            loadAdData();
        }
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (action.equals("action_change_warehouse")) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes mBrandList directly, so index 0 is the hot row when one exists.
        // ad_place_id is one-based, e.g. position 0 sends "1".
        String bid = String.valueOf(mBrandList.get(position).getBid());
        Intent intent = new Intent(fragmentActivity, ProductListActivity.class);
        intent.putExtra("brand_id", bid);
        intent.putExtra("origin_id", "3");
        intent.putExtra("module_id", "2");
        intent.putExtra("ad_id", bid);
        intent.putExtra("ad_place_id", String.valueOf(position + 1));
        fragmentActivity.startActivity(intent);
    }

    @Override
    public void onTouchingLetterChanged(int index) {
        // Touches before the first successful load, or before the views exist, are ignored.
        if(mAdapter==null||mListView==null){
            return;
        }

        int[] sections=mAdapter.getSectionIndex();
        // An index past the section table is ignored; otherwise the list jumps to that section's
        // first row, e.g. index 2 selects row sections[2].
        if(index<sections.length) {
            mListView.setSelection(sections[index]);
        }
    }

}
