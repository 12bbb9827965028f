/*
 * Fills a recycler list with the user's bound bank cards. requestListData asks the bank
 * controller, wraps each BindBankEntity in a BaseAdapterModel and hands the list to
 * onRequestSuccess, or passes the failure code and message to onRequestFailed. The adapter, layout
 * manager and empty view come from the overrides here. Either registered broadcast, a card added
 * or a card unbound, triggers refreshAll.
 */
package com.britenix.lafaso.returngoods.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.britenix.lafaso.R;
import com.britenix.lafaso.returngoods.adapter.MyBankListAdapter;
import com.britenix.lafaso.returngoods.control.ReturnGoodsSelectBankActionConstants;
import com.britenix.lafaso.returngoods.control.ReturnGoodsSelectBankCreator;
import com.britenix.lafaso.returngoods.model.entity.BindBankEntity;
import com.britenix.lafaso.ui.widget.recyclerview.BaseRecyclerViewFramentPelneria;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡列表：已绑定的退款银行卡，添加或解绑后重新加载
 */
public class MyBankListFrament extends BaseRecyclerViewFramentPelneria {

    public static MyBankListFrament newInstance() {
        return new MyBankListFrament();
    }

    @Override
    public int initEmptyViewResId() {
        // -1 is not a layout id; this screen builds its empty view in code in initEmptyView.
        return -1;
    }

    @Override
    public View initEmptyView() {
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setTextData(R.drawable.bank_other, R.string.my_bank_empty_tips);
        return emptyView;
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        // A new adapter instance is returned on every call.
        return new MyBankListAdapter(getActivity());
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void requestListData() {
        ReturnGoodsSelectBankCreator.getReturnGoodsBankController().getBindBankList(new VipAPICallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                List<BaseAdapterModel> list = new ArrayList<BaseAdapterModel>();
                // Null data still reports success, with an empty list.
                if (data != null) {
                    // The unchecked cast assumes the controller returns a List of BindBankEntity;
                    // any other element type fails here with ClassCastException.
                    for (BindBankEntity entity : (List<BindBankEntity>) data) {
                        BaseAdapterModel model = new BaseAdapterModel();
                        model.setData(entity);
                        list.add(model);
                    }
                }
                onRequestSuccess(list);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestFailed(status.getCode(), status.getMessage());
            }
        });
    }

    @Override
    protected String[] provideBroadcastActions() {
        // These are the same action constants the add-bank screen and the unbind flow send.
        return new String[]{ReturnGoodsSelectBankActionConstants.RETURN_GOODS_ADD_BANK_ACTION,
                ReturnGoodsSelectBankActionConstants.UNBIND_BANK_SUCCESS};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // The action is not checked, because both lead to the same full reload.
        refreshAll();
    }
}
