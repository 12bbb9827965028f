/*
 * Native list screen for special-sale areas, loaded page by page from the server. loadSaleData
 * sends a paged SingleProductSaleRequest through DataServer, and the reply comes back via
 * inflateContentViews into loadData. loadData either hands the first SaleItem to updateView or
 * shows the empty prompt. updateView appends the item's areas to mAreas, the list the adapter
 * shares, and enables pull-to-load only while more pages remain. Pull-to-refresh goes through
 * refresh and load-more through more. isLoading keeps one request in flight, and isRefresh decides
 * whether curPage resets to 1 or advances.
 */
package com.pelneria.mobile.sale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.BasicListActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.utils.H52NativeJumpUtil;
import com.pelneria.mobile.commons.utils.UGson;
import com.pelneria.mobile.commons.utils.ViewHelper;
import com.pelneria.mobile.commons.view.IImageBean;
import com.pelneria.mobile.commons.view.IImageViewOnclicKCallBack;
import com.pelneria.mobile.html5.NativeHtml5;
import com.pelneria.mobile.sale.bean.Areas;
import com.pelneria.mobile.sale.bean.SaleItem;
import com.pelneria.mobile.sale.request.SingleProductSaleRequest;
import com.pelneria.mobile.sale.response.SingleProductSaleResponse;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专场页原生界面
 * 
 */
