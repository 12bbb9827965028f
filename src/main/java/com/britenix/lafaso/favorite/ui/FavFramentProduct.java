/*
 * Products tab of the favorites screen. Each request asks for one page of favorite goods, using
 * the base class's mPage and PAGE_SIZE. Each goods item becomes a one-column type-6 row for
 * ProductListAdapterNew, and the rows go to the base list logic. On a refresh it stores the server
 * total and broadcasts FAV_REFRESH_ACTION so FavActivity redraws the tab title. An empty refresh
 * resets the count to 0, and the empty view offers a button that closes the screen and opens the
 * home page.
 */
package com.britenix.lafaso.favorite.ui;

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
import com.britenix.lafaso.favorite.control.FavoriteControl;
import com.britenix.lafaso.favorite.entity.FavProductInfo;
import com.britenix.lafaso.main.adapter.ProductItemType;
import com.britenix.lafaso.main.adapter.ProductListAdapterNew;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class FavFramentProduct extends FavFramentBase implements ProductItemType {

    public static
    FavFramentProduct newInstance() {
        return new FavFramentProduct();
    }

    @Override
    public
    CommonRecyclerViewAdapter getAdapter() {
        return new ProductListAdapterNew(getActivity());
    }

    @Override
    public
    void requestListData() {
        // mPage is the current page held by the base list class; every request asks for PAGE_SIZE
        // (100) items.
        FavoriteControl.getInstance().requestFavListProduct(mPage,
                PAGE_SIZE,
                new VipAPICallback() {

                    @Override
                    public
                    void onSuccess(Object data) {
                        super.onSuccess(data);
                        try {
                            List<BaseAdapterModel> baseAdapterModelList = new ArrayList<BaseAdapterModel>();

                            if (data != null) {
                                FavProductInfo result = (FavProductInfo) data;
                                if (result != null) {
                                    ArrayList<FlashSaleGoodsInfo> goodsList = result.products;
                                    if (goodsList != null && !goodsList.isEmpty()) {
                                        for (FlashSaleGoodsInfo info : goodsList) {
                                            BaseAdapterModel adapterModel = new BaseAdapterModel();
                                            // Type 6 is the value FavFramentBase's span lookup
                                            // gives one column, so goods appear two per row.
                                            adapterModel.setType(6);
                                            adapterModel.setData(info);
                                            baseAdapterModelList.add(adapterModel);

                                            // Only a refresh stores the server total and redraws
                                            // the tab title; later pages leave the count
                                            // unchanged.
                                            if(isRefresh()) {
                                                mTotalCount = result.total;
                                                LocalBroadcasts.sendLocalBroadcast(FavActivity.FAV_REFRESH_ACTION);
                                            }
                                        }
                                    }
                                }
                            }
                            // success下的数据为null
                            if (baseAdapterModelList.isEmpty() && isRefresh()) {
                                // A refresh with no goods sets the count to 0, so the tab shows
                                // only its title.
                                mTotalCount = 0;
                                LocalBroadcasts.sendLocalBroadcast(FavActivity.FAV_REFRESH_ACTION);
                            }
                            // Called for an empty list too, so the base list logic handles that
                            // case.
                            onRequestSuccess(baseAdapterModelList);
                        } catch (Exception e) {
                            // Any exception while casting or building rows is reported as failure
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
        emptyView.setTextData(R.drawable.empty_icon_fav, R.string.empty_tip_fav, R.string.empty_tip_fav_summary);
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
        return BaseApplication.getAppContext().getResources().getString(R.string.fav_title_product);
    }
}
