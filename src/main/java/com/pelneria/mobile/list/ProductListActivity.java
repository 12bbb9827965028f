package com.pelneria.mobile.list;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicListActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.commons.utils.ViewHelper;
import com.pelneria.mobile.filter.FilterActivity;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.list.ProductResponse.ProductItem;
import com.pelneria.mobile.viewhistory.db.ViewHistoryBean;
import com.pelneria.mobile.viewhistory.db.ViewHistoryDBManager;
import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * 商品列表页面，可根据3种方式跳进来加载各自的数据
 */
public class ProductListActivity extends BasicListActivity {

	private TextView noProduct;
	private RelativeLayout orderby_price_layout;
	ProductListAdapter<ProductItem> pladapter;
	/**
	 * One request reused for every load; each path overwrites only the fields it needs, so filter
	 * values such as price and spec carry over into later sort, refresh and paging calls.
	 */
	ProductRequest request;
	View sortbtnlay;
	private TextView orderby_renqi_tv, orderby_sales_tv, orderby_price_tv, orderby_price_down;
	/**
	 * Backing list for the adapter; it is cleared only when needClearData is set, otherwise new
	 * pages are appended to it.
	 */
	private ArrayList<ProductItem> showdata = new ArrayList<ProductItem>();
	/**
	 * Sort code sent as request.param: 0 until a tab is tapped, 2 for the orderby_renqi tab, 1 for
	 * the sales tab, and 3 or 4 for the price tab's two directions.
	 */
	public int orderby = 0;
	public int pageSize = 20;

	public int pageNO = 1;
	/**
	 * Both stay -1 until the first non-empty response is parsed; more() pages only while pageNO is
	 * below totalPage, so no paging happens before then.
	 */
	public int totalPage = -1;
	public int totalHits = -1;

	private View noProductPrompt;
	private TextView title_right;
	private FrameLayout mContentLayout;
	
	/**
	 * Set by the sort tabs so that the next loaded result scrolls the list back to the top;
	 * refresh and more clear it.
	 */
	private boolean isSwitchBtn = false;
	
	/**
	 * True only until the first ProductResponse is handled, so the filter button is hidden only
	 * when that first result is empty.
	 */
	private boolean isHiddenFilter = true;

	public static final String FROM_BRANDLIST = "brandlist";
	public static final String FROM_CATEGORY = "category";
	public static final String FROM_CATEGORY_JINGJIA = "category_jplus";
	public static final String FROM_SEARCH = "search";

	public static final String KEY_INTENT_XILIEID = "xilieId";     //某一系列商品Id
	public static final String KEY_INTENT_SORTID = "sortid";     //某一分类商品id
	public static final String KEY_INTENT_BRANDID = "brandid";   //某一品牌商品id
	
	/**
	 * When true, inflateContentViews empties showdata before adding the response; it stays true
	 * until more() sets it false for an appended page.
	 */
	public 	boolean needClearData = false;

	public static final String KEY_TITLE_PRODUCTLIST = "plist_title";

