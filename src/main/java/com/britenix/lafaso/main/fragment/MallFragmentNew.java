/*
 * Feeds mall products to the shared flash-sale list base. It sets a page size of 10, uses a mall
 * ad view as the list header, and loads one page per request, turning each product into an adapter
 * row. The page number mPage and isRefresh come from that base, which gets the rows back through
 * onRequestSuccess or onRequestFailed.
 */
package com.britenix.lafaso.main.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.custom.MallCreator;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.ui.view.AdBaseView;
import com.britenix.lafaso.ui.view.AdViewMall;

import java.util.ArrayList;
import java.util.List;

public class MallFragmentNew extends BaseFlashSaleFragmentNew {

	protected static final int PAGE_SIZE = 10;

	@Override
	public void initConfig() {
		super.initConfig();
		setPageSize(PAGE_SIZE);
	}

	@Override
	protected AdBaseView getAdHeadView() {
		return new AdViewMall(getActivity());
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		mLayoutAll.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	public View initEmptyView() {
		// No empty view and no empty layout resource are supplied.
		return null;
	}

	@Override
	public int initEmptyViewResId() {
		return 0;
	}

	/**
	 * 请求商品列表数据
	 */
	@Override
	public void requestListData() {
		MallCreator.getMallController().getProductList(mPage, new VipAPICallback() {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				try {
					List<BaseAdapterModel> baseAdapterModelList = new ArrayList<BaseAdapterModel>();
					// A null result still reaches onRequestSuccess, as an empty row list.
					if (result != null) {
						List<FlashSaleGoodsInfo> dataResult = (List<FlashSaleGoodsInfo>) result;
						if (!dataResult.isEmpty()) {
							for (FlashSaleGoodsInfo info : dataResult) {
								BaseAdapterModel adapterModel = new BaseAdapterModel();
								adapterModel.setType(1);
								adapterModel.setData(info);
								baseAdapterModelList.add(adapterModel);
							}
						}
						// 首次加载添加顶部标题栏
						if (isRefresh() && !baseAdapterModelList.isEmpty()) {
							BaseAdapterModel adapterModel = new BaseAdapterModel();
							adapterModel.setType(0);
							adapterModel.setData(MallFragmentNew.this.getString(R.string.title_top));
							baseAdapterModelList.add(0, adapterModel);
						}
					}
					onRequestSuccess(baseAdapterModelList);
				} catch (Exception e) {
					e.printStackTrace();
					// Any error while building rows is reported with code 0 and no message.
					onRequestFailed(0, null);
				}
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				super.onFailed(apiStatus);
				onRequestFailed(apiStatus.getCode(), null);
			}
		});
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		super.initData(rootView, savedInstanceState);
	}

	@Override
	protected String getOriginId() {
		// These ids are the same pair that MallProductFragment gives its adapter for statistics.
		return "2";
	}

	@Override
	protected String getModuleId() {
		return "1";
	}

	@Override
	protected String getCpString() {
		return Cp.page.MALL_PAGE;
	}
}
