/*
 * Base for ad panels: requestAdData sends the subclass's zone ID list as one batch request, passes
 * a non-null result to requestAdSuccess, then reports to the optional listener. A result that
 * leaves isEmpty true is reported as a failure. Subclasses build their child views in initView,
 * which runs inside this constructor. Each section is filled through addItemView, which copies a
 * zone's items into a subclass-owned list and shows or hides the matching view.
 */
package com.britenix.lafaso.ui.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.slideview.BaseAdView;
import com.synerel.sdk.advertise.utils.AdImageUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

import java.util.List;
import java.util.Map;

/**
 * 广告类基类
 */
public abstract class AdBaseView extends LinearLayout {

    /**
     * Assigned before initView runs, so subclasses can build their child views with it.
     */
    protected FragmentActivity mContext;
    /**
     * May be null; results are then applied to the views but not reported.
     */
    protected VipAPICallback mAdRequestListener;

    public AdBaseView(FragmentActivity context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        // initView runs before the subclass constructor body and its field initializers, so it may
        // use mContext but not subclass list fields, and view fields it assigns must have no
        // initializer of their own or they would be overwritten afterwards.
        initView();
        setMinimumHeight(1);
    }

    /**  初始化视图*/
    protected abstract void initView();

    /** 设置广告数据请求监听 */
    public void setAdRequestListener(VipAPICallback listener) {
        this.mAdRequestListener = listener;
    }

    /** 请求广告数据 */
    public void requestAdData() {
        AdvertiseCreator.getAdevertiseController().reqeustBatchAdvertise(getAdIdList(), new VipAPICallback() {

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if (object != null) {
                    requestAdSuccess(object);
                    // The subclass lists are filled first so isEmpty sees the new data; an empty
                    // result reaches the listener as onFailed(null).
                    if (isEmpty() || mAdRequestListener == null) {
                        if (mAdRequestListener != null) {
                            mAdRequestListener.onFailed(null);
                        }
                        return;
                    }
                    mAdRequestListener.onSuccess(object);
                } else if (mAdRequestListener != null) {
                    mAdRequestListener.onFailed(null);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                if (mAdRequestListener != null) {
                    mAdRequestListener.onFailed(status);
                }
            }
        });
    }

    protected abstract String getAdIdList();
    protected abstract void requestAdSuccess(Object object);
    public abstract void onResume();
    public abstract void onPause();
    public abstract boolean isEmpty();

    
    public void addItemView(Map<String, List<AdvertisementItem>> map, String id, List<AdvertisementItem> itemList, BaseAdView adObjView) {
        addItemView(map, id, itemList, adObjView, 1);
    }


    /**
     * lessCount is the minimum item count for the view to be shown; the four-argument overload
     * passes 1, so an empty zone hides its view.
     */
    public void addItemView(Map<String, List<AdvertisementItem>> map, String id, List<AdvertisementItem> itemList, BaseAdView adObjView, int lessCount) {
        if (adObjView != null) {
            // When the zone is absent, the list keeps its previous items while the view is hidden.
            if (map != null && map.containsKey(id)) {
                itemList.clear();
                itemList.addAll(map.get(id));

                // Stores each item's position in frame: three items get 0, 1 and 2; a null entry
                // is skipped but still uses up its index.
                for (int i = 0;i < itemList.size(); i++) {
                    if (itemList.get(i) != null) {
                        itemList.get(i).frame = i;
                    }
                }
                
              /*判断广告数量*/
                if (itemList.size() >= lessCount) {
                    adObjView.setVisibility(View.VISIBLE);
                    AdImageUtils.setGrowingIoViewId(adObjView, id);
                    adObjView.setAdList(itemList);
                    return;
                }
            }
           adObjView.setVisibility(View.GONE);
        }
    }
}
