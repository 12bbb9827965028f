/*
 * Shows the single-product sale list in a pull-to-refresh two-column grid and pages through it
 * from the server. Pulling down resets curPage to 1, and scrolling to within three items of the
 * end requests the next page while pages remain; both paths call loadSaleData, whose async
 * response reaches inflateContentViews through the SaleActivity handler. updateView clears the
 * list on page 1, appends the new products and redraws the adapter, which holds the same list
 * object. Tapping a cell opens ProductDetailActivity for that entry and logs BI events.
 */
package com.pelneria.mobile.sale;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.sale.bean.SaleItem;
import com.pelneria.mobile.sale.bean.SaleProduct;
import com.pelneria.mobile.sale.request.SingleProductSaleRequest;
import com.pelneria.mobile.sale.response.SingleProductSaleResponse;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 单品特卖 ，，Fragment
 */
public class SingleProductSaleFragment extends BasicSaleFragment {

	private SingleProductSaleAdapter adapter;
	private PullToRefreshGridView grid;
	private boolean mLastItemVisible;
	/**
	 * Set when a next-page load starts and cleared when any SingleProductSaleResponse arrives, so
	 * further scrolling cannot start a second request in the meantime.
	 */
	private boolean mLoadingMore;
	private int curPage = 1;
	private final int MAXCOUNT = 20; //每页显示商品的数量
	private View progressBar;
	
	/**
	 * Holds the most recently constructed instance, since the constructor assigns it; getInstance
	 * creates one only when none has been built yet.
	 */
	public static SingleProductSaleFragment mFrag;
	public static SingleProductSaleFragment getInstance(){
		if(mFrag==null){
			mFrag = new SingleProductSaleFragment();
		}
		return mFrag;
	}
	
	public SingleProductSaleFragment(){
		mFrag = this;
	}

	List<SaleProduct> saleProducts = new ArrayList<SaleProduct>();
	
	/**
	 * Updated from each response; 3 is used until the first response arrives.
	 */
	private int totalPages = 3;

	@Override
	public View initContentView(LayoutInflater layoutInflater, ViewGroup container) {
		View view = layoutInflater.inflate(R.layout.singleproductsale, null);
		grid = (PullToRefreshGridView) view.findViewById(R.id.singleproduct_gridview);
		progressBar = view.findViewById(R.id.progressbar);
		
		grid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				grid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				// A pull-down always restarts from page 1, which makes updateView clear the list
				// before adding the new results.
				curPage = 1;
				loadSaleData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			}
		});
		grid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView listview, int scrollState) {
			}
			
			
			@Override
			public void onScroll(AbsListView listview, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Near-end test with three items of slack: e.g. 40 items with first visible 34 and
				// 4 visible gives 38 >= 37, so the next page loads while curPage is below
				// totalPages.
				mLastItemVisible = (totalItemCount > 0)
						&& (firstVisibleItem + visibleItemCount >= totalItemCount-3);
				// 滑动之后
				if (mLastItemVisible && !mLoadingMore && curPage < totalPages) {
					mLoadingMore = true;
					// Posting with zero delay runs the mode switch and request after the current
					// scroll callback returns, on the thread that created the Handler.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							grid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							grid.autoLoadingMore();
							curPage++;
							loadSaleData();
						}
					}, 0);
				}
			}
		});
		
		adapter = new SingleProductSaleAdapter(getActivity(), saleProducts,SingleProductSaleAdapter.TYPE_DANPIN);
		grid.setAdapter(adapter);
		grid.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View itemView, int position, long id) {
				final SaleProduct p = saleProducts.get(position); 
				// The activity's own intent is reused and retargeted, so any extras it already
				// holds travel along to the detail page.
				Intent intent = getActivity().getIntent();
				intent.setClass(getActivity(), ProductDetailActivity.class);
				intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_SALE + p.id);
				// A type of "3", ignoring surrounding spaces, gets the gift title; any other or
				// null type gets the product-detail title.
				if(p.type != null && "3".equals(p.type.trim())){
					intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, getResources().getString(R.string.gift_name));
				} else {
					intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, getResources().getString(R.string.productdetail));
				}

				((BasicActivity)getActivity()).putBiPath(intent,"SingleProductSaleFragment", p.productId);
				MALLBI.getInstance((BasicActivity)getActivity()).event_dianjijinrutemaishangpinxiangqing(p.productId,p.specPrice?"1":"0");
				MALLBI.getInstance((BasicActivity)getActivity()).event_dianjidanpintemaiye(p.productId);
				getActivity().startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Ends the refresh indicator and returns to pull-down mode, undoing the PULL_FROM_END switch
	 * made for load-more.
	 */
	void loadComplete() {
		grid.onRefreshComplete();
		grid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void loadSaleData() {
		// Requests up to MAXCOUNT products of page curPage; getActivity must be a SaleActivity,
		// whose handler delivers the response, and the inherited currentTimeMillis records when
		// the request went out.
		SingleProductSaleRequest req = new SingleProductSaleRequest();
		req.type = 1;
		req.num = MAXCOUNT;
		req.page = curPage;
		DataServer.asyncGetData(req, SingleProductSaleResponse.class, ((SaleActivity)getActivity()).basicHandler);
		currentTimeMillis = System.currentTimeMillis();
	}

	@Override	
	public void inflateContentViews(Object response)
	{ 
		// Other response types skip the update but still end the refresh; mLoadingMore is cleared
		// for every sale response, including ones with a nonzero code or no data.
		if(response instanceof SingleProductSaleResponse){
			progressBar.setVisibility(View.GONE);
			mLoadingMore = false;
			SingleProductSaleResponse mSaleResponse = (SingleProductSaleResponse)response;
			if(mSaleResponse.code==0 && mSaleResponse.data!=null && mSaleResponse.data.size()>0)
			{
				// Only the first SaleItem in the response is used.
				updateView(mSaleResponse.data.get(0));
			}
		}
		loadComplete();
	}

	private void updateView(SaleItem saleItem) {
		if (null != saleItem) {
			List<SaleProduct> list = saleItem.products;
			// Taken from each response, it bounds the load-more check in onScroll.
			totalPages = saleItem.totalPages;
			if (curPage == 1) {
				saleProducts.clear();
			}
			
			if(curPage==saleItem.totalPages){
				grid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			
			// Products are appended to the list the adapter shares, so notifyDataSetChanged is
			// enough; addAll throws if products is null, and no padding or footer is inserted on
			// this path.
			saleProducts.addAll(list);
			
			adapter.setServTime(saleItem.servTimeMillis);
			
			adapter.notifyDataSetChanged();
			
		}
	}
}
