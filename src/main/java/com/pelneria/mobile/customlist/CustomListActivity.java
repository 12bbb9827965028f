/*
 * Shows a paged, sortable product list for the id passed in the launching intent, plus an optional
 * header image that opens the activity detail screen. Every load goes through requestData, which
 * copies the current sort code into the one reused CustomRequest and fetches asynchronously. The
 * reply comes back to inflateContentViews, which appends to or replaces productList, the list the
 * adapter displays. Sort tabs and pull-to-refresh reset paging to page 1 and set needClearData, so
 * the next reply replaces the list. Load-more advances the page while pageNow is below totalPage
 * and clears that flag, so the next reply is appended. Tapping a product records it in view
 * history and opens the matching detail page.
 */
package com.pelneria.mobile.customlist;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicListActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.pelneria.mobile.commons.utils.ViewHelper;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.list.ProductListAdapter;
import com.pelneria.mobile.viewhistory.db.ViewHistoryBean;
import com.pelneria.mobile.viewhistory.db.ViewHistoryDBManager;
import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * 自定义商品列表
 */
public class CustomListActivity extends BasicListActivity {
	/** 销量排序 */
	private final String SORT_LESS = "3";
	/**
	 * The sales tab flips between SORT_LESS and this code on each tap.
	 */
	private final String SORT_MORE = "4";
	/** 人气排序 */
	private final String SORT_POPULARITY = "7";
	/** 请求每页显示数量 */
	private final String PAGE_COUNT = "20";

	private CustomResponse customResponse;// 自定义商品列表响应对象

	private TextView renqi_label;// 人气
	private TextView sales_label;// 销量
	private RelativeLayout price_label_layout;// 价格Layout
	private TextView price_label;// 价格
	private TextView price_label_down;// 价格 上下箭头

	private View titlelay;//标题布局
	private ImageView activityimgview;// 头部图片

	private LinearLayout product_list_sorry;// 无商品时显示
	private TextView noProduct;

	private CustomRequest request;// 自定义商品列表请求对象
	private FrameLayout mContentLayout;

	private ProductListAdapter<Product> listAdapter;// listview adapter

	/** 排序字段 */
	private String orderby = "0";

	/** 是否是价格排序 */
	private boolean priceSort = false;

	/**
	 * Starts at 1; tab taps and refresh reset it to 1 and more() increments it, each time copied
	 * as a string into request.page.
	 */
	private int pageNow = 1;// 当前是哪一页
	/**
	 * Set only from a reply's pages field and 0 until then, so a load-more before any reply just
	 * turns load-more off.
	 */
	private int totalPage;// 总页数
	/** 商品信息列表 */
	private ArrayList<Product> productList = new ArrayList<Product>();
	/**
	 * Set true by tab taps and refresh and false only by load-more; while true, each reply empties
	 * productList before adding and scrolls to the top.
	 */
	private boolean needClearData = false;// 是否需要清空list总的数据

	private String activityimgurl = "";// 头部图片url
	/**
	 * Taken from the reply's activityImageLink and sent as the id extra when the header image
	 * opens MovementActivity.
	 */
	private String activityid;// 活动id

	/**
	 * Copied into request.id once in handleCreate and kept for every later page and sort.
	 */
	private String id;// 上一个页面传过来的参数

	/**
	 * Starts as 46 dp in pixels and is replaced by the measured title layout height in
	 * initContentView; toUp uses it as the height to restore.
	 */
	float titlelayHeight = 46*DeviceUtils.getDensity();//标题布局高度

	/** menu显示与否 */
	private boolean menuIsHidden = false;

	/** 判断是否点击了排序button */
	private boolean isDianjiPaixu = false;

	/**
	 * Reads the title and id extras, logs page views, then builds the request for page 1 with
	 * PAGE_COUNT items and sends it.
	 */
	public void handleCreate() {
		super.handleCreate();
		isLoadProgressDialog = true;
		MALLBI.getInstance(this).page_zidingyeshangpinliebiaoye();
		setTitleRightVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		if (intent != null) {
			String titleText = intent.getStringExtra("title");
			id = intent.getStringExtra("id");
			// A missing or empty title leaves the default title; a title equal to the sales string
			// or containing 专题 logs one extra page view.
			if (titleText != null && !"".equals(titleText)) {
				if (titleText.equals(getString(R.string.sales))) {
					MALLBI.getInstance(this).page_cuxiaopindao();
				} else if (titleText.contains("专题")) {
					MALLBI.getInstance(this).page_zhuantihuodongliebiaoye();
				}
				setTitleContent(titleText);
			}
		}

		// Created only once; later loads change page and orderby on this same object.
		if (request == null) {
			request = new CustomRequest(LFProperty.CUSTOM_LIST_URL);
		}
		request.id = id;
		request.page = pageNow + "";
		request.per_page = PAGE_COUNT;
		requestData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_zidingyeshangpinliebiaoye();
	}