public class NativeSpecSellActivity extends BasicListActivity implements
		IImageViewOnclicKCallBack {

	protected LinearLayout headerView;
	private TextView title_content;
	private TextView title_right;
	private Context mContext;
	private TextView noProduct;
	private View noProductPrompt;
	/** 模板列表 */
	private final int TYPE_ZC_LIST = 3;
	/** 第几页 */
	private int curPage = 1;
	/** 单页面最大数 */
	private final int MAXCOUNT = 15;
	/** 总页数 */
	private int totalPages = 0;
	/** 是否正在加载 */
	private boolean isLoading = false;
	/** 是否是刷新 */
	private boolean isRefresh = true;
	/** url 专场url */
	protected String url;
	protected int childHeight;
	protected int childWidth;
	/** 专场列表数据 */
	protected List<Areas> mAreas = new ArrayList<Areas>();
	private List<Areas> tmpList;
	private SpecSellAdapter adapter;

	@Override
	public void handleCreate(){
		// The first page is requested as soon as the activity is created. isRefresh starts true,
		// so this loads page 1.
		loadSaleData();
	}

	@Override
	public View initContentView() {
		mContext = this;
		View contentView = LayoutInflater.from(this).inflate(R.layout.specsell_list_activity, null, false);

		// 初始化为空view
		noProductPrompt = contentView.findViewById(R.id.product_list_sorry);
		noProduct = (TextView)contentView.findViewById(R.id.noProduct);
		noProduct.setVisibility(View.GONE);

		title_content = (TextView)contentView.findViewById(R.id.title_content);
		title_content.setText(mContext.getResources().getString(R.string.flashsale));
		title_right = (TextView)contentView.findViewById(R.id.title_right);
		title_right.setVisibility(View.GONE);
		
        mListView = (LFStretchableListView) contentView.findViewById(R.id.lflistview);
        // The adapter gets the same mAreas list object, not a copy.
        adapter = new SpecSellAdapter(this, mAreas, 0);
        setLFListViewCallback(this);
        setPullLoadEnable(false);//先加载一屏的数据再滚动加载
        setPullRefreshEnable(true);
        setPullLoadEnable(false);
        ((LFStretchableListView) mListView).setmLastVisibleMode(true);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(adapter);
        
		hasBottomMenu = true;
		menu_tag = 2;
		
		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
		v.getId();
	}

	/**
	 * 刷新后加载数据
	 */
	private void loadComplete() {
		stopRefresh();
		stopLoadMore();
	}

	public void loadSaleData() {
		// A call made while a request is pending is dropped, not queued.
		if (!isLoading) {
			isNetShowDialog = false;
			isLoading = true;
			// A refresh restarts at page 1 and stops the pull indicators at once. Otherwise the
			// page counter advances before the request, for example from 1 to 2.
			if(isRefresh) {
				curPage = 1;
				loadComplete();
			} else {
				curPage++;
			}
			SingleProductSaleRequest request = new SingleProductSaleRequest();
			request.type = TYPE_ZC_LIST;
			request.num = MAXCOUNT;
			request.page = curPage;
			// The reply is delivered through basicHandler to inflateContentViews.
			DataServer.asyncGetData(request, SingleProductSaleResponse.class, basicHandler);
		}
	}
	
	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		if (obj instanceof SingleProductSaleResponse) {
			loadData(obj);
		}
	}
	
	private void loadData(Object obj) {
		boolean needReload = true;
		if (obj instanceof SingleProductSaleResponse) {
			SingleProductSaleResponse response = (SingleProductSaleResponse) obj;
			// Only code 0 with at least one SaleItem counts as success. Any other code, an empty
			// list or a non-response object shows the empty prompt.
			if (response.code == 0) {
				mListView.setVisibility(View.VISIBLE);
				noProductPrompt.setVisibility(View.GONE);
				if(response.data != null && response.data.size() > 0) {
					// Only the first SaleItem in the reply is used.
					SaleItem dataBean = response.data.get(0);
					updateView(dataBean);
					needReload = false;
				} else {
					mListView.setVisibility(View.GONE);
					// 显示空的view
					noProductPrompt.setVisibility(View.VISIBLE);
					ViewHelper.setViewOnLLayoutMargin(noProduct, (LinearLayout) noProductPrompt);
				}
			} else {
				mListView.setVisibility(View.GONE);
				// 显示空的view
				noProductPrompt.setVisibility(View.VISIBLE);
				ViewHelper.setViewOnLLayoutMargin(noProduct, (LinearLayout) noProductPrompt);
			}
			if(needReload) {
				// A failed load-more takes back the page it advanced to, never going below 1. For
				// example, if page 3 fails, curPage returns to 2, so the next more asks for page 3
				// again.
				if(!isRefresh) {
					if(--curPage < 1) {
						curPage = 1;
					}
				}
			}
		} else {
			mListView.setVisibility(View.GONE);
			// 显示空的view
			noProductPrompt.setVisibility(View.VISIBLE);
			ViewHelper.setViewOnLLayoutMargin(noProduct, (LinearLayout) noProductPrompt);
		}
		// Runs on every path so the pull indicators stop and new requests are allowed.
		loadComplete();
		isLoading = false;
	}
	
	private void updateView(SaleItem dataBean) {
		if(dataBean != null) {
			long servTimeMillis = dataBean.servTimeMillis;
			List<Areas> dataList = dataBean.areas;
			// The adapter gets the server time from this reply.
			adapter.setmServTimeMillis(servTimeMillis);
			tmpList = dataList;
			// Page 1 replaces the list, so old rows are cleared before the new areas are added.
			if (curPage == 1) {
				mAreas.clear();
				adapter.notifyDataSetChanged(); // 清空
			}
			
			totalPages = dataBean.totalPages;
			
			if (totalPages < 1) {
				totalPages = 1;
			}
			// Load-more stays on only while this page is below the server's page count. For
			// example, page 2 of 4 keeps it on, and page 4 of 4 turns it off.
			if (curPage >= dataBean.totalPages) {
				setPullLoadEnable(false);
			} else {
				setPullLoadEnable(true);
			}
			if (!isRefresh) {
				if (tmpList != null) {
					mAreas.addAll(tmpList);
					adapter.notifyDataSetChanged();
				}
			} else {
				if (mAreas != null && adapter != null) {
					if (tmpList != null) {
						mAreas.addAll(tmpList);
						// On the refresh path, the reply's own area list is emptied after its
						// items are copied into mAreas.
						tmpList.clear();
					}
					adapter.notifyDataSetChanged();
				}
			}
			// Closes whichever loading indicator isLoadProgressDialog says is open.
			if(isLoadProgressDialog) {
				dismissProgress();
			} else {
				dismissDlg();
			}
		}
	}

	private void refresh() {
		if (!isLoading) {
			// Load-more stays off until the new first page reports its page count.
			setPullLoadEnable(false);
			isRefresh = true;
			loadSaleData();
		}
	}
	
	@Override
	public void onRefresh(View view) {
		refresh();
	}
	
	@Override
	public void more(View view) {
		if(!isLoading) {
			// loadSaleData increments curPage itself, so this check is made on the page already
			// loaded.
			if (curPage <= totalPages) {
				isRefresh = false;
				loadSaleData();
			}
		}
	}

	@Override
	public void toUp(View view) {
		
	}

	@Override
	public void toDown(View view) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	public void callBack(IImageBean iImageBean) {
		// Turns the tapped image bean into a JSON jump description and hands it to NativeHtml5's
		// h5_2_androidx.
		NativeHtml5.getInstance(((BasicActivity) mContext), null).h5_2_androidx(
				UGson.toJson(H52NativeJumpUtil.getH52NativeJumpJson(iImageBean)));
	}
	
	private void run2testData() {
		// Builds one SaleItem with 4 pages and 5 areas, each with an image and a numbered
		// description. It then feeds the item through inflateContentViews as a successful reply
		// with code 0.
		ArrayList<SaleItem> list = new ArrayList<SaleItem>();
		SaleItem item = new SaleItem();
		item.totalPages = 4;
		item.totalSize = 5;
		item.servTimeMillis = Long.parseLong("1411276506112");
		String tmpUrl = "http://timg6.shop.example/public/attachment/201011/4cda13b683238.png";
		List<Areas> areasList = new ArrayList<Areas>();
		Areas areas;
		for(int i = 0 ; i < item.totalSize ; i++) {
			areas = new Areas();
			if (i == 4) {// 不是正方形,变形
				areas.setPromImg("http://img1.images.example//userfiles//file//2013//07//30//20130730033346.jpg");
			} else {
				areas.setPromImg(tmpUrl);
			}
			areas.setPromDesc("品牌专用" + i);
			areasList.add(areas);
		}
		item.areas = areasList;
		list.add(item);
		
		SingleProductSaleResponse obj = new SingleProductSaleResponse();
		obj.code = 0;
		obj.msg = "success";
		obj.data = list;
		inflateContentViews(obj);
	}
}
