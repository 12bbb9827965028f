/*
 * Shows a paged list of coupons in one status (usable, used or expired), picked by getType(),
 * which the subclasses override. requestListData asks PelneRiaCouponController for the page in
 * mPage. It wraps each CouponItemCustom in a BaseAdapterModel, tags both with the matching
 * CouponListAdapter type, and passes the list to the base class's onRequestSuccess or
 * onRequestFailed. The empty page is built from getEmptyText and getEmptySummary, where a summary
 * of -1 means text only. The header's right button opens coupon activation and the left button
 * closes the activity.
 */
package com.britenix.lafaso.vippms.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.vippms.CouponCreator;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.widget.recyclerview.BaseRecyclerViewFramentPelneria;
import com.britenix.lafaso.vippms.activity.CouponActivateActivity;
import com.britenix.lafaso.vippms.adapter.CouponListAdapter;
import com.britenix.lafaso.vippms.control.PelneRiaCouponController;
import com.britenix.lafaso.vippms.model.entity.CouponItemCustom;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的折扣券列表
 * 
 */
public class CouponBaseFragment extends BaseRecyclerViewFramentPelneria {
    /**
     * 获取可用优惠券列表
     */
    public static final int TYPE_CAN_USE = 1;
    /**
     * 已使用优惠券列表
     */
    public static final int TYPE_HAS_USE = 2;
    /**
     * 已失效优惠券列表
     */
    public static final int TYPE_EXPIRE = 4;

    /**
     * Container returned as the data view; it stays null until initView finds it.
     */
    private View mAllContainers;

    /**
     * Default status for getType; the shown subclasses override getType with a constant, so they
     * never read this field.
     */
    protected int mType = TYPE_CAN_USE;

    @Override
    public View provideDataView() {
        return mAllContainers;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.coupon_list_fragment;
    }

    @Override
    public void initConfig() {
        super.initConfig();
        // Enables multi-page mode, so requests carry mPage and the list can load further pages.
        setIsMultiPageState(true);

    }

    @Override
    public CouponListAdapter getAdapter() {
        // Returns a new adapter on every call, so callers should not expect a shared instance.
        return new CouponListAdapter(getActivity());
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {

        // Layout manager that catches an IndexOutOfBoundsException thrown during layout and only
        // logs it. That layout pass is abandoned instead of the exception propagating and crashing
        // the app.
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
    protected void initView(View rootView) {
        // Assigned before super.initView, so provideDataView already returns the container if the
        // base class asks for it while initialising.
        mAllContainers = rootView.findViewById(R.id.all_containers);
        super.initView(rootView);
    }

    @Override
    public View initEmptyView() {
        EmptyView emptyView = new EmptyView(getActivity());
        // -1 is the "no summary" sentinel returned by this base class; CouponNoUseFragment
        // overrides it to add a summary line.
        if (getEmptySummary() == -1) {
            emptyView.setTextData(R.drawable.empty_icon_coupon, getEmptyText());
        } else {
            emptyView.setTextData(R.drawable.empty_icon_coupon, getEmptyText(), getEmptySummary());
        }
        return emptyView;
    }

    @Override
    public int initEmptyViewResId() {
        return -1;
    }

    @Override
    public void requestListData() {
        // The type is read once into a final local, so the callback tags items with the same type
        // the request was made for.
        final int type = getType();

        getControl().requestCouponListData(type, mPage, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                try {
                    // The list starts empty, so a null or empty result still reports success, with
                    // no rows.
                    List<BaseAdapterModel> baseAdapterModelList = new ArrayList<BaseAdapterModel>();
                    if (data != null) {
                        List<CouponItemCustom> result = (List<CouponItemCustom>) data;
                        if (result != null && !result.isEmpty()) {
                            for (CouponItemCustom info : result) {
                                final BaseAdapterModel adapterModel = new BaseAdapterModel();
                                // Maps TYPE_CAN_USE and TYPE_HAS_USE to their adapter types; any
                                // other value, including TYPE_EXPIRE (4), falls to the expired
                                // type. Both the row model and the item itself carry the tag.
                                if (type == TYPE_CAN_USE) {
                                    adapterModel.setType(CouponListAdapter.TYPE_CAN_USE);
                                    info.setType(CouponListAdapter.TYPE_CAN_USE);
                                } else if (type == TYPE_HAS_USE) {
                                    adapterModel.setType(CouponListAdapter.TYPE_HAS_USE);
                                    info.setType(CouponListAdapter.TYPE_HAS_USE);
                                } else {
                                    adapterModel.setType(CouponListAdapter.TYPE_EXPIRE);
                                    info.setType(CouponListAdapter.TYPE_EXPIRE);
                                }

                                adapterModel.setData(info);
                                baseAdapterModelList.add(adapterModel);
                            }
                        }
                    }
                    CouponBaseFragment.this.onRequestSuccess(baseAdapterModelList);
                } catch (Exception e) {
                    e.printStackTrace();
                    CouponBaseFragment.this.onRequestFailed(0,null);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // Forwards the server's status code to the base failure handling.
                CouponBaseFragment.this.onRequestFailed(status.getCode(),null);
            }
        });
    }

    public int getType() {
        return mType;
    }

    public int getEmptyText() {
        return R.string.empty_tip_coupon;
    }

    public int getEmptySummary() {
        return -1;
    }

    protected PelneRiaCouponController getControl() {
        // The controller from CouponCreator is cast to PelneRiaCouponController; any other
        // implementation throws ClassCastException here.
        return (PelneRiaCouponController) CouponCreator.getCouponController();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        // Runs after the base click handling, then opens the coupon activation screen.
        CouponActivateActivity.startMe(getActivity());
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        getActivity().finish();
    }
}