	public void handleCreate() {
		super.handleCreate();
		menuIsHidden = false;
		setTitleRight("");
		setTitleRightBackground(R.drawable.filter);
		isLoadProgressDialog = true;

		// Pull gestures start off; inflateContentViews turns refresh on and sets load-more from
		// isHasNext once a non-empty page arrives.
		setPullLoadEnable(false);
		setPullRefreshEnable(false);
		requestData();

		String title = getIntent().getStringExtra(KEY_TITLE_PRODUCTLIST);
		if (title != null && !title.isEmpty()) {
			setTitleContent(title);
		}

		// A spec value of 0 means UNSPECIFIED with size 0, so the title bar is measured at its
		// natural height; titlelay must already be bound by initContentView at this point.
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		titlelay.measure(0, h);
		titlelayFirstHeight = titlelay.getMeasuredHeight();
	};

	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.layr_productlist, null, false);
		
		noProductPrompt = contentView.findViewById(R.id.product_list_sorry);
		noProduct = (TextView) contentView.findViewById(R.id.noProduct);
		noProduct.setVisibility(View.GONE);

		titlelay = contentView.findViewById(R.id.titlelay);
		title_right = (TextView) titlelay.findViewById(R.id.title_right);
		setTitleRight("");
		setTitleRightBackground(R.drawable.filter_icon);
		title_right.setText("");
		title_right.setBackgroundResource(R.drawable.filter_icon);

		sortbtnlay = contentView.findViewById(R.id.sortbtnlay);
		orderby_renqi_tv = (TextView) contentView.findViewById(R.id.orderby_renqi);
		orderby_sales_tv = (TextView) contentView.findViewById(R.id.orderby_sales);
		orderby_price_layout = (RelativeLayout) contentView.findViewById(R.id.orderby_price);
		orderby_price_tv = (TextView) contentView.findViewById(R.id.orderby_price_text);
		orderby_price_down = (TextView) contentView.findViewById(R.id.orderby_price_down);

		orderby_renqi_tv.setOnClickListener(this);
		orderby_sales_tv.setOnClickListener(this);
		orderby_price_layout.setOnClickListener(this);
		
		setTabStatusNormal();
		
		mListView = (LFStretchableListView) contentView.findViewById(R.id.product_listview);

		pladapter = new ProductListAdapter<ProductItem>(ProductListActivity.this, showdata);

		setLFListViewCallback(this);
		setPullLoadEnable(true);
		setPullRefreshEnable(true);
		mListView.setAdapter(pladapter);
		mListView.setOnItemClickListener(this);
		
		((LFStretchableListView)mListView).setmLastVisibleMode(true);
		
		mContentLayout = (FrameLayout) contentView.findViewById(R.id.content_framelayout);

		ViewTreeObserver vto_title = titlelay.getViewTreeObserver();
		vto_title.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (titlelay.getHeight() > 0) {
							titlelayHeight = titlelay.getHeight();
							titlelay.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					}
				});
		return contentView;
	};
	
	@Override
	protected void onClickTitleRight(View v) {
		Intent gotoFilter = new Intent(ProductListActivity.this,FilterActivity.class);
		MALLBI.getInstance(ProductListActivity.this).event_dianjiputongliebiaoshaixuan();
		// Request codes match KEY_FILTER_FROM; onActivityResult acts only when
		// resultCode equals requestCode. Any other "from" value opens no filter.
		if (FROM_BRANDLIST.equals(getIntent().getStringExtra("from"))) {
			gotoFilter.putExtra("KEY_FILTER_FROM", FilterActivity.KEY_FILTER_FROM_BRAND);
			gotoFilter.putExtra("filter_brandid", getIntent().getStringExtra("brandid"));
			startActivityForResult(gotoFilter, FilterActivity.KEY_FILTER_FROM_BRAND);
		} else if (FROM_CATEGORY.equals(getIntent().getStringExtra("from"))) {
			gotoFilter.putExtra("KEY_FILTER_FROM", FilterActivity.KEY_FILTER_FROM_SORT);
			gotoFilter.putExtra("filter_sortid", getIntent().getStringExtra("sortid"));
			startActivityForResult(gotoFilter, FilterActivity.KEY_FILTER_FROM_SORT);
		} else if (FROM_CATEGORY_JINGJIA.equals(getIntent().getStringExtra("from"))) {
			gotoFilter.putExtra("KEY_FILTER_FROM", FilterActivity.KEY_FILTER_FROM_JINGJIA);
			gotoFilter.putExtra("filter_brandid", getIntent().getStringExtra("brandid"));
			gotoFilter.putExtra("filter_sortid", getIntent().getStringExtra("sortid"));
			startActivityForResult(gotoFilter, FilterActivity.KEY_FILTER_FROM_JINGJIA);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logs the filter-done event for every returned result, but reloads only when resultCode
		// equals the request code, and data is read only in those branches.
		MALLBI.getInstance(ProductListActivity.this).event_dianjiputongliebiaoshaixuanwancheng();
		// Built here as well, in case no request exists yet.
		if (request == null) {
			request = new ProductRequest(LFProperty.PELNERIA_PRODUCTLIST);
		}
		if (FilterActivity.KEY_FILTER_FROM_BRAND == requestCode && FilterActivity.KEY_FILTER_FROM_BRAND == resultCode) {

			pageNO = 1;
			request.price = data.getStringExtra("PRICE");
			request.spec = data.getStringExtra("SPEC");

			// Brand path: a blank SORT or XILIE result falls back to the intent's sortid or
			// xilieId, so clearing a filter restores the entry's own scope.
			if (data.getStringExtra("SORT") != null && data.getStringExtra("SORT").length() > 0) {
				request.sortId = data.getStringExtra("SORT");
			} else {
				request.sortId = getIntent().getStringExtra("sortid");
			}

			if (data.getStringExtra("XILIE") != null && data.getStringExtra("XILIE").length() > 0) {
				request.xilieId = data.getStringExtra("XILIE");
			} else {
				request.xilieId = getIntent().getStringExtra("xilieId");
			}

			request.brandId = getIntent().getStringExtra("brandid");
			// Makes the reply replace the list rather than append to it, since the filter restarts
			// at page 1.
			needClearData = true;
			request.pageSize = pageSize + "";
			request.pageNo = pageNO + "";
			request.param = orderby + "";
			DataServer.asyncGetData(request, ProductResponse.class,
					basicHandler);
		} else if ((FilterActivity.KEY_FILTER_FROM_SORT == requestCode && FilterActivity.KEY_FILTER_FROM_SORT == resultCode)
				|| (FilterActivity.KEY_FILTER_FROM_JINGJIA == requestCode && FilterActivity.KEY_FILTER_FROM_JINGJIA == resultCode)) {
			pageNO = 1;
			request.price = data.getStringExtra("PRICE");
			request.spec = data.getStringExtra("SPEC");
			// Sort and JINGJIA paths keep the request's previous sortId and xilieId when the
			// result leaves them blank.
			if (data.getStringExtra("SORT") != null && data.getStringExtra("SORT").length() > 0) {
				request.sortId = data.getStringExtra("SORT");
			}
			if (data.getStringExtra("XILIE") != null && data.getStringExtra("XILIE").length() > 0) {
				request.xilieId = data.getStringExtra("XILIE");
			}
			request.brandId = getIntent().getStringExtra("brandid");
			needClearData = true;
			request.pageSize = pageSize + "";
			request.pageNo = pageNO + "";
			request.param = orderby + "";
			DataServer.asyncGetData(request, ProductResponse.class, basicHandler);
		}

	}

	/**
	 * Resets all three sort tabs to the unselected white background and grey text before one of
	 * them is highlighted.
	 */
	private void setTabStatusNormal() {
		orderby_renqi_tv.setBackgroundResource(R.drawable.common_rectangle_ffffff);
		orderby_sales_tv.setBackgroundResource(R.drawable.common_rectangle_ffffff);
		orderby_price_layout.setBackgroundResource(R.drawable.common_rectangle_ffffff);
		
		int normalColor = getResources().getColor(R.color.color_999999);
		orderby_renqi_tv.setTextColor(normalColor);
		orderby_sales_tv.setTextColor(normalColor);
		orderby_price_tv.setTextColor(normalColor);
	}

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			// Uses startActivity rather than startActivityForResult, so no reload follows from
			// this path.
			if (FROM_BRANDLIST.equals(getIntent().getStringExtra("from"))) {
				if (FROM_BRANDLIST.equals(getIntent().getStringExtra("from"))) {
					Intent gotoFilter = new Intent(ProductListActivity.this,FilterActivity.class);
					gotoFilter.putExtra("KEY_FILTER_FROM", FROM_BRANDLIST);
					gotoFilter.putExtra("filter_brandid", getIntent().getStringExtra("brandid"));
					startActivity(gotoFilter);
				} else if (FROM_CATEGORY.equals(getIntent().getStringExtra("from"))) {
					Intent gotoFilter = new Intent(ProductListActivity.this,FilterActivity.class);
					gotoFilter.putExtra("KEY_FILTER_FROM", FROM_CATEGORY);
					gotoFilter.putExtra("filter_sortid", getIntent().getStringExtra("sortid"));
					startActivity(gotoFilter);
				} else if (FROM_CATEGORY_JINGJIA.equals(getIntent().getStringExtra("from"))) {
					Intent gotoFilter = new Intent(ProductListActivity.this,FilterActivity.class);
					gotoFilter.putExtra("KEY_FILTER_FROM", FROM_CATEGORY_JINGJIA);
					gotoFilter.putExtra("filter_sortid", getIntent().getStringExtra("sortid"));
					gotoFilter.putExtra("filter_brandid", getIntent().getStringExtra("brandid"));
					startActivity(gotoFilter);
				}
			}
			break;
		case R.id.orderby_renqi:
			setTabStatusNormal();
			orderby_renqi_tv.setBackgroundResource(R.drawable.tab_bg_select);
			orderby_renqi_tv.setTextColor(getResources().getColor(R.color.color_333333));
			// Clearing the arrow's background hides the price direction indicator when another tab
			// is chosen.
			orderby_price_down.setBackgroundResource(0);
			orderby = 2;
			isSwitchBtn = true;
			orderdata();
			break;

		case R.id.orderby_sales:
			setTabStatusNormal();
			orderby_sales_tv.setBackgroundResource(R.drawable.tab_bg_select);
			orderby_sales_tv.setTextColor(getResources().getColor(R.color.color_333333));
			orderby_price_down.setBackgroundResource(0);
			isSwitchBtn = true;
			orderby = 1;
			orderdata();
			break;

		case R.id.orderby_price:
			setTabStatusNormal();
			orderby_price_layout.setBackgroundResource(R.drawable.tab_bg_select);
			orderby_price_tv.setTextColor(getResources().getColor(R.color.color_333333));
			// The price tab cycles direction: from any other sort it goes to 4 with the down
			// arrow, then to 3 with the up arrow, then to 4 again, e.g. 0 -> 4 -> 3 -> 4.
			if (orderby == 3) {
				orderby = 4;
				orderby_price_down.setBackgroundResource(R.drawable.btn_productlist_down);
			} else if (orderby == 4) {
				orderby = 3;
				orderby_price_down.setBackgroundResource(R.drawable.btn_productlist_up);
			} else {
				orderby = 4;
				orderby_price_down.setBackgroundResource(R.drawable.btn_productlist_down);
			}
			isSwitchBtn = true;
			orderdata();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the first page request from the intent's from extra and sends it; any other from
	 * value, including null, sends nothing.
	 */
	private void requestData() {
		if (request == null) {
			request = new ProductRequest(LFProperty.PELNERIA_PRODUCTLIST);
		}
		request.param = orderby + "";
		request.pageNo = pageNO + "";
		if (FROM_BRANDLIST.equals(getIntent().getStringExtra("from"))) {
			request.pageSize = pageSize + "";
			request.brandId = getIntent().getStringExtra("brandid");
			request.sortId = getIntent().getStringExtra("sortid");
			request.xilieId = getIntent().getStringExtra("xilieId");
			if (TextUtils.isEmpty(request.xilieId)) {
				MALLBI.getInstance(ProductListActivity.this).page_pinpaishangpinliebiaoye();
			} else {
				MALLBI.getInstance(ProductListActivity.this).page_xilieshangpinliebiaoye();
			}

			DataServer.asyncGetData(request, ProductResponse.class, basicHandler);
		} else if (FROM_CATEGORY.equals(getIntent().getStringExtra("from"))) {
			MALLBI.getInstance(ProductListActivity.this).page_fenleishangpinliebiaoye();
			request.pageSize = pageSize + "";
			request.sortId = getIntent().getStringExtra("sortid");
			DataServer.asyncGetData(request, ProductResponse.class, basicHandler);
		} else if (FROM_CATEGORY_JINGJIA.equals(getIntent().getStringExtra("from"))) {
			request.pageSize = pageSize + "";
			request.brandId = getIntent().getStringExtra("brandid");
			request.sortId = getIntent().getStringExtra("sortid");
			DataServer.asyncGetData(request, ProductResponse.class, basicHandler);
		}
	}

	/**
	 * Reloads page 1 with the new orderby. The list stays hidden until inflateContentViews shows
	 * it again on a non-empty result. request must already exist, which requestData ensures during
	 * handleCreate.
	 */
	private void orderdata() {
		isLoadProgressDialog = true;
		mListView.setVisibility(View.GONE);
		pageNO = 1;
		needClearData = true;
		request.pageNo = pageNO + "";
		request.param = orderby + "";
		request.pageSize = pageSize + "";
		MALLBI.getInstance(this).event_dianjipaixu(String.valueOf(orderby));
		DataServer.asyncGetData(request, ProductResponse.class, basicHandler);
	}

	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		if (obj instanceof ProductResponse) {
			if (needClearData) {
				showdata.clear();
			}
			// A result counts as non-empty only if data[0] exists and holds at least one item;
			// anything else takes the empty branch.
			if (((ProductResponse) obj).data != null
					&& ((ProductResponse) obj).data.size() > 0
					&& ((ProductResponse) obj).data.get(0) != null
					&& ((ProductResponse) obj).data.get(0).items != null
					&& ((ProductResponse) obj).data.get(0).items.size() > 0) {
				setPullRefreshEnable(true);
				// totalPage and totalHits arrive as strings and must parse as integers, or
				// parseInt throws NumberFormatException.
				totalPage = Integer.parseInt(((ProductResponse) obj).data.get(0).totalPage);
				totalHits = Integer.parseInt(((ProductResponse) obj).data.get(0).totalHits);
				showdata.addAll(((ProductResponse) obj).data.get(0).getItems());
				pladapter.setServTime(((ProductResponse) obj).data.get(0).servTimeMillis);
				pladapter.setData(showdata);
				pladapter.notifyDataSetChanged();
				
				mListView.setVisibility(View.VISIBLE);
				mContentLayout.setVisibility(View.VISIBLE);
				title_right.setVisibility(View.VISIBLE);
				if(isSwitchBtn){
					mListView.setSelection(0);
					mListView.getLastVisiblePosition();
				}
				
				noProductPrompt.setVisibility(View.GONE);
				// Load-more is disabled only when isHasNext is exactly "0"; any other value,
				// including null, keeps it on.
				if ("0".equals(((ProductResponse) obj).data.get(0).isHasNext)) {
					setPullLoadEnable(false);
				} else {
					setPullLoadEnable(true);
				}
			} else {
				titlelay.setVisibility(View.VISIBLE);
				showBottomMenu();
				// The sorry prompt shows only for an empty first page; an empty later page leaves
				// the rows already shown.
				if (pageNO <= 1) {
					mContentLayout.setVisibility(View.GONE);
					noProductPrompt.setVisibility(View.VISIBLE);
					ViewHelper.setViewOnLLayoutMargin(noProduct, (LinearLayout) noProductPrompt);
					// isHiddenFilter is cleared after the first response, so a result emptied by a
					// later filter keeps the filter button visible so it can be changed again.
					if(isHiddenFilter){
						title_right.setVisibility(View.INVISIBLE);
					}
				}
			}
			isHiddenFilter = false;
		}
	}
	
	public void gotoDetail(long pid,String specPrice) {
		// Reuses this activity's own intent, so extras such as from, brandid and sortid also
		// travel to the detail page.
		Intent intent = getIntent();
		intent.setClass(this, ProductDetailActivity.class);
		// The detail URL is PELNERIA_PRODUCTDETAIL followed by the numeric pid; specPrice is "1" or
		// "0".
		intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_PRODUCTDETAIL + pid );
		intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, getResources().getString(R.string.productdetail));
		MALLBI.getInstance(ProductListActivity.this).event_dianjijinruputongshangpinxiangqing(String.valueOf(pid), "", specPrice);
		startActivity(intent);
	}
	
	public void gotoGiftPack(long giftPackId) {
		Intent intent = getIntent();
		intent.setClass(this, ProductDetailActivity.class);
		// Same flow as gotoDetail, but the URL is PELNERIA_BEAUTIFUL followed by the gift pack id,
		// under the gift title.
		intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_BEAUTIFUL + giftPackId );
		intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, getResources().getString(R.string.gift_name));
		MALLBI.getInstance(ProductListActivity.this).event_dianjijinrulibaoshangpinxiangqing(String.valueOf(giftPackId));
		startActivity(intent);
	}

	
	@Override
	protected void onRestart() {
		if (FROM_CATEGORY.equals(getIntent().getStringExtra("from"))) {
			MALLBI.getInstance(ProductListActivity.this).page_fenleishangpinliebiaoye();
		} else if (FROM_BRANDLIST.equals(getIntent().getStringExtra("from"))) {
			if (request != null && TextUtils.isEmpty(request.xilieId)) {
				MALLBI.getInstance(ProductListActivity.this).page_pinpaishangpinliebiaoye();
			} else {
				MALLBI.getInstance(ProductListActivity.this).page_xilieshangpinliebiaoye();
			}
		}
		
		hideOrShowView(titlelayHeight, titlelayFirstHeight, titlelay);
		showBottomMenu();
		menuIsHidden = false;
		super.onRestart();
	}
	
	@Override
	public void onRefresh(View v) {
		super.onRefresh(v);
		// Reloads page 1 with the current filters and sort, replacing the list; with isSwitchBtn
		// cleared, the result does not jump to the top.
		isSwitchBtn = false;
		needClearData = true;
		pageNO = 1;
		request.pageNo = pageNO + "";
		
		MALLBI.getInstance(ProductListActivity.this).event_dianjishuaxin();
		DataServer.asyncGetData(request, ProductResponse.class, basicHandler);
	}
	
	@Override
	public void more(View v) {
		super.more(v);
		isSwitchBtn = false;
		// Fetches the next page only while pageNO is below totalPage; e.g. with totalPage 3,
		// pageNO 2 requests page 3 and pageNO 3 does nothing. needClearData false makes the reply
		// append.
		if (pageNO > 0 && pageNO < totalPage) {
			needClearData = false;
			pageNO = pageNO + 1;
			request.pageNo = pageNO + "";
			DataServer.asyncGetData(request, ProductResponse.class, basicHandler);
		}
	}

	/**
	 * Static, so the hidden state is shared by every instance of this activity; handleCreate and
	 * onRestart reset it.
	 */
	public static boolean menuIsHidden = false;
	/**
	 * Defaults to 46 times the screen density, e.g. 138 at density 3, until a measurement or the
	 * layout listener replaces it.
	 */
	float titlelayFirstHeight = 46*DeviceUtils.getDensity();
	float titlelayHeight = 46*DeviceUtils.getDensity();
	View titlelay;

	@Override
	public void toDown(View v) {
		if (!menuIsHidden) {
			int lastVisiblePostion = mListView.getLastVisiblePosition();
			// Keeps the bars when everything fits on the first page: with totalHits 8 and last
			// visible position 8, 9 > 8 returns early. Before any data totalHits is -1, so this
			// always returns on page 1.
			if(lastVisiblePostion + 1 > totalHits && pageNO <= 1){
				return;
			}
			hideOrShowView(titlelayHeight, 0, titlelay);
			hideBottomMenu();
			menuIsHidden = true;
		}
	}

	@Override
	public void toUp(View v) {
		if (menuIsHidden) {
			hideOrShowView(0, titlelayFirstHeight, titlelay);
			showBottomMenu();
			menuIsHidden = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		ProductItem item = (ProductItem) pladapter.getItem(position);
		if (item != null) {
			// type "3" opens the gift pack page
			if(item.type != null && "3".equals(item.type.trim())){
				gotoGiftPack(item.id);
			}else{
				gotoDetail(item.id, item.specPrice?"1":"0");
			}
			// The history record is saved for both item types, right after the target page is
			// started.
			insertHisToryRecordToDB(item);
		}
	}

	/**
	 * Copies the list item into a view-history row; userPrice is stored as the sale price and
	 * commentCount as the evaluation text.
	 */
	private void insertHisToryRecordToDB(ProductItem item){
		ViewHistoryDBManager dbManager = ViewHistoryDBManager.getInstance(this);
		ViewHistoryBean bean = new ViewHistoryBean();
		bean.id = String.valueOf(item.id);
		bean.name = item.name;
		bean.star = item.star;
		bean.marketPrice = item.marketPrice;
		bean.salePrice = item.userPrice;
		bean.url = item.imgUrl;
		bean.evaluation = String.valueOf(item.commentCount);
		bean.setGoodsType(item.type);
		dbManager.insert(bean);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open popup and leaves the page only when none is showing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
