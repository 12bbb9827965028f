/*
 * Shows one sale area's products in a pull-to-refresh grid. The list is paged through the areaId
 * taken from the launching intent. loadSaleData sends one list request at a time, and
 * inflateContentViews takes every answer: list pages, SKU data for the add-to-cart popup, and
 * add-to-cart results. curPage, loadingPage, totalPages and isLoadFinished together drive
 * pull-down refresh and bottom-of-list paging. Page 1 replaces the rows and places tip rows first,
 * and reaching the last page shows a footer. A one-key-to-cart message opens the popup and then
 * requests that product's SKU data.
 */
package com.pelneria.mobile.sale;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.bi.path.BIPathBean;
import com.pelneria.mobile.commons.bi.path.BIPathDBManager;
import com.pelneria.mobile.commons.bi.path.BIPathUtil;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.onekeytopay.OneKeyShopCarItem;
import com.pelneria.mobile.commons.onekeytopay.OneKeyToShopCarManager;
import com.pelneria.mobile.commons.shoppop.ShopPopRequest;
import com.pelneria.mobile.commons.shoppop.ShopPopResponse;
import com.pelneria.mobile.commons.shoppop.ShopPopSupInfo;
import com.pelneria.mobile.commons.shoppop.TransferData;
import com.pelneria.mobile.commons.utils.CListUtil;
import com.pelneria.mobile.commons.utils.LFAnimationUtils;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.ShopPopupWindow;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.list.AddToCartResponse;
import com.pelneria.mobile.sale.bean.EmptySaleProduct;
import com.pelneria.mobile.sale.bean.FooterSaleProduct;
import com.pelneria.mobile.sale.bean.SaleItem;
import com.pelneria.mobile.sale.bean.SaleProduct;
import com.pelneria.mobile.sale.bean.SingleSaleProductTipInfo;
import com.pelneria.mobile.sale.request.SingleProductSaleRequest;
import com.pelneria.mobile.sale.response.SingleProductSaleResponse;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The grid calls showTopLine and hideTopLine as it scrolls, and these toggle the back-to-top
 * button.
 */
public class SingleProductSaleActivity extends BasicActivity implements LFStretchableListView.ShowTopLineListener {
	private PullToRefreshGridView grid;
	/**
	 * Makes setOnePage(true) run once per pull-down cycle, when the first row is visible; a
	 * pull-down clears it.
	 */
	private boolean mFirst;
	private SingleProductSaleAdapter adapter;
	private SingleProductSaleRequest request;
	private boolean mLastItemVisible;
	private ShopPopupWindow mPopupWindow;

	/**
	 * Pages are 1-based; a pull-down resets the page to 1.
	 */
	private int curPage = 1;
	/**
	 * The page of the list request in flight, 0 with none. One runs at a time: a refresh asked
	 * meanwhile is sent when that request answers.
	 */
	private int loadingPage;
	public static final String KEY_SALE_ENDTIME = "time";
	public static final String KEY_TIPINFO = "promDesc";
	
	/**
	 * PullToRefreshGridView网络请求默认每页展示的个数
	 */
	private final int MAXCOUNT = 20;
	/**
	 * Set when a page whose number equals the reported total pages is loaded; this stops scroll
	 * paging until the next pull-down.
	 */
	private boolean isLoadFinished;

	@Override
	public void handleCreate() {
		mPopupWindow = new ShopPopupWindow(this, mAllLayout);
		loadSaleData();

	}

	/**
	 * The adapter is built on this same list, and the click handler indexes it by grid position,
	 * so rows must stay in display order.
	 */
	List<SaleProduct> saleProducts = new ArrayList<SaleProduct>();
	private long saleEndTime = 0;
	private String saleTipInfo = null;

