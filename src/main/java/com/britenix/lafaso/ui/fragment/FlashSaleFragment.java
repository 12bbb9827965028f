/*
 * Flash-sale schedule list built on the base paged fragment: it asks for special-brand pages of 20
 * and turns each ScheduleModel into a schedule row. After a refresh with data, a schedule-title
 * row comes first. The ad header is an AdViewFlashSaleNew.
 */
package com.britenix.lafaso.ui.fragment;

import android.os.Bundle;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.control.FlashSaleManager;
import com.britenix.lafaso.custom.FlashSaleCreator;
import com.britenix.lafaso.model.entity.ListViewDataTypeModel;
import com.britenix.lafaso.model.entity.ScheduleModel;
import com.britenix.lafaso.ui.view.AdBaseView;
import com.britenix.lafaso.ui.view.AdViewFlashSaleNew;

import java.util.List;

public class FlashSaleFragment extends BaseFlashSaleFragment
{
	/**
	 * Set in onCreate, replacing the base default of 10.
	 */
	private static final int PAGE_SIZE = 20;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 页面个数
		setPageSize(PAGE_SIZE);
	}

	@Override
	protected AdBaseView getAdHeadView()
	{
		return new AdViewFlashSaleNew(getActivity());
	}

	@Override
	protected void requestListData(final boolean isRefresh)
	{
		FlashSaleCreator.getFlashSaleController().getSpecialBrandsList(
			mPage,
			mPageSize,
			FlashSaleManager.TYPE_SPECIAL_BRAND_FLASH,
			new VipAPICallback()
			{
				@Override
				public void onSuccess(Object data)
				{
					super.onSuccess(data);
					List<ScheduleModel> result = (List<ScheduleModel>)data;
					rebuildData(result, isRefresh);
					boolean isSuccess = (result != null);
					// Example: 20 asked, 13 returned means last page; exactly 20 returned does
					// not, so one more load-more may come back empty.
					boolean isLastPage = (result != null && result.size() < mPageSize);
					dealViewIncase(isRefresh, isSuccess, isLastPage);
				}

				@Override
				public void onFailed(VipAPIStatus status)
				{
					super.onFailed(status);
					dealViewIncase(isRefresh, false, false);
				}
			});
	}

	protected void rebuildData(List<ScheduleModel> result, boolean isRefresh)
	{
		// A null result changes nothing, so the earlier rows stay; an empty result on refresh
		// clears them.
		if (isRefresh && result != null && result.size() == 0)
		{
			mDadaSource.clear();
		}
		// A non-empty refresh replaces all rows; a load-more appends after the existing ones.
		if (result != null && result.size() > 0)
		{
			if (isRefresh)
			{
				// 清空列表数据
				mDadaSource.clear();
				// 增加标题栏
				ListViewDataTypeModel title = new ListViewDataTypeModel();
				// Type 4 rows are drawn by the adapter with the schedule-title layout.
				title.setType(4);
				title.setData(fragmentActivity.getString(R.string.title_schedule));
				mDadaSource.add(title);
			}
			for (ScheduleModel schedule : result)
			{
				ListViewDataTypeModel model = new ListViewDataTypeModel();
				// Type 2 rows are drawn as SpecialBrandsItemView.
				model.setType(2);
				model.setData(schedule);
				mDadaSource.add(model);
			}
		}
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected String getOriginId()
	{
		return "1";
	}

	@Override
	protected String getModuleId()
	{
		return "6";
	}

	@Override
	protected String getCpString()
	{
		return Cp.page.FLASHSALE_PAGE;
	}
}
