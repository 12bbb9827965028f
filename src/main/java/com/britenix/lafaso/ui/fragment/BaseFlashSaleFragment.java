/*
 * Abstract paged list screen with an ad header above an XListView that supports pull-to-refresh
 * and load-more. Subclasses supply the ad view, statistics ids, page name and requestListData, and
 * must call dealViewIncase when each request ends. A refresh resets mPage to 1 and reloads both ad
 * and list; load-more bumps mPage first, and checkPage rolls it back if that page fails. The
 * fragment also drives a go-to-top button after scrolling and sends page-enter statistics on
 * resume or when shown again.
 */
package com.britenix.lafaso.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.androidquery.AQuery;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.velrara.sdk.uilib.ui.fragment.VaryViewFragment;
import com.velrara.sdk.uilib.widget.GoTopButton;
import com.jalsalia.search.custom.SearchCreator;
import com.jalsalia.search.model.request.HotWordParam;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.model.entity.ListViewDataTypeModel;
import com.britenix.lafaso.model.entity.ListViewItemType;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.adapter.FlashSaleAdapterCreator;
import com.britenix.lafaso.ui.adapter.ProductListAdapter;
import com.britenix.lafaso.ui.view.AdBaseView;
import com.britenix.lafaso.ui.view.SearchTitleView;
import com.britenix.lafaso.ui.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFlashSaleFragment extends
		VaryViewFragment implements View.OnClickListener, AbsListView.OnScrollListener, XListView.IXListViewListener, ListViewItemType
{

	private XListView mListView;

	private GoTopButton mBtnGoTop; // 返回顶部

	private SearchTitleView mSearchTitleView;

	private AdBaseView mAdHeadView;

	/**
	 * The same list instance is handed to the adapter, so subclasses change it in place and then
	 * notify the adapter.
	 */
	protected List<ListViewDataTypeModel> mDadaSource = new ArrayList<ListViewDataTypeModel>();

	/**
	 * One-based page number sent with each list request.
	 */
	protected int mPage = 1;
	protected int mPageSize = 10;

	protected ProductListAdapter mAdapter;

	private CpPage mCpPage;
	/**
	 * True when attached to MainActivity; with mShouldSendCp it skips the page-enter event on the
	 * first resume only.
	 */
	private boolean mIsFirstNotSend;
	private boolean mShouldSendCp;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Built in onCreate from the subclass's page name, before any view exists.
		mCpPage = new CpPage(getCpString());
	}

	@Override
	protected int provideLayoutResId()
	{
		return R.layout.fragment_flashsale;
	}

	@Override
	protected void initView(View rootView)
	{
		mSearchTitleView = (SearchTitleView)mRootView.findViewById(R.id.search_title_view);
		mBtnGoTop = (GoTopButton)mRootView.findViewById(R.id.flashsale_btn_gotop);
		mListView = (XListView)mRootView.findViewById(R.id.list_view);
		// A transparent selector, so tapped rows show no highlight.
		mListView.setSelector(new ColorDrawable(0));
		mAdapter = FlashSaleAdapterCreator.getInstance().createAdapter(getActivity(), mDadaSource);
		mAdapter.setStatisticsData(getOriginId(), getModuleId());
		mListView.setAdapter(mAdapter);
		// AD head View
		mAdHeadView = getAdHeadView();
		mAdHeadView.setAdRequestListener(mAdRequestListener);
		// The header takes list position 0, so list positions sit one ahead of indexes into
		// mDadaSource.
		mListView.addHeaderView(mAdHeadView);
		super.initView(rootView);
		mSearchTitleView.registerReceiver();

	}

	@Override
	protected void initListener()
	{
		mListView.setXListViewListener(this);
		mListView.setOnScrollListener(this);
		mBtnGoTop.setOnClickListener(this);
		AQuery mAQuery = new AQuery(fragmentActivity);
		mAQuery.id(mListView).scrolled(this);
	}

	@Override
	public View provideDataView()
	{
		return mListView;
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState)
	{
		refreshAll();
		// 根据请求自动搜索框提示信息
		SearchCreator.getSearchController().requestHotWord(new HotWordParam(), null);
	}

	@Override
	public void onRefresh()
	{
		// Unlike refreshAll, this keeps old rows and shows no loading view until the response
		// replaces them.
		mPage = 1;
		loadAllData();
	}

	@Override
	public void onLoadMore()
	{
		// Incremented before the request; checkPage lowers it again if the request fails.
		mPage++;
		requestListData(false);
	}

	public void refreshAll()
	{
		showLoadingView();
		// reset data
		resetData();
		// load data
		loadAllData();
	}

	public void resetData()
	{
		mPage = 1;
		mDadaSource.clear();
		mAdapter.notifyDataSetChanged();
	}

	protected void loadAllData()
	{
		// Ad and list requests start together; each updates the screen on its own.
		mAdHeadView.requestAdData();
		requestListData(true);
	}

	@Override
	public void onClick(View v)
	{
		if (v == mBtnGoTop)
		{
			clickToTop();
		}
	}

	protected void dealViewIncase(boolean isRefresh, boolean isSuccess, boolean isLastPage)
	{
		stopLoadView(isRefresh);
		checkShowErrorView(isRefresh, isSuccess);
		checkPage(isRefresh, isSuccess, isLastPage);
	}

	protected void stopLoadView(boolean isRefresh)
	{
		if (isRefresh)
		{
			mListView.stopRefresh();
		}
		else
		{
			mListView.stopLoadMore();
		}

		showDataView();
	}

	protected void checkShowErrorView(boolean isRefresh, boolean isSuccess)
	{
		// 显示错误界面
		if (isRefresh && !isSuccess && mDadaSource != null
				&& mDadaSource.isEmpty() && mAdHeadView.isEmpty())
		{
			showErrorView(null, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					refreshAll();
				}
			});
		}
	}

	protected void checkPage(boolean isRefresh, boolean isSuccess, boolean isLastPage)
	{
		// Example: load-more of page 3 fails, so mPage drops from 3 to 2 and the next load-more
		// asks for page 3 again. A failed refresh skips this branch.
		if (!isRefresh && mPage > 1 && !isSuccess)
		{
			mPage--;
		}
		else if (isLastPage)
		{
			mListView.setPullLoadEnable(false);
			if (mDadaSource != null && mDadaSource.size() >= 1)
			{
				// The load-complete state is shown only when at least one row exists.
				mListView.setLoadComplete();
			}
		}
		else
		{
			mListView.setPullLoadEnable(true);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// The button appears once the last visible position reaches 5 when scrolling stops;
			// the ad header counts as position 0.
			if ((mListView.getLastVisiblePosition() >= 5))
			{
				if (mBtnGoTop != null)
				{
					mBtnGoTop.show();
				}
			}
			else
			{
				if (mBtnGoTop != null)
				{
					mBtnGoTop.hide();
				}
			}
		}
	}

	public void clickToTop()
	{
		if (mListView != null)
		{
			mListView.smoothScrollToPositionFromTop(0, 0);
			// After 200 ms the list jumps to the top and hides the button, so it ends at position
			// 0 even if the smooth scroll did not finish.
			mListView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					mListView.setSelection(0);
					mBtnGoTop.hide();
				}
			}, 200);
			// statistics
			CpEvent.trig(Cp.event.BACK_TO_TOP_EVENT);
		}
	}

	public void setPageSize(int pageSize)
	{
		mPageSize = pageSize;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mSearchTitleView != null)
		{
			mSearchTitleView.unRegisterReceiver();
		}
	}

	/**
	 * A successful ad response alone leaves the loading state, even before list data arrives.
	 */
	VipAPICallback mAdRequestListener = new VipAPICallback()
	{

		@Override
		public void onSuccess(Object data)
		{
			super.onSuccess(data);
			showDataView();
		}
	};

	@Override
	public void onResume()
	{
		super.onResume();
		if (mAdHeadView != null)
		{
			mAdHeadView.onResume();
		}

		// The first resume under MainActivity only sets mShouldSendCp and sends nothing; every
		// later resume sends page-enter if the fragment is visible.
		if (mIsFirstNotSend && !mShouldSendCp)
		{
			mShouldSendCp = true;
		}
		else if (!isHidden())
		{
			CpPage.enter(mCpPage);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (mAdHeadView != null)
		{
			mAdHeadView.onPause();
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mIsFirstNotSend = activity instanceof MainActivity;
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);

		// Show and hide do not run onResume, so becoming visible sends page-enter here.
		if (!hidden)
		{
			CpPage.enter(mCpPage);
		}
	}

	protected abstract AdBaseView getAdHeadView();

	protected abstract String getOriginId();

	protected abstract String getModuleId();

	protected abstract String getCpString();

	protected abstract void requestListData(boolean isRefresh);
}
