/*
 * Shows the signed-in user's favorite products as a paged list that can be pulled to refresh and
 * scrolled to load more. onCreateView wires the list, the adapter and the listeners. The refresh
 * and load-more callbacks set pageNo and call sendRequset, which posts the request to the host
 * activity's basicHandler. The response is expected to come back through inflateContent, which
 * merges the page into mDataList or switches to the empty layout. The adapter's edit status (-1
 * edit, -2 normal) decides whether a row tap opens the product or only shows a prompt. The host
 * activity must be a MyFavoriteActivity, because every call to it casts getActivity().
 */
package com.pelneria.mobile.mylefeng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.AbstractActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.sale.SaleActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteFrament extends Fragment implements
		LFStretchableListView.IXListViewListener, LFStretchableListView.ShowTopLineListener,
		AdapterView.OnItemClickListener {
	/**
	 * 无收藏产品提示
	 */
	private TextView tvNoProduct, tvGo2Index;
	/**
	 * 收藏产品列表
	 */
	private LFStretchableListView mListView;

	/**
	 * 无收藏产品页面布局
	 */
	private LinearLayout llFavoriteNoProductLayout;


	/**
	 * 请求分页，默认为1
	 */
	private int pageNo = 1;

	/**
	 * Built over the same mDataList instance, so changeView only has to mutate the list and call
	 * notifyDataSetChanged; its edit status is -1 while editing and -2 after setEditAdapterNormal.
	 */
	private MyFavoriteAdapter mAdapter;

	/**
	 * 列表展示的数据
	 */
	private List<FavoriteProductBean> mDataList;


	/**
	 * Set true by sendRequset and cleared only at the end of inflateContent; only the no-argument
	 * onRefresh checks it, so more() and onRefresh(View) send even while a request is pending.
	 */
	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.beautifulfootprint_view, null);
		llFavoriteNoProductLayout = (LinearLayout) view
				.findViewById(R.id.favorite_empty_layout);
		tvNoProduct = (TextView) view.findViewById(R.id.noproduct);
		tvGo2Index = (TextView) view.findViewById(R.id.empty_goto_index);
		tvNoProduct.setText(getString(R.string.nofavorite));
		mListView = (LFStretchableListView) view.findViewById(R.id.lflistview);
		mListView.setXListViewListener(this);
		mListView.setShowTopLineListener(this);
		// Load-more starts enabled; changeView turns it off once a page has hasNext false or comes
		// back empty, and onRefresh(View) turns it back on.
		mListView.setPullLoadEnable(true);
		mListView.setmLastVisibleMode(true);
		mDataList = new ArrayList<FavoriteProductBean>();
		// The adapter also receives the list view and this fragment, so it can call back into
		// methods such as showOrHideNoProduct.
		mAdapter = new MyFavoriteAdapter((MyFavoriteActivity) getActivity(),
				mDataList, mListView, MyFavoriteFrament.this);
		mListView.setAdapter(mAdapter);
		((MyFavoriteActivity) getActivity()).setListView(mListView);
		tvGo2Index.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MyFavoriteActivity) getActivity()).gotoActivity(
						new Intent((MyFavoriteActivity) getActivity(), SaleActivity.class));
			}
		});
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Unlike onRefresh(View), this does nothing while a request is in flight and leaves pull-load
	 * in its current state.
	 */
	public void onRefresh() {
		if(isLoading) {
			return ; 
		}
		pageNo = 1;
		sendRequset();
	}

	/**
	 * pageNo must already be set by the caller: 1 for a refresh, or the incremented value from
	 * more(); the reply arrives asynchronously.
	 */
	public void sendRequset() {
		isLoading = true;
		final MyFavoriteRequest myFavoriteRequest = new MyFavoriteRequest(
				LFProperty.PELNERIA_FAVORITE);
		myFavoriteRequest.pageNo = pageNo;
		DataServer.asyncGetData(myFavoriteRequest, MyFavoriteResponse.class,
				((MyFavoriteActivity) getActivity()).basicHandler);
	}

	/**
	 * Both the header and footer indicators are stopped whichever gesture started the request;
	 * code 0 with null or empty data leaves the views as they are, and any other code hides the
	 * list even if earlier pages are shown.
	 */
	public void inflateContent(MyFavoriteResponse response) {
		mListView.setDivider(getResources().getDrawable(R.drawable.linerepeat));
		mListView.setDividerHeight(DPUtil.dip2px(getActivity(), 1.0F));
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if (response.code == 0) {
			// 如果有数据
			if (response.data != null && response.data.size() != 0) {
				// Only the first FavoriteData entry is used; it carries the product page, hasNext
				// and the server time.
				FavoriteData fd = response.data.get(0);
				changeView(fd);
			}
		} else {
			mListView.setVisibility(View.GONE);
			llFavoriteNoProductLayout.setVisibility(View.VISIBLE);
			((MyFavoriteActivity) getActivity()).setTitleRightVisibility(View.GONE);
		}
		((MyFavoriteActivity) getActivity()).setTitleRightStatus();
		isLoading = false;
	}

	/**
	 * Page 1 replaces the list and later pages append, e.g. 10 items on page 1 and 10 on page 2
	 * give 20 rows; an empty page disables load-more, but the empty layout appears only on page 1
	 * or when nothing is loaded, so an empty page 3 keeps the rows already shown.
	 */
	private void changeView(final FavoriteData fd) {
		if (fd != null) {
			ArrayList<FavoriteProductBean> result = fd.result;
			if (result != null && result.size() > 0) {
				if(pageNo==1)
		        {
					mDataList.clear();
		        }
				mDataList.addAll(result);
				llFavoriteNoProductLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				((MyFavoriteActivity) getActivity()).setTitleRightVisibility(View.VISIBLE);
				if (mListView != null && mAdapter != null) {
					// The server time is handed over before notifyDataSetChanged so the rows are
					// drawn against it.
					mAdapter.setServTime(fd.servTimeMillis);
					mAdapter.notifyDataSetChanged();
				}
				// Row taps are only handled after the first non-empty page has arrived.
				mListView.setOnItemClickListener(MyFavoriteFrament.this);
				if (!fd.hasNext) {
					mListView.setPullLoadEnable(false);
				}
			} else {
				mListView.setPullLoadEnable(false);
				if (pageNo == 1 || mDataList.isEmpty()) {
					llFavoriteNoProductLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					((MyFavoriteActivity) getActivity())
							.setTitleRightVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Load-more runs without the network dialog; pageNo is advanced before the request is built,
	 * so the request asks for the next page.
	 */
	@Override
	public void more(View loadMoreView) {
		if (getActivity() instanceof AbstractActivity) {
			((AbstractActivity) getActivity()).isNetShowDialog = false;
		}
		pageNo++;
		sendRequset();
	}

	@Override
	public void toDown(View footView) {
	}

	@Override
	public void toUp(View headerView) {
	}

	@Override
	public void onRefresh(View headerView) {
		if (getActivity() instanceof AbstractActivity) {
			((AbstractActivity) getActivity()).isNetShowDialog = false;
		}
		pageNo = 1;
		// Re-enabled because an earlier last page may have turned load-more off.
		mListView.setPullLoadEnable(true);
		sendRequset();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if(mDataList!=null){
			// Status -1 means edit mode, where a tap only shows a prompt instead of opening the
			// product.
			if (mAdapter.getEditStatus() != -1) {
				((MyFavoriteActivity)getActivity()).key_value("MyFavoriteFrament", mDataList.get(pos).productId);
				// The activity's own intent is reused with its target class changed, so any extras
				// it already holds go along to ProductDetailActivity.
				Intent intent = getActivity().getIntent();
				intent.setClass(getActivity(), ProductDetailActivity.class);
				// Twelve-character IDs load the PELNERIA_HAITAO page with the haitaodetail title;
				// IDs of any other length use PELNERIA_PRODUCTDETAIL.
				if(mDataList.get(pos).productId.length()==12){
					intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,LFProperty.PELNERIA_HAITAO+mDataList.get(pos).productId);
					intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,getResources().getString(R.string.haitaodetail));
				}else{
					intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,LFProperty.PELNERIA_PRODUCTDETAIL+mDataList.get(pos).productId);
					intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,getResources().getString(R.string.productdetail));
				}
				((MyFavoriteActivity)getActivity()).putBiPath(intent, null,mDataList.get(pos).productId);
				// The last argument reports specPrice as "1" when true and "0" when false.
				MALLBI.getInstance((MyFavoriteActivity)getActivity())
				.event_dianjijinruputongshangpinxiangqing(
						mDataList.get(pos).productId, "", mDataList.get(pos).specPrice?"1":"0");	
				startActivity(intent);
			} else {
				((MyFavoriteActivity) getActivity())
				.showToast(R.string.myfavorite_prompt);
			}
		}
	}

	/**
	 * 改变编辑列表的状态。如果当前不是可编辑状态则设置为可编辑模式，如果是可编辑模式则设置为普通状态。
	 */
	public void toEditAdapter() {
		// Any status other than -1, including the initial value, switches to edit mode; -1
		// switches back to normal.
		if (mAdapter.getEditStatus() != -1) {
			setEditAdapterEdit();
		} else 
		if(mAdapter.getEditStatus()!=-2)
		{
			setEditAdapterNormal();
		}
	}

	/**
	 * 设置列表的普通状态
	 */
	public void setEditAdapterNormal() {
		// Pull-to-refresh was disabled on entering edit mode and is restored here; the empty check
		// follows because deletions made while editing may have emptied the list.
		mListView.setPullRefreshEnable(true);
		mAdapter.setEditStatus(-2);
		mAdapter.notifyDataSetChanged();
		((MyFavoriteActivity) getActivity()).setTitleRight(R.string.delete);
		((MyFavoriteActivity) getActivity()).setTitleRightStatus();
		this.showOrHideNoProduct();
	}

	/**
	 * 设置列表为编辑状态
	 */
	public void setEditAdapterEdit() {
		// Pull-to-refresh is disabled while editing so a refresh cannot reload the list under the
		// rows being edited.
		mListView.setPullRefreshEnable(false);
		mAdapter.setEditStatus(-1);
		mAdapter.notifyDataSetChanged();
		((MyFavoriteActivity) getActivity()).setTitleRight(R.string.done);
	}

	/**
	 * 显示或隐藏无商品提示
	 */
	public void showOrHideNoProduct() {
		// Treated as empty when either the adapter count or the list size is zero, or when either
		// of them is null.
		if (mAdapter == null || mAdapter.getCount() <= 0 || mDataList==null || mDataList.size()<=0) {
			mListView.setVisibility(View.GONE);
			llFavoriteNoProductLayout.setVisibility(View.VISIBLE);
			((MyFavoriteActivity) getActivity()).setTitleRightVisibility(View.GONE);
		}
		else
		{
			mListView.setVisibility(View.VISIBLE);
			llFavoriteNoProductLayout.setVisibility(View.GONE);
		}
	}

	/** 取得收藏列表的条目数 */
	public int getItemSize() {
		return (mDataList == null) ? 0 : mDataList.size();
	}

	/** 取得收藏列表句柄 */
	public ListView getListView() {
		return mListView;
	}
	@Override
	public void showTopLine() { 
		if(getActivity() != null) {
			((MyFavoriteActivity) getActivity()).showTopLine();
		}
	}
	@Override
	public void hideTopLine() { 
		if(getActivity() != null) {
			((MyFavoriteActivity) getActivity()).hideTopLine();
		}
	}
	/** 隐藏顶部线并回到第一条Item */
	public void setHideTopLineFunction() { 
		if(getActivity() != null) {
			((MyFavoriteActivity) getActivity()).hideTopLine();
			// Scrolls back to the first row after the top line is hidden.
			mListView.setSelection(0);
		}
	}
}