	/**
	 * Sends whatever page, id and sort code the request holds; a sort event is logged only for
	 * loads started by a sort tab, because inflateContentViews clears that flag.
	 */
	private void requestData() {
		if (!"".equals(orderby)) {
			request.orderby = orderby;
		}
		if (isDianjiPaixu) {
			MALLBI.getInstance(this).event_dianjipaixu(orderby);
		}
		DataServer.asyncGetData(request, CustomResponse.class, basicHandler);
	}

	@Override
	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.layr_productlist, null, false);
		renqi_label = (TextView) contentView.findViewById(R.id.orderby_renqi);
		sales_label = (TextView) contentView.findViewById(R.id.orderby_sales);
		price_label_layout = (RelativeLayout) contentView
				.findViewById(R.id.orderby_price);
		price_label = (TextView) contentView.findViewById(R.id.orderby_price_text);
		activityimgview = (ImageView) contentView
				.findViewById(R.id.productlist_img);
		price_label_down = (TextView) contentView
				.findViewById(R.id.orderby_price_down);

		titlelay = contentView.findViewById(R.id.titlelay);
		//只测量高度
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		titlelay.measure(width, height);
		titlelayHeight = titlelay.getMeasuredHeight();

		mListView = (LFStretchableListView) contentView
				.findViewById(R.id.product_listview);
		product_list_sorry = (LinearLayout) contentView
				.findViewById(R.id.product_list_sorry);
		noProduct = (TextView) contentView
				.findViewById(R.id.noProduct);
		noProduct.setVisibility(View.GONE);
		setTabStatusNormal();
		activityimgview.setOnClickListener(this);
		renqi_label.setOnClickListener(this);
		sales_label.setOnClickListener(this);
		price_label_layout.setOnClickListener(this);

		// The adapter wraps productList itself, so the screen updates by changing that list and
		// calling notifyDataSetChanged.
		listAdapter = new ProductListAdapter<Product>(this, productList);

		setLFListViewCallback(this);
		setPullLoadEnable(true);
		setPullRefreshEnable(true);
		mListView.setAdapter(listAdapter);
		mListView.setOnItemClickListener(this);
		((LFStretchableListView) mListView).setmLastVisibleMode(true);
		mContentLayout = (FrameLayout) contentView
				.findViewById(R.id.content_framelayout);
		return contentView;
	}

	/** 处理点击某列按钮控件背景颜色恢复正常和字体颜色变化 */
	private void setTabStatusNormal() {
		// Resets all three tabs so the caller can then highlight only the tapped one.
		renqi_label.setBackgroundResource(R.drawable.common_rectangle_ffffff);
		sales_label.setBackgroundResource(R.drawable.common_rectangle_ffffff);
		price_label_layout
				.setBackgroundResource(R.drawable.common_rectangle_ffffff);
		int normalColor = getResources().getColor(R.color.color_999999);
		renqi_label.setTextColor(normalColor);
		sales_label.setTextColor(normalColor);
		price_label.setTextColor(normalColor);
	}

	@Override
	protected void customOnClick(View v) {
		// The header image opens the activity detail and leaves paging as it is. Only the three
		// tabs reset to page 1 and send a new request.
		if (v.getId() == R.id.productlist_img) {
			Intent intent = new Intent(CustomListActivity.this,
					MovementActivity.class);
			intent.putExtra("id", activityid);
			startActivity(intent);
			return;
		}
		// Every tab tap restarts at page 1 and re-enables load-more, since the previous sort may
		// have turned it off at its last page.
		setPullLoadEnable(true);// 是否允许加载更多
		pageNow = 1;// 重置为第一页
		request.page = pageNow + "";
		switch (v.getId()) {
		case R.id.orderby_renqi:
			isLoadProgressDialog = true;
			// The list stays hidden until a reply arrives; inflateContentViews shows it again only
			// when products come back.
			mListView.setVisibility(View.GONE);

			setTabStatusNormal();// 改变其他列颜色
			renqi_label
					.setBackgroundResource(R.drawable.tab_bg_select);
			renqi_label.setTextColor(getResources().getColor(
					R.color.color_9e917f));
			price_label_down.setVisibility(View.INVISIBLE);

			needClearData = true;// 清楚当前数据
			isNetShowDialog = true;// 显示请求数据dialog
			// Popularity always sends code 7, whatever the previous sort was.
			orderby = SORT_POPULARITY;
			isDianjiPaixu = true;
			requestData();// 发起请求
			break;
		case R.id.orderby_sales:
			needClearData = true;
			isLoadProgressDialog = true;
			mListView.setVisibility(View.GONE);

			setTabStatusNormal();// 改变其他列颜色
			sales_label.setBackgroundResource(R.drawable.tab_bg_select);
			sales_label.setTextColor(getResources().getColor(
					R.color.color_9e917f));
			price_label_down.setVisibility(View.INVISIBLE);

			// From the default "0" or a price code, the first tap sends "3", the next "4", then
			// "3" again.
			if (SORT_LESS.equals(orderby)) {
				orderby = SORT_MORE;
			} else {
				orderby = SORT_LESS;
			}
			isNetShowDialog = true;
			isDianjiPaixu = true;
			requestData();// 发起请求
			break;
		case R.id.orderby_price:
			needClearData = true;
			isLoadProgressDialog = true;
			mListView.setVisibility(View.GONE);

			setTabStatusNormal();// 改变其他列颜色
			price_label_layout.setBackgroundResource(R.drawable.tab_bg_select);
			price_label.setTextColor(getResources().getColor(R.color.color_333333));
			price_label_down.setVisibility(View.VISIBLE);

			// priceSort is kept across taps on other tabs, so the price order keeps alternating:
			// the first tap ever sends "2" with the down arrow, the next "1" with the up arrow.
			if (priceSort) {//升序降序
				orderby = "1";//升序排序 1
				priceSort = false;
				price_label_down
						.setBackgroundResource(R.drawable.btn_productlist_up);
			} else {
				orderby = "2";//降序排序 2
				priceSort = true;
				price_label_down
						.setBackgroundResource(R.drawable.btn_productlist_down);
			}
			isNetShowDialog = true;
			isDianjiPaixu = true;
			requestData();
			break;
		}
	}

	@Override
	protected void inflateContentViews(Object response) {
		// Only CustomResponse replies are handled; any other response object passes through
		// untouched.
		super.inflateContentViews(response);
		if (response instanceof CustomResponse) {
			// Clearing here means only the request sent right after a sort tap logs the sort
			// event.
			isDianjiPaixu = false;
			stopLoadMore();//停止加载更多
			stopRefresh();//停止刷新
			// Emptying the list before the new page is added turns this reply into a replacement
			// rather than an append.
			if (needClearData) {//已经设定加载标志
				productList.clear();
				listAdapter.notifyDataSetChanged();
			}
			customResponse = (CustomResponse) response;
			if (customResponse.code == 0) {
				if (customResponse != null && customResponse.data != null) {
					ArrayList<CustomResponse.RLTData> rData = customResponse.data;
					// Only the first data entry is read; an empty array changes nothing beyond the
					// optional clear above.
					if (rData != null && rData.size() > 0) {
						CustomResponse.RLTData rltData = rData.get(0);
						activityid = rltData.activityImageLink;
						activityimgurl = rltData.activityImageUrl;
						// The header image is shown when the link is not null and the URL is not
						// the empty string.
						if (null != activityid && !"".equals(activityimgurl)) {//活动图片url
							activityimgview.setVisibility(View.VISIBLE);
							LoadImageUtils.attachImage(activityimgview, activityimgurl);
						}
						// pages must parse as an int; when it is absent the previous totalPage
						// stays in force.
						if (null != rltData.pages) {
							totalPage = Integer.parseInt(rltData.pages);
						}
						productList.addAll(rltData.list);//加入数据
						// If the combined list is empty, the no-product layout is shown, and
						// touching it resends the same request.
						if (null != productList && productList.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							
							listAdapter.notifyDataSetChanged();
							mContentLayout.setVisibility(View.VISIBLE);
							product_list_sorry.setVisibility(View.GONE);
							product_list_sorry.setOnTouchListener(null);
						} else {
							mContentLayout.setVisibility(View.GONE);
							product_list_sorry.setVisibility(View.VISIBLE);
							product_list_sorry.setOnTouchListener(onTouch);
							ViewHelper.setViewOnLLayoutMargin(noProduct,product_list_sorry);
							
						}
						listAdapter.setServTime(rltData.servTimeMillis);
						listAdapter.notifyDataSetChanged();
						// After a tab tap or refresh the list jumps back to the first item instead
						// of keeping the old scroll position.
						if (needClearData) {//数据已清空重新加载
							mListView.setSelection(0);//滚动到第0项
						}
					}

				}

			} else {
				// A non-zero code shows the no-product layout with the retry touch listener.
				product_list_sorry.setVisibility(View.VISIBLE);
				product_list_sorry.setOnTouchListener(onTouch);
				ViewHelper.setViewOnLLayoutMargin(noProduct,product_list_sorry);

			}
		}
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh(View v) {
		// Pull-to-refresh reloads page 1 with the current sort and no dialog, replacing the list.
		super.onRefresh(v);
		setPullLoadEnable(true);
		needClearData = true;
		isNetShowDialog = false;//不显示dialog
		pageNow = 1;
		request.page = pageNow + "";
		MALLBI.getInstance(this).event_dianjishuaxin();
		requestData();
	}

	/** 上拉加载更多 */
	@Override
	public void more(View v) {
		super.more(v);
		isNetShowDialog = false;
		// Example: with totalPage 3, pulls fetch pages 2 and 3; the next pull finds 3 < 3 false
		// and turns load-more off until a tab tap or refresh turns it back on.
		if (pageNow < totalPage) {
			pageNow++;
			request.page = pageNow + "";
			needClearData = false;
			requestData();
		} else {
			stopLoadMore();
			setPullLoadEnable(false);//不允许加载更多
		}
	}

	/** 向下滑动,隐藏menu和底部 */
	public void toDown(View view) {
		// menuIsHidden keeps repeated scroll callbacks from calling hideOrShowView again, and toUp
		// acts only after this branch has run.
		if (!menuIsHidden) {
			// Called with the current measured height and 0; toUp passes titlelayHeight instead.
			hideOrShowView(titlelay.getMeasuredHeight(), 0, titlelay);
			hideBottomMenu();
			menuIsHidden = true;
		}
	}

	/** 向上滑动,显示menu和底部 */
	public void toUp(View view) {
		if (menuIsHidden) {
			hideOrShowView(titlelay.getMeasuredHeight(), titlelayHeight, titlelay);
			showBottomMenu();
			menuIsHidden = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// position indexes productList directly, and the click is ignored while the list is empty.
		if (null != productList && productList.size() > 0) {
			// 商品浏览记录
			ViewHistoryDBManager dbManager = ViewHistoryDBManager
					.getInstance(this);
			ViewHistoryBean bean = new ViewHistoryBean();
			Product p = productList.get(position);
			bean.id = p.productid;
			bean.name = p.productname;
			bean.star = p.star;
			bean.marketPrice = p.marketprice;
			bean.salePrice = p.saleprice;
			bean.url = p.imgurl;
			bean.evaluation = p.evaluation;
			String productType = p.producttype;
			bean.setGoodsType(productType);
			// The history row is written before navigating, so it is recorded whichever detail
			// page opens.
			dbManager.insert(bean);

			// Product type "3" opens the gift page under PELNERIA_BEAUTIFUL; every other type goes
			// through gotoProductDetail.
			if (productType != null && !"".equals(productType)
					&& "3".equals(productType)) {
				// getIntent() returns this screen's launch intent, so that object is retargeted
				// and its title and id extras travel with it.
				Intent intent = getIntent();
				intent.setClass(this, ProductDetailActivity.class);
				String loadUrl = LFProperty.PELNERIA_BEAUTIFUL + p.productid;
				intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,
						loadUrl);
				intent.putExtra(
						ProductDetailActivity.TITLECONTENT_INTENT_KEY,
						getResources().getString(R.string.gift_name));
				MALLBI.getInstance(this).event_dianjijinrulibaoshangpinxiangqing(
						p.productid);
				startActivity(intent);
			} else {
				boolean isSpecprice = p.specPrice;
				// The flag reaches the analytics event as "1" or "0".
				String specPrice = isSpecprice ? "1" : "0";
				gotoProductDetail(p.productid, specPrice);
			}
		}
	}

	/**
	 * Opens the ordinary detail page for productid, reusing the launch intent as the gift branch
	 * does, and logs the entry event with the special-price flag.
	 */
	private void gotoProductDetail(String productid, String specPrice) {
		Intent intent = getIntent();
		intent.setClass(this, ProductDetailActivity.class);
		String loadUrl = LFProperty.PELNERIA_PRODUCTDETAIL + productid;
		intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, loadUrl);
		intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,
				getResources().getString(R.string.productdetail));
		MALLBI.getInstance(this).event_dianjijinruputongshangpinxiangqing(
				productid, "", specPrice);

		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// A showing popup is closed first; only the next back press leaves the screen.
		if (mPopupWindow != null && mPopupWindow.isShowing())
			mPopupWindow.dismiss();
		else
			super.onBackPressed();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);

	}

	/** 点击无数据提示时重新请求数据 */
	private View.OnTouchListener onTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_UP reloads, showing a dialog and resending the request with its current
			// page and sort; returning true for every action keeps touches from reaching the views
			// below.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				isNetShowDialog = true;//显示dialog
				requestData();
				break;
			default:
				break;
			}
			return true;//消费事件
		}

	};

}
