/*
 * Supplies the mall screen's content to the flash-sale base fragment: an ad header view, paged
 * product requests, and the conversion of each returned page into typed list rows. requestListData
 * fetches page mPage and hands the list to rebuildData, which edits the shared mDadaSource and
 * refreshes mAdapter. It then reports success and last-page state through dealViewIncase.
 */
package com.britenix.lafaso.ui.fragment;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.custom.MallCreator;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.entity.ListViewDataTypeModel;
import com.britenix.lafaso.ui.view.AdBaseView;
import com.britenix.lafaso.ui.view.AdViewMall;

import java.util.List;

/**
 * 购物城
 * 
 */
public class MallFragment extends BaseFlashSaleFragment {
	@Override
	protected AdBaseView getAdHeadView() {
		return new AdViewMall(getActivity());
	}

	@Override
	protected void requestListData(final boolean isRefresh) {
		// Both callbacks end in dealViewIncase, so the view state is updated whether the request
		// succeeds or fails.
		MallCreator.getMallController().getProductList(mPage,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						// The cast is unchecked; a null result passes through to rebuildData,
						// which then changes no rows and only notifies the adapter.
						List<FlashSaleGoodsInfo> mList = (List<FlashSaleGoodsInfo>) result;
						rebuildData(mList, isRefresh);
						boolean isSuccess = result == null ? false : true;
						// fewer than 10 items means this was the last page
						boolean isLastPage = (result == null || mList.size() >= 10) ? false
								: true;
						dealViewIncase(isRefresh, isSuccess, isLastPage);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						super.onFailed(status);
						dealViewIncase(isRefresh, false, false);
					}
				});
	}

	protected void rebuildData(List<FlashSaleGoodsInfo> mList,
			boolean isRefresh) {
		// A null page changes nothing, so the old rows stay; an empty page on refresh clears them.
		if (isRefresh && mList != null && mList.size() == 0) {
			mDadaSource.clear();
		}
		if (mList != null && mList.size() > 0) {
			// On refresh with goods, the old rows are dropped and a type 1 title row is put first,
			// so the list reads title then goods; a later page only appends type 0 goods rows
			// after the existing ones.
			if (isRefresh) {
				mDadaSource.clear();
				ListViewDataTypeModel flashSaleTopTitleModel = new ListViewDataTypeModel();
				flashSaleTopTitleModel.setType(1);
				flashSaleTopTitleModel.setData(getString(R.string.title_top));
				mDadaSource.add(flashSaleTopTitleModel);
			}

			for (FlashSaleGoodsInfo flashSaleGoodsInfo : mList) {
				ListViewDataTypeModel tmpModel = new ListViewDataTypeModel();
				tmpModel.setType(0);
				tmpModel.setData(flashSaleGoodsInfo);
				mDadaSource.add(tmpModel);
			}
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected String getOriginId() {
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
