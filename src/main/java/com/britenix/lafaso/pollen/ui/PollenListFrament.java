/*
 * Shows a paged list of points records below a header view that holds the points total and a
 * banner. requestStartData starts the total request and the banner request side by side. The list
 * request is chained after the total request returns, whether it succeeds or fails, so the first
 * page loads only after the header attempt ends. requestListData turns each non-null record into a
 * TYPE_DATA_ITEM row, or adds one TYPE_DATA_EMPTY row when there are none, and passes the rows to
 * onRequestSuccess. The header view is created in getAdapter, and all the header callbacks write
 * to it.
 */
package com.britenix.lafaso.pollen.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.pollen.adapter.PollenListAdapter;
import com.britenix.lafaso.pollen.control.PollenCreator;
import com.britenix.lafaso.pollen.control.PollenItemType;
import com.britenix.lafaso.pollen.model.entity.PollenItemModel;
import com.britenix.lafaso.pollen.model.entity.PollenTotalModel;
import com.britenix.lafaso.ui.widget.recyclerview.BaseRecyclerViewFramentPelneria;

import java.util.ArrayList;
import java.util.List;

/**
 * 花粉列表页面
 */
public class PollenListFrament extends BaseRecyclerViewFramentPelneria implements PollenItemType {

    /**
     * Passed both to the base class and to every list request, so the two always agree on how many
     * records make a page.
     */
    private static final int PAGE_SIZE = 20;

    private PollenHeaderView mheaderView;

    public static PollenListFrament newInstance() {
        return new PollenListFrament();
    }

    @Override
    public void initConfig() {
        super.initConfig();
        setPageSize(PAGE_SIZE);
        setIsMultiPageState(true);
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        PollenListAdapter adapter = new PollenListAdapter(getActivity());
        // mheaderView is assigned only here, so the total and banner callbacks need getAdapter to
        // have run before requestStartData.
        mheaderView = new PollenHeaderView(getActivity());
        adapter.addHeaderView(mheaderView);
        return adapter;
    }

    /**
     * Sends the app name, the warehouse key, the screen size as "width x height" (for example
     * 1080x1920), a fixed zone id and a fixed version string. Only the first returned item is
     * shown. Any exception thrown while the request is being issued is printed and ignored, so the
     * list still loads.
     */
    private void reqestAdData(){
        // 设置参数
        GetAdvertiseParam param = new GetAdvertiseParam();
        param.setAppName("pelneria_android");
        param.setWarehouse(AppConfig.WAREHOUSE_KEY);
        param.setResolution(AndroidUtils.getDisplayWidth() + "x" + AndroidUtils.getDisplayHeight());
        param.setZoneId("1005");
        param.setVersion("6.0.1");

        try {
            AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(getActivity(), param,
                    new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            if (data != null) {
                                // The unchecked cast expects the payload to be an ArrayList of
                                // AdvertisementItem; an empty list leaves the header unchanged.
                                ArrayList<AdvertisementItem> itemList = (ArrayList<AdvertisementItem>) data;
                                if (!itemList.isEmpty()){
                                    AdvertisementItem dataItem = itemList.get(0);
                                    // The fragment may be detached by the time the response
                                    // arrives; in that case the banner update is skipped.
                                    if (getActivity()!=null){
                                        mheaderView.setAdData(getActivity(), dataItem);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(VipAPIStatus error) {
                            super.onFailed(error);

                            // 失败就不做处理
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // An IndexOutOfBoundsException thrown during layout is logged rather than rethrown, so
        // that layout pass stops early instead of crashing the screen.
        return new LinearLayoutManager(getActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("probe", "meet a IOOBE in RecyclerView");
                }
            }
        };
    }

    @Override
    public void requestStartData() {
        // 先请求头部数据
        requestHeaderData();

        // 请求广告数据
        reqestAdData();
    }

    /**
     * 请求头部的花粉总计
     */
    private void requestHeaderData() {
        // Both callbacks end in requestListData, so the list request is made exactly once per
        // header response.
        PollenCreator.getPollenController().fetchPollenTotal(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                if (data != null) {
                    // The cast expects a PollenTotalModel; a null payload leaves the header as it
                    // was but still goes on to the list.
                    mheaderView.setData((PollenTotalModel)data);
                }

                // 头部请求回来后，再请求列表，不管成功还是失败
                requestListData();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);

                // 即使头部失败，也要请求列表数据
                requestListData();
            }
        });
    }

    @Override
    public void requestListData() {
        // mPage is inherited from the base fragment, which decides which page is asked for; each
        // call fetches PAGE_SIZE records.
        PollenCreator.getPollenController().fetchPollenList(
                mPage, PAGE_SIZE, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        try {
                            List<BaseAdapterModel> baseAdapterModelList = new ArrayList<BaseAdapterModel>();
                            if (data != null) {
                                PollenItemModel pollenModel = (PollenItemModel)data;

                                if (pollenModel != null && pollenModel.pollenList != null && !pollenModel.pollenList.isEmpty()) {
                                    List<PollenItemModel.PollenListItem> dataList = pollenModel.pollenList;
                                    for (PollenItemModel.PollenListItem item : dataList) {
                                        // Null entries are skipped, so a page that contains only
                                        // nulls ends up as the single empty row.
                                        if (item != null) {
                                            BaseAdapterModel adapterModel = new BaseAdapterModel();
                                            adapterModel.setData(item);
                                            adapterModel.setType(TYPE_DATA_ITEM);
                                            baseAdapterModelList.add(adapterModel);
                                        }
                                    }
                                }
                            }

                            // 如果列表为空，设置一个空
                            if (baseAdapterModelList.isEmpty()) {
                                // The placeholder has a type but no data; for example, a page of
                                // zero records yields exactly one TYPE_DATA_EMPTY row.
                                BaseAdapterModel adapterModel = new BaseAdapterModel();
                                adapterModel.setType(TYPE_DATA_EMPTY);
                                baseAdapterModelList.add(adapterModel);
                            }

                            // 到此列表拼装完毕
                            onRequestSuccess(baseAdapterModelList);
                        } catch (Exception e) {
                            // Any exception while building the rows, such as a failed cast of the
                            // payload, is reported to the base class as a failure with code 0.
                            e.printStackTrace();
                            onRequestFailed(0, null);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        super.onFailed(error);
                        // The server's error code is passed on to the base class unchanged.
                        onRequestFailed(error.getCode(), null);
                    }
                });
    }

    @Override
    public View initEmptyView() {
        // No separate empty view is given; in this class the empty case appears as the
        // TYPE_DATA_EMPTY row built in requestListData.
        return null;
    }

    @Override
    public int initEmptyViewResId() {
        return -1;
    }
}
