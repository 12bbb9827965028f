/*
 * Drives the paged growth-value list, with 20 rows per page and a MemberHeaderView as the adapter
 * header. On start it fires the member-totals request and the advertisement request side by side.
 * The list request starts only after the totals request finishes, whether it succeeded or failed.
 * Each page of MemberItemModel results is wrapped into BaseAdapterModel rows and handed to
 * onRequestSuccess; errors go to onRequestFailed. mHeaderView, created in getAdapter, is the state
 * every callback shares, so it must exist before requestStartData runs.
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
import com.britenix.lafaso.pollen.adapter.MemberListAdapter;
import com.britenix.lafaso.pollen.control.PollenCreator;
import com.britenix.lafaso.pollen.control.PollenItemType;
import com.britenix.lafaso.pollen.model.entity.MemberItemModel;
import com.britenix.lafaso.pollen.model.entity.MemberTotalModel;
import com.britenix.lafaso.ui.widget.recyclerview.BaseRecyclerViewFramentPelneria;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长值列表页
 */
public class MemberListFrament extends BaseRecyclerViewFramentPelneria implements PollenItemType {
    
    private static final int PAGE_SIZE = 20;
    private MemberHeaderView mHeaderView;

    public static MemberListFrament newInstance() {
        return new MemberListFrament();
    }

    @Override
    public void initConfig() {
        super.initConfig();
        setPageSize(PAGE_SIZE);
        setIsMultiPageState(true);
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        MemberListAdapter adapter = new MemberListAdapter(getActivity());
        // The header is created together with the adapter, and every later header update goes
        // through this field.
        mHeaderView = new MemberHeaderView(getActivity());
        adapter.addHeaderView(mHeaderView);
        return adapter;
    }
    
    @Override
    public View initEmptyView() {
        return null;
    }

    @Override
    public int initEmptyViewResId() {
        return -1;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity()){
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler,
                                         RecyclerView.State state) {
                // An IndexOutOfBoundsException thrown during child layout is logged and swallowed,
                // so that layout pass is dropped instead of crashing the screen.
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
        requestHeaderData();
        reqestAdData();
    }
    
    private void requestHeaderData() {
        // A null payload leaves the header as it is. In every case the list request follows, so a
        // failing totals call never blocks the list.
        PollenCreator.getPollenController().requestMemberBaseInfo(new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                if (o != null) {
                    MemberTotalModel model = (MemberTotalModel) o;
                    mHeaderView.setData(model);
                }
                requestListData();
            }
            
            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                super.onFailed(vipAPIStatus);
                requestListData();
            }
        });
    }
    
    @Override
    public void requestListData() {
        // mPage comes from the base fragment and selects which page of PAGE_SIZE items to fetch.
        PollenCreator.getPollenController().fetchMemberList(mPage, PAGE_SIZE, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    List<BaseAdapterModel> baseAdapterModelList = new ArrayList<>();
                    if (o != null) {
                        List<MemberItemModel> dataList = (List<MemberItemModel>) o;
                        if (dataList != null && !dataList.isEmpty()) {
                            BaseAdapterModel mBaseAdapterModel;
                            for (MemberItemModel item : dataList) {
                                // Null entries are skipped, so a page can yield fewer rows than
                                // the number of items returned.
                                if(item != null){
                                    mBaseAdapterModel = new BaseAdapterModel();
                                    mBaseAdapterModel.setData(item);
                                    mBaseAdapterModel.setType(TYPE_DATA_ITEM);
                                    baseAdapterModelList.add(mBaseAdapterModel);
                                }
                            }
                        }
                    }
                    // an empty page still gets one placeholder row
                    if (baseAdapterModelList.isEmpty()) {
                        BaseAdapterModel mBaseAdapterModel = new BaseAdapterModel();
                        mBaseAdapterModel.setType(TYPE_DATA_EMPTY);
                        baseAdapterModelList.add(mBaseAdapterModel);
                    }

                    onRequestSuccess(baseAdapterModelList);
                } catch (Exception e) {
                    e.printStackTrace();
                    onRequestFailed(0, null);
                }
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                super.onFailed(vipAPIStatus);
                onRequestFailed(vipAPIStatus.getCode(), null);
            }
        });
    }

    private void reqestAdData() {
        GetAdvertiseParam params = new GetAdvertiseParam();
        params.setAppName("APP_NAME_PLACEHOLDER");
        params.setWarehouse(AppConfig.WAREHOUSE_KEY);
        // The resolution is sent as width "x" height, for example "1080x1920".
        params.setResolution(AndroidUtils.getDisplayWidth() + "x" + AndroidUtils
            .getDisplayHeight());
        params.setZoneId("867");
        params.setVersion("6.0.1");
        try {
            AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(getActivity(), params,
                new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    if (data != null) {
                        // Only the first advertisement is used. It is applied only while the
                        // fragment is still attached to an activity; an empty list or a failed
                        // request leaves the header untouched.
                        if (!((ArrayList)data).isEmpty()) {
                            final AdvertisementItem advertisementItem = ((ArrayList<AdvertisementItem>)data).get(0);
                            if (getActivity() != null) {
                                mHeaderView.setAdData(getActivity(), advertisementItem);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
