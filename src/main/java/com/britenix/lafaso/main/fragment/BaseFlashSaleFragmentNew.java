package com.britenix.lafaso.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.advertise.utils.AdShowDialogUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.statistics.CpPage;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrUIHandler;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore.LoadMoreUIHandler;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseRecyclerViewFragment;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.britenix.lafaso.main.adapter.ProductListAdapterNew;
import com.britenix.lafaso.ui.activity.MainActivityBat;
import com.britenix.lafaso.ui.view.AdBaseView;
import com.britenix.lafaso.ui.widget.recyclerview.BeePtrHeaderView;
import com.britenix.lafaso.ui.widget.recyclerview.PtrFooterViewPelneria;

/**
 * A product list page (flash sales, mall, cross-border) under an advert head view: a refresh asks
 * the head view for its adverts first, then loads the list (also when the adverts fail).
 */
public abstract class BaseFlashSaleFragmentNew extends BaseRecyclerViewFragment {

	/** The advert head view, the list's header. */
	protected AdBaseView mAdHeadView;
	/** The page's root layout. */
	protected View mLayoutAll;

	private CpPage mCpPage;
	private boolean mIsFirstNotSend;
	private boolean mShouldSendCp;

	/** Told by the head view when its adverts arrive; the list loads after them either way. */
	protected VipAPICallback mAdRequestListener = new VipAPICallback() {
		@Override
		public void onSuccess(Object data) {
			super.onSuccess(data);
			onSuccessAd(data);
			requestListData();
		}

		@Override
		public void onFailed(VipAPIStatus status) {
			super.onFailed(status);
			requestListData();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCpPage = new CpPage(getCpString());
		// In the main screen the first resume only arms the page event; showing the tab sends it.
		mIsFirstNotSend = getActivity() instanceof MainActivityBat;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		mLayoutAll = rootView;
	}

	@Override
	protected void initListener() {
		super.initListener();
		setOnScrollListener();
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		super.initData(rootView, savedInstanceState);
		if (getAdShowType() != null) {
			AdShowDialogUtil.requestAdData(this, getAdShowType(), null);
		}
	}

	@Override
	public CommonRecyclerViewAdapter getAdapter() {
		mAdHeadView = getAdHeadView();
		mAdHeadView.setAdRequestListener(mAdRequestListener);
		ProductListAdapterNew adapter = new ProductListAdapterNew(getActivity());
		adapter.setStatisticsData(getOriginId(), getModuleId());
		adapter.addHeaderView(mAdHeadView);
		return adapter;
	}

	@Override
	public void initConfig() {
	}

	@Override
	public RecyclerView.LayoutManager getLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	@Override
	public PtrUIHandler initHeaderViewDefault() {
		return new BeePtrHeaderView(getActivity());
	}

	@Override
	public LoadMoreUIHandler initFooterViewDefault() {
		return new PtrFooterViewPelneria(getActivity());
	}

	/** A refresh starts with the adverts; the list follows from mAdRequestListener. */
	@Override
	public void requestStartData() {
		if (mAdHeadView != null) {
			mAdHeadView.requestAdData();
		} else {
			requestListData();
		}
	}

	/** Loads the page's list; pages request their own list after calling this. */
	@Override
	public void requestListData() {
	}

	/** The head view's adverts arrived: it starts showing them. */
	public void onSuccessAd(Object data) {
		if (mAdHeadView != null) {
			mAdHeadView.onResume();
		}
	}

	/** Where a page listens to the list's scrolling. */
	public void setOnScrollListener() {
	}

	/** Back to the top of the list. */
	public void clickToTop() {
		scrollToTop();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdHeadView != null) {
			mAdHeadView.onResume();
		}
		if (mIsFirstNotSend && !mShouldSendCp) {
			mShouldSendCp = true;
		} else if (!isHidden()) {
			CpPage.enter(mCpPage);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mAdHeadView != null) {
			mAdHeadView.onPause();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			CpPage.enter(mCpPage);
		}
	}

	/** The advert popup type of this page (null: none). */
	protected String getAdShowType() {
		return null;
	}

	protected abstract AdBaseView getAdHeadView();

	protected abstract String getOriginId();

	protected abstract String getModuleId();

	protected abstract String getCpString();
}
