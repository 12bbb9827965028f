/*
 * Brands tab of the favorites screen. It fetches favorite brands and flattens each one into a
 * header row followed by its schedule rows, which FavBrandAdapter renders. On a refresh it stores
 * the server total and broadcasts FAV_REFRESH_ACTION so FavActivity redraws the tab title. It
 * registers with EventBus in onCreate and unregisters in onDestroy; any FavBrandRefreshEvent in
 * between reloads the list. When the list is empty, a custom empty view appears whose button
 * closes the screen and opens the home page.
 */
package com.britenix.lafaso.favorite.ui;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.britenix.lafaso.R;
import com.britenix.lafaso.custom.MallCreator;
import com.britenix.lafaso.favorite.adapter.FavBrandAdapter;
import com.britenix.lafaso.favorite.control.FavoriteControl;
import com.britenix.lafaso.favorite.entity.FavBrandInfo;
import com.britenix.lafaso.favorite.entity.FavBrandInfoList;
import com.britenix.lafaso.favorite.eventBus.FavBrandRefreshEvent;
import com.britenix.lafaso.main.adapter.ProductItemType;
import com.britenix.lafaso.model.entity.ScheduleModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FavFramentBrand extends FavFramentBase implements ProductItemType {

    @Override
    public
    void initConfig() {
        super.initConfig();
        // 5000 replaces the base PAGE_SIZE of 100; requestFavListBrand is called with no page or
        // size arguments.
        setPageSize(5000);
    }

    public static
    FavFramentBrand newInstance() {
        return new FavFramentBrand();
    }

    @Override
    public
    CommonRecyclerViewAdapter getAdapter() {
        return new FavBrandAdapter(getActivity());
    }

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the fragment's whole lifetime, not only while visible, so an
        // off-screen tab still receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    public
    void requestListData() {
        // Example: two brands with 3 and 0 schedules give the rows 8, 4, 4, 4, 8 (five rows). The
        // server's total, not 5, becomes mTotalCount.
        FavoriteControl.getInstance().requestFavListBrand(
                new VipAPICallback() {

                    @Override
                    public
                    void onSuccess(Object data) {
                        super.onSuccess(data);
                        try {
                            List<BaseAdapterModel> baseAdapterModelList = new ArrayList<BaseAdapterModel>();

                            if (data != null) {
                                FavBrandInfo result = (FavBrandInfo) data;
                                if (result != null) {
                                    if (result.brandStoreList != null && result.brandStoreList.size() > 0) {
                                        for (FavBrandInfoList info : result.brandStoreList) {
                                            // brand header row
                                            BaseAdapterModel adapterModel = new BaseAdapterModel();
                                            adapterModel.setType(8);
                                            adapterModel.setData(info);
                                            baseAdapterModelList.add(adapterModel);

                                            // schedules of this brand
                                            ArrayList<ScheduleModel> brandList = info.brandList;
                                            if (brandList != null && !brandList.isEmpty()) {
                                                for(ScheduleModel model:brandList){
                                                    BaseAdapterModel adapterModelList = new BaseAdapterModel();
                                                    adapterModelList.setType(4);
                                                    adapterModelList.setData(model);
                                                    baseAdapterModelList.add(adapterModelList);
                                                }
                                            }
                                        }

                                        // Only a refresh updates the count and tab title; total is
                                        // the server's brand count, not the number of rows built.
                                        if(isRefresh()) {
                                            mTotalCount = result.total;
                                            LocalBroadcasts.sendLocalBroadcast(FavActivity.FAV_REFRESH_ACTION);
                                        }
                                    }
                                }
                            }
                            // success下的数据为null
                            if (baseAdapterModelList.isEmpty() && isRefresh()) {
                                // With no rows, the count is set to 0 so the title drops any
                                // earlier number.
                                mTotalCount = 0;
                                LocalBroadcasts.sendLocalBroadcast(FavActivity.FAV_REFRESH_ACTION);
                            }
                            // Called for an empty list too, so the base list logic handles that
                            // case.
                            onRequestSuccess(baseAdapterModelList);
                        } catch (Exception e) {
                            // Any exception while casting or building rows, such as a
                            // ClassCastException for data of another type, is reported as failure
                            // code 0.
                            e.printStackTrace();
                            onRequestFailed(0, null);
                        }
                    }

                    @Override
                    public
                    void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                        // Forwards the status code with no message.
                        onRequestFailed(status.getCode(), null);
                    }
                });
    }

    @Override
    public
    void showEmptyViewCustom() {
        showCustomEmptyView(initEmptyView(), null);
    }

    @Override
    public
    View initEmptyView() {
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setTextData(R.drawable.empty_icon_fav, R.string.empty_tip_fav_brand,
                R.string.empty_tip_fav_brand_summary);
        emptyView.setBtn(R.string.empty_go_home, new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Closes the favorites screen, then asks the mall flow to open the home page.
                getActivity().finish();
                MallCreator.getMallFlow().gotoHomePage(getActivity());
            }
        });
        return emptyView;
    }

    @Override
    public
    String getTitle(){
        // Read through the application context rather than the fragment, so FavActivity can build
        // tab titles from it.
        return BaseApplication.getAppContext().getResources().getString(R.string.fav_title_brand);
    }

    /**
     * The event's brandStoreSn is not read: any event reloads the entire list and shows the
     * loading overlay.
     */
    public void onEvent(FavBrandRefreshEvent event){
        reRefresh();
    }

    @Override
    public
    void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so EventBus no longer delivers to this fragment after
        // destruction.
        EventBus.getDefault().unregister(this);
    }
}
