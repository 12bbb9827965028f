/*
 * Shows a paged list of special-offer products fetched asynchronously from DataServer, 20 per
 * page. handleCreate requests page 1, more() asks for the next page, and onRefresh goes back to
 * page 1; all three reuse one request object and change only its pageNo. Every reply comes back
 * through basicHandler into inflateContentViews. There, product pages are appended to the
 * specialProducts list that the adapter shares, and add-to-cart replies update the cart count or
 * show an error. Scrolling down hides the title bar and bottom menu, and scrolling up restores
 * them. Tapping an item saves it to view history and opens its detail page.
 */
package com.pelneria.mobile.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.bi.PageType;
import com.pelneria.mobile.commons.BasicListActivity;
import com.pelneria.mobile.commons.bi.path.BIPathDBManager;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.viewhistory.db.ViewHistoryBean;
import com.pelneria.mobile.viewhistory.db.ViewHistoryDBManager;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class SpecialsProductListActivity extends BasicListActivity {
	View titlelay;
	SpecialProductRequest request;
	SpecialsProductAdapter specialsProductAdapter;
	/**
	 * Static, so every instance of this activity shares it; handleCreate resets it to false so a
	 * new screen starts with its menus shown.
	 */
	public static boolean menuIsHidden = false;
	/**
	 * Set to true only by onRefresh, so the next non-empty page replaces the list instead of being
	 * appended; more() sets it back to false.
	 */
	public boolean needClearData = false;
	public int productcount = -1;
	int pageSize = 20;
	int pageNo = 1;
	/**
	 * Stays -1 until a page arrives, so more() called before then just stops the load-more
	 * spinner.
	 */
	int pageNum = -1;
	/**
	 * Starting guess of 46dp in pixels; onResume replaces it with the title bar's measured height,
	 * which toUp animates back to.
	 */
	float titlelayHeight = 46 * DeviceUtils.getDensity();
	private View noProductPrompt;
	/**
	 * The adapter is built on this same list in initContentView, so it is changed in place and
	 * followed by notifyDataSetChanged.
	 */
	ArrayList<SpecialProductResponse.SpecialProduct> specialProducts = new ArrayList<SpecialProductResponse.SpecialProduct>();
	
	@Override
	public void handleCreate() {
		super.handleCreate();
		menuIsHidden = false;
		MALLBI.getInstance(this).page_tehuishangpinliebiaoye();
		// Kept in a field because more() and onRefresh resend this object after changing only
		// pageNo.
		request = new SpecialProductRequest(pageSize, pageNo);
		DataServer.asyncGetData(request, SpecialProductResponse.class,
				basicHandler);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		mBiPath.Nid = PageType.购物车页.id; 
		mBiPath.NIid = PageType.特惠商品列表页.id;
		MALLBI.getInstance(this).page_tehuishangpinliebiaoye();
	}

	@Override
	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.specials_product_list, null, false);
		titlelay = contentView.findViewById(R.id.titlelay);
		noProductPrompt = contentView.findViewById(R.id.product_list_sorry);
		TextView titleContent = (TextView)titlelay.findViewById(R.id.title_content);
		titleContent.setText(getString(R.string.special_product));
		mListView = (LFStretchableListView) contentView
				.findViewById(R.id.specials_product_listview);
		((LFStretchableListView) mListView).setPullRefreshEnable(true);
		((LFStretchableListView) mListView).setPullLoadEnable(true);
		((LFStretchableListView) mListView).setmLastVisibleMode(true);
		mListView.setOnItemClickListener(this);
		specialsProductAdapter = new SpecialsProductAdapter(this, specialProducts);
		mListView.setAdapter(specialsProductAdapter);
		setLFListViewCallback(this);
		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
	}
	
	@Override
	protected void inflateContentViews(Object obj) {
		// Both spinners are stopped for every reply, because the reply may answer either a refresh
		// or a load-more.
		stopLoadMore();
		stopRefresh();
		if (obj instanceof SpecialProductResponse) {
			stopLoadMore();
			SpecialProductResponse spr = (SpecialProductResponse) obj;
			// A non-empty page is shown; an empty page with code 0 shows the no-product prompt; an
			// empty page with a non-empty msg keeps the list and shows an error dialog; any other
			// reply changes nothing.
			if (spr.specialProducts != null && spr.specialProducts.size() > 0) {
				if (needClearData) {
					specialProducts.clear();
				}
				productcount = spr.productcount;
				specialProducts.addAll(spr.specialProducts);
				// pageNum arrives as a string; a non-numeric value makes parseInt throw.
				pageNum = Integer.parseInt(spr.pageNum);
				// Example: with pageNum 3, after two more() calls pageNo is 3, so pull-to-load is
				// switched off on the last page.
				if (pageNo == pageNum) {
					setPullLoadEnable(false);
				}
				noProductPrompt.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				specialsProductAdapter.notifyDataSetChanged();
			} else if (spr.code == 0) {
				mListView.setVisibility(View.GONE);
				noProductPrompt.setVisibility(View.VISIBLE);
			} else if (spr.msg != null && !spr.msg.isEmpty()) {
				noProductPrompt.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				showErrorDialog(spr.msg);
			}
		} else if (obj instanceof AddToCartResponse) {
			AddToCartResponse addRes = (AddToCartResponse) obj;
			// Success needs code 0 and at least one data entry; the first entry's totalCount
			// becomes the cart count.
			if (addRes.code == 0 && addRes.data != null
					&& addRes.data.size() > 0) {
				setShopCarNum(addRes.data.get(0).totalCount);
				showAddShopSucessDialog(addRes.msg);
			} else {
				// The error text defaults to msg and is replaced by the first bad-list entry's
				// failMsg when that is non-empty; that product's BI path is deleted whether or not
				// a failMsg is present.
				String msg_t = addRes.msg;
				if (addRes.data != null && addRes.data.size() > 0) {
					ArrayList<AddToCartResponse.BadList> list = addRes.data.get(0).badList;
					if (list != null && list.size() > 0) {
						String failmsg = list.get(0).failMsg;
						if (!TextUtils.isEmpty(failmsg)) {
							msg_t = failmsg;
						}
						BIPathDBManager.getInstance().deleteByProductId(0,
								list.get(0).productId);
						beEmptyValueBipath();
					}
				}
				showErrorDialog(msg_t);
			}
		} else {
			super.inflateContentViews(obj);
		}
	}
	
	private void showAddShopSucessDialog(String msg) {
		mLfAlertDialog = new LFAlertDialog.Builder(this).setTitle(getString(R.string.prompt))
				.setMessage(msg)
				.setPositiveButton(getString(R.string.go_to_shopcar), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						gotoShopCar();
						finish();
					}
				})
				.setNegativeButton(getString(R.string.continue_to_buy),
						new DialogInterface.OnClickListener() {
							// Empty listener, so "continue" only closes the dialog.
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
		mLfAlertDialog.show();
	}

	@Override
	public void more(View v) {
		super.more(v);
		// Example: pageNum 3 and pageNo 1 sends page 2. A pageNum of 1 or -1 only stops the
		// spinner. The pre-increment keeps the field and request.pageNo equal.
		if (pageNum > 1 && pageNo < pageNum) {
			needClearData = false;
			request.pageNo = ++pageNo;
			DataServer.asyncGetData(request, SpecialProductResponse.class,
					basicHandler);
		}
		else{
			stopLoadMore();
		}
	}

	@Override
	public void toDown(View v) {
		if (!menuIsHidden) {
			// Hides only past the first page, or when last visible position + 1 <= productcount
			// (last visible 19 with productcount 20 gives 20 <= 20). With no data, productcount is
			// -1 on page 1, so nothing hides.
			if(pageNo > 1 || mListView.getLastVisiblePosition() + 1 <= productcount){
				hideOrShowView(titlelay.getMeasuredHeight(), 0, titlelay);
				hideBottomMenu();
				menuIsHidden = true;
			}
		}
	}

	@Override
	public void toUp(View v) {
		if (menuIsHidden) {
			// Animates from the current height back to the height measured in onResume.
			hideOrShowView(titlelay.getMeasuredHeight(), titlelayHeight,
					titlelay);
			showBottomMenu();
			menuIsHidden = false;
		}
	}

	public void onRefresh(View v) {
		super.onRefresh(v);
		needClearData = true;
		// The page number is reset on both the field and the shared request, because more() only
		// ever increments it.
		pageNo = 1;
		request.pageNo = pageNo;
		DataServer.asyncGetData(request, SpecialProductResponse.class,
				basicHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position is used directly as the index into specialProducts.
		SpecialProductResponse.SpecialProduct specialProduct = specialProducts.get(position);
		// 保存历史浏览记录
		
		ViewHistoryDBManager dbManager = ViewHistoryDBManager
				.getInstance(this);
		ViewHistoryBean bean = new ViewHistoryBean();
		bean.id = specialProduct.productid;
		bean.name = specialProduct.productName;
		bean.star = "";
		bean.marketPrice = specialProduct.marketPrice;
		bean.salePrice = specialProduct.price;
		bean.url = specialProduct.imageUrl;
		bean.evaluation = "";
		// The history row is written before navigating, so it exists even if the detail page fails
		// to open.
		dbManager.insert(bean);
		
		// productid is a string; a non-numeric value makes parseLong throw.
		gotoDetail(Long.parseLong(specialProduct.productid));
	}

	/**
	 * 跳转到商品详情页
	 */
	public void gotoDetail(long pid) {
		// Reuses this activity's own intent, so its existing extras go along to the detail page
		// together with the URL built as PELNERIA_PRODUCTDETAIL followed by pid.
		Intent intent = getIntent();
		intent.setClass(this, ProductDetailActivity.class);
		intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,
				new StringBuilder(String.valueOf(LFProperty.PELNERIA_PRODUCTDETAIL)).append(pid)
						.toString());
		intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,
				getResources().getString(R.string.special_product_detail));
		putBiPath(intent, null, String.valueOf(pid));
		MALLBI.getInstance(this).event_dianjijinruputongshangpinxiangqing(pid+"", "", "");
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Measures with unspecified specs to get the bar's natural height, even while it is
		// collapsed, before super.onResume.
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		titlelay.measure(0, h);
		titlelayHeight = titlelay.getMeasuredHeight();
		super.onResume();
	}
}