	@Override
	public View initContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.singleproductsale, null);
		grid = (PullToRefreshGridView) view.findViewById(R.id.singleproduct_gridview);
		grid.setShowTopLineListener(this);
		view.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
		view.findViewById(R.id.progressbar).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.title_bar).findViewById(R.id.title_content)).setText(getIntent().getStringExtra("title"));
		// Defaults to 0 when the caller passes no end time.
		saleEndTime = getIntent().getLongExtra(KEY_SALE_ENDTIME, 0);
		saleTipInfo = getIntent().getStringExtra(KEY_TIPINFO);
		// Only pull-down is enabled; the next page is loaded by the scroll listener instead of
		// pull-up.
		grid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// If page 3 is still loading, loadSaleData returns at once; when page 3 answers,
				// loadingPage 3 differs from curPage 1, so that answer is dropped and page 1 is
				// sent.
				curPage = 1;
				isLoadFinished = false;
				mFirst = false;
				loadSaleData();
				isNetShowDialog = true;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

			}
		});

		grid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// Loads the next page only when scrolling has stopped on the last item, no
						// final page has been seen, more pages exist, and no page is loading.
						// totalPages starts at 1, so no paging happens before the first response.
						if (loadingPage == 0 && !isLoadFinished && curPage < totalPages)
							new Handler().postDelayed(new Runnable() {
								// Posted with zero delay, so the load runs after the current
								// scroll callback has returned.
								public void run() {
									isNetShowDialog = false;
									curPage++;
									loadSaleData();
								}
							}, 0);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Any scroll with the first row off screen sets onePage back to false on each
				// callback.
				if (firstVisibleItem == 0) {
					if (!mFirst) {
						mFirst = true;
						adapter.setOnePage(true);
					}
				} else {
					adapter.setOnePage(false);
				}

			}
		});

		adapter = new SingleProductSaleAdapter(this, saleProducts, 3);
		grid.setAdapter(adapter);

		grid.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tip, empty and footer placeholder rows have no product, so clicks on them are
				// ignored.
				SaleProduct saleproduct = saleProducts.get(position);
				if (saleproduct instanceof SingleSaleProductTipInfo || saleproduct instanceof EmptySaleProduct
						|| saleproduct instanceof FooterSaleProduct)
					return;
				// The activity's own intent is reused, so extras such as areaId and title travel
				// on to the detail page with the new ones.
				Intent nextIntent = getIntent();
				nextIntent.setClass(SingleProductSaleActivity.this, ProductDetailActivity.class);
				nextIntent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_SALE + saleproduct.id + "");
				// Type "3", after trimming spaces, gets the gift title; every other type, null
				// included, gets the product detail title.
				if (saleproduct.type != null && "3".equals(saleproduct.type.trim())) {
					nextIntent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, getResources().getString(R.string.gift_name));
				} else {
					nextIntent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, getResources().getString(R.string.productdetail));
				}
				putBiPath(nextIntent, null, saleproduct.productId);
				MALLBI.getInstance(SingleProductSaleActivity.this).event_dianjijinrulibaoshangpinxiangqing(saleproduct.productId);
				startActivity(nextIntent);
			}
		});
		this.toTopLine.setOnClickListener(this);
		return view;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
			case R.id.totopline:
				grid.getRefreshableView().setSelection(0);

				toTopLine.setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}

	/**
	 * 加载时尚单品数据
	 */
	public void loadSaleData() {
		// The request is built once and reused; later calls change only page and size. If areaId
		// is missing or empty, nothing is sent.
		if (loadingPage != 0) {
			return;
		}
		// The request stays null when areaId is missing, so each later call re-checks the intent
		// and returns without sending, leaving loadingPage at 0.
		if (request == null) {
			request = new SingleProductSaleRequest();
			request.type = 0;
			if (this.getIntent().getStringExtra("areaId") == null || ("").equals(this.getIntent().getStringExtra("areaId"))) {
				request = null;
				return;
			} else
				request.areaId = this.getIntent().getStringExtra("areaId");
		}
		request.num = MAXCOUNT;
		request.page = curPage;
		// The page is marked in flight before the async call, so scroll paging and refreshes are
		// blocked until inflateContentViews clears it.
		loadingPage = curPage;
		DataServer.asyncGetData(request, SingleProductSaleResponse.class, this.basicHandler);
	}

	@Override
	protected void inflateContentViews(Object obj) {
		if (obj instanceof SingleProductSaleResponse) {
			// A refresh asked while a later page loaded has set curPage back to 1: that page's
			// answer is dropped and the refresh is sent now.
			boolean replaced = loadingPage != curPage;
			loadingPage = 0;
			if (replaced) {
				loadSaleData();
				return;
			}
		}
		// Runs for every response type, so the pull indicator stops even after popup or cart
		// answers.
		grid.onRefreshComplete();
		if (obj instanceof SingleProductSaleResponse) {
			SingleProductSaleResponse response = (SingleProductSaleResponse) obj;
			// Only the first SaleItem is used; a non-zero code or empty data leaves the grid
			// unchanged.
			if (response.code == 0 && response.data != null && response.data.size() > 0) {
				updateView(response.data.get(0));
			}
		} else if (obj instanceof ShopPopResponse) {
			isLoadProgressDialog = true;

			// Without fill data in the popup, no SKU info is built, so the error dialog is shown
			// and the popup is closed.
			ShopPopSupInfo info = null;
			if (mPopupWindow != null && mPopupWindow.getFillData() != null) {
				info = TransferData.getTransferClass((ShopPopResponse) obj, mPopupWindow.getFillData());
			}
			if (info != null) {
				updatePopWindow(info);
			} else {
				ShopPopResponse popResponse = (ShopPopResponse) obj;
				showErrorDialog(popResponse.msg);
				if (mPopupWindow != null && mPopupWindow.isShowing())
					mPopupWindow.dismiss();
			}
		} else if (obj instanceof AddToCartResponse) {
			isLoadProgressDialog = false;
			AddToCartResponse addRes = (AddToCartResponse) obj;
			ArrayList<AddToCartResponse.AddResult> addList = addRes.data;

			if (addRes.code == 0 && addList != null && addList.size() > 0) {
				int oldCarNum = PreferUtils.getShopCarNUm();
				int totalCount = addRes.data.get(0).totalCount;

				setShopCarNum(totalCount);
				showToast(addRes.msg);
				showAddShopCarEndDialog(totalCount, oldCarNum);

				if (addList.get(0) != null) {
					Tools.setCookie(this, addList.get(0).sessionId);
					String key_word = this.getIntent().getStringExtra("wd");
					String pids = "", skuids = "";
					// The loop runs once per unit in mCount. For mCount "2", pids gets
					// "id:1:price:path;" twice, and two BI path rows are inserted.
					for (int i = 0, l = Integer.valueOf(mCount); i < l; i++) {
						pids += addList.get(0).productId + ":1:" + mPrice + ":" + BIPathUtil.beBIPath(mBiPath, key_word, addList.get(0).isMobileSale)
								+ ";";
						skuids += addList.get(0).productId + ":1:" + mPrice + ":"
								+ BIPathUtil.beBIPath(mBiPath, key_word, addList.get(0).isMobileSale) + ";";
						BIPathDBManager.getInstance().insert(new BIPathBean(addList.get(0).productId, mBiPath, null, addList.get(0).isMobileSale));
					}
					MALLBI.getInstance(this).event_liebiaoyedianjiyijiangoumaichengggongjiarugouwuche(pids, skuids, addList.get(0).isMobileSale);
					// Reset after reporting so the next add starts again from count 1 and the "-"
					// price.
					mPrice = "-";
					mCount = "1";
					mBiPath.sequence = "";
				}
				if (mPopupWindow != null && mPopupWindow.isShowing())
					mPopupWindow.dismiss();
			} else {
				// The first bad item's non-empty failMsg replaces the general message; it shows in
				// the open popup, otherwise in an error dialog.
				String msg_t = addRes.msg;
				ArrayList<AddToCartResponse.BadList> list = null;
				if (addRes.data != null && addRes.data.size() > 0 && (list = addRes.data.get(0).badList) != null && list.size() > 0) {
					String failmsg = list.get(0).failMsg;
					if (!TextUtils.isEmpty(failmsg)) {
						msg_t = failmsg;
					}
					MALLBI.getInstance(this).event_liebiaoyedianjiyijiangoumaijiarugouwucheshibai(list.get(0).productId);
				}
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.showPrompt(msg_t);
				} else {
					showErrorDialog(getResources().getString(R.string.continue_to_buy), msg_t);
				}
			}
		}
	}

	/**
	 * Only empty and footer placeholders are removed before new rows are appended; tip rows stay
	 * at the top.
	 */
	private void remveUnAvailableProducts() {
		if (saleProducts != null) {
			Iterator<SaleProduct> it = saleProducts.iterator();
			while (it.hasNext()) {
				SaleProduct temp = it.next();
				if (temp instanceof EmptySaleProduct || temp instanceof FooterSaleProduct) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Starts at 1, so curPage < totalPages is false and no paging happens before the first
	 * response.
	 */
	private int totalPages = 1;

	private void updateView(SaleItem saleItem) {
		if (saleItem != null) {
			List<SaleProduct> list = saleItem.products;
			remveUnAvailableProducts();
			// Page 1 replaces all rows; the sale tip and remaining-time rows are added only when
			// that page has products.
			if (curPage == 1) {
				adapter.setShowFooterView(false);
				saleProducts.clear();
				// add proTips and endDownTime
				if (!CListUtil.isEmpty(list)) {
					SingleSaleProductTipInfo saleTip = new SingleSaleProductTipInfo(SingleSaleProductTipInfo.TYPE_SALE_TIP, saleTipInfo);
					saleProducts.add(saleTip);
					SingleSaleProductTipInfo remainInfo = new SingleSaleProductTipInfo(SingleSaleProductTipInfo.TYPE_REMAIN_TIME,
							saleItem.servTimeMillis, saleEndTime);
					saleProducts.add(remainInfo);
				}
			}

			totalPages = saleItem.totalPages;
			// 判断最后一页,加载完成
			if (curPage == saleItem.totalPages) {
				adapter.setShowFooterView(true);
				isLoadFinished = true;
			}
			saleProducts.addAll(list);
			adapter.setServTime(saleItem.servTimeMillis);
			// The grid's current width is passed along with the rows.
			adapter.changeData(saleProducts, grid.getWidth());

		}

	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
			// The popup is filled with the basic product info and opened over the grid, and the
			// SKU request's answer returns through inflateContentViews.
			case OneKeyToShopCarManager.STARTANIMATIONANDPOSTURL:
				OneKeyShopCarItem object = (OneKeyShopCarItem) msg.obj;
				mAllLayout.startAnimation(LFAnimationUtils.getShopPopExitAnima());
				ShopPopSupInfo info = new ShopPopSupInfo();
				info.setProductId(object.productId);
				info.setImageUrl(object.imageUrl);
				info.setPrice(object.price);
				info.setTitle(object.title);
				mPopupWindow.setFillData(info);
				mPopupWindow.makePopupWindow(this, grid);
				requestColorSizeValue(object.productId);
				break;
		}
		// Every message, handled here or not, is still passed to the base class.
		super.handleMessage(msg);
	}

	/**
	 * A local request separate from the list request field, so list paging state is not touched.
	 */
	private void requestColorSizeValue(String productId) {
		isLoadProgressDialog = false;
		isNetShowDialog = false;
		ShopPopRequest request = new ShopPopRequest(LFProperty.PRODUCT_SKU_URL);
		request.productid = productId;
		DataServer.asyncGetData(request, ShopPopResponse.class, this.basicHandler);
	}

	private void updatePopWindow(ShopPopSupInfo info) {
		if (info == null || mPopupWindow == null) {
			return;
		} else {
			mPopupWindow.updatePopData(info);
		}
	}

	void loadComplete() {
		grid.onRefreshComplete();
	}

	@Override
	public void showTopLine() {
		toTopLine.setVisibility(View.VISIBLE);

	}

	@Override
	public void hideTopLine() {
		toTopLine.setVisibility(View.GONE);

	}

}
