/*
 * Shows one brand's products in two tabs, categories and series, and sends the chosen entry to
 * ProductListActivity. handleCreate reads the brand id and title from the launching intent and
 * requests categories. Each response comes back through inflateContentViews, which stores the
 * list, builds an adapter and attaches it only if its tab is still selected. Tapping a first-level
 * category swaps in a second list view of its subcategories and sets dirNum to 2, which the back
 * handler undoes before it finishes the screen. Product lists are started with this activity's own
 * intent, edited in place, so onResume clears the extras added to it.
 */
package com.pelneria.mobile.brandbrowse;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.brandbrowse.BrandBrowseCategoryResponse.Dir1;
import com.pelneria.mobile.brandbrowse.BrandBrowseCategoryResponse.Dir2;
import com.pelneria.mobile.brandbrowse.BrandBrowseXilieResponse.SeriesObject;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.list.ProductListActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class BrandBrowseActivity extends BasicActivity implements
		OnItemClickListener {
	private LFStretchableListView brandBrowseListview;
	private LFStretchableListView brandBrowseDir2Listview;
	private TextView titleSortBrowse;
	private TextView titleXilieBrowse;
	/**
	 * Last second-level entry tapped; its name becomes the product list title.
	 */
	private Dir2 dir2;
	private ArrayList<Dir1> dataCategory;
	private ArrayList<SeriesObject> dataXilie;
	private BaseAdapter baseAdapter; // ListView的adapter
	private int sortIsRequested = 0; // 0代表分类浏览即brand/category接口未请求过，1代表已请求过
	private int xilieIsRequested = 0; // 0代表系列浏览即brand/series接口未请求过，1代表已请求过
	private String sortOrXilie = "sort"; // 当前显示的是“sort”（分类），还是“xilie”（系列）
	private Intent intentFrom; // 品牌列表的intent
	/**
	 * Raw-typed because it holds either the Dir1 list or one category's Dir2 list; onItemClick
	 * casts entries to Dir2 only when a row of the second-level list is tapped.
	 */
	private ArrayList datasTemp; // 品牌分类之后的数据，既有一级分类的数据，也有二级分类的数据
	private Dir1 dir1Temp; // 一级分类的数据
	private String brandid = "";
    /**
     * Held per instance, so opening another brand page leaves this one's title alone.
     */
    private String mTitle = ""; // 顶部title
	/**
	 * Name of the opened first-level category, shown in the title while the second level is
	 * visible; onBackPressed puts mTitle back.
	 */
	private String mTitle2 = ""; // 顶部title
	/**
	 * 1 while the first-level list is visible, 2 while a category's subcategories are shown; read
	 * by onItemClick and onBackPressed.
	 */
	private int dirNum = 1; // 一级分类 还是 二级分类
	/**
	 * Replaced on every request, so only the most recent one is kept here.
	 */
	private BrandBrowseRequest request;

	/**
	 * 请求接口
	 */
	private void requestSortData() {
		request = new BrandBrowseRequest(LFProperty.BRAND_CATEGORY_URL);
		request.brandId = brandid;
		request.orgcode = "11111111"; // 请求品牌分类，orgcode字段值必须为8个1
		DataServer.asyncGetData(request, BrandBrowseCategoryResponse.class,
				basicHandler); // 请求分类信息
		// Set as soon as the request is sent, not when it returns, so a later tab tap rebuilds the
		// adapter from the stored list instead of requesting again.
		sortIsRequested = 1; // 0代表分类浏览即brand/category接口未请求过，1代表已请求过
	}
	/**
	 * 请求接口
	 */
	private void requestXilieData() {
		request = new BrandBrowseRequest(LFProperty.BRAND_XILIE_URL);
		// The series endpoint takes the id in the brand field rather than brandId.
		request.brand = brandid;
		DataServer.asyncGetData(request, BrandBrowseXilieResponse.class,
				basicHandler); // 请求系列信息
		xilieIsRequested = 1; // 0代表系列浏览即brand/series接口未请求过，1代表已请求过
	}

	// 可以选择一级分类排序或系列
	@Override
	public void handleCreate() {
		intentFrom = getIntent(); // 分类或系列的intent
		brandid = StringUtil.filterString(intentFrom.getStringExtra("brandid")); // 获得品牌id
		// Categories are fetched first because the category tab is the one selected at start.
		requestSortData();// 请求品牌分类
		mTitle = StringUtil.filterString(intentFrom
				.getStringExtra("plist_title"));
		setTitleContent(mTitle);
		setTitleRightVisibility(View.INVISIBLE);
	}

	@Override
	public View initContentView() {
		View brandBrowseView = LayoutInflater.from(this).inflate(
				R.layout.brand_browse, null);
		brandBrowseListview = (LFStretchableListView) brandBrowseView
				.findViewById(R.id.brand_browse_listview);
		brandBrowseDir2Listview = (LFStretchableListView) brandBrowseView
				.findViewById(R.id.brand_browse_dir2_listview);
		// Pull-refresh is off on both lists; each tab's data is fetched at most once.
		brandBrowseListview.setPullRefreshEnable(false);
		brandBrowseDir2Listview.setPullRefreshEnable(false);
		titleSortBrowse = (TextView) brandBrowseView
				.findViewById(R.id.title_sort_browse);
		titleXilieBrowse = (TextView) brandBrowseView
				.findViewById(R.id.title_xilie_browse);

		// Both lists share this listener; onItemClick tells them apart by parent.getId().
		brandBrowseListview.setOnItemClickListener(this);
		brandBrowseDir2Listview.setOnItemClickListener(this);

		titleSortBrowse.setOnClickListener(this);
		titleXilieBrowse.setOnClickListener(this);

		return brandBrowseView;
	}
	
	@Override
	protected void onResume() {
		// onItemClick launches product lists with getIntent() itself and adds sortid, xilieId and
		// a title to it, so on return those are reset to the brand's own state.
		if (!StringUtil.isBlank(mTitle)) {
			getIntent().putExtra("plist_title", mTitle);
			getIntent().removeExtra("xilieId");
			getIntent().removeExtra("sortid");
		}
		super.onResume();
	}

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.title_sort_browse:
			// Switching tabs always returns to the first level.
			dirNum = 1;
			sortOrXilie = "sort"; // 现在显示的是分类
			titleSortBrowse
					.setBackgroundResource(R.drawable.tab_bg_select);
			titleSortBrowse.setTextColor(getResources().getColor(
					R.color.color_333333));
			titleXilieBrowse
					.setBackgroundResource(R.drawable.common_rectangle_ffffff);
			titleXilieBrowse.setTextColor(getResources().getColor(
					R.color.color_999999));
			brandBrowseListview.setVisibility(View.VISIBLE);
			brandBrowseDir2Listview.setVisibility(View.GONE);

			// First visit to this tab requests data; later visits reuse dataCategory.
			if (sortIsRequested < 1) {
				requestSortData();
			} else {
				baseAdapter = new BrandBrowseCategoryAdapter(
						BrandBrowseActivity.this, dataCategory); // 已有一级分类数据，直接重新适配
				brandBrowseListview.setAdapter(baseAdapter);
			}

			break;
		case R.id.title_xilie_browse:
			dirNum = 1;
			// Puts the brand title back, replacing a category name that may be showing from the
			// second level.
			setTitleContent(mTitle);
			sortOrXilie = "xilie"; // 现在显示的是系列
			titleSortBrowse
					.setBackgroundResource(R.drawable.common_rectangle_ffffff);
			titleSortBrowse.setTextColor(getResources().getColor(
					R.color.color_999999));
			titleXilieBrowse
					.setBackgroundResource(R.drawable.tab_bg_select);
			titleXilieBrowse.setTextColor(getResources().getColor(
					R.color.color_333333));
			brandBrowseListview.setVisibility(View.VISIBLE);
			brandBrowseDir2Listview.setVisibility(View.GONE);

			if (xilieIsRequested < 1) {
				requestXilieData();
			} else {
				baseAdapter = new BrandBrowseXilieAdapter(
						BrandBrowseActivity.this, dataXilie); // 已有系列数据，直接重新适配
				brandBrowseListview.setAdapter(baseAdapter);
			}

			break;

		default:
			break;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void inflateContentViews(Object obj) {
		if (obj instanceof BrandBrowseCategoryResponse) {// 请求的是品牌分类信息
			BrandBrowseCategoryResponse response = (BrandBrowseCategoryResponse) obj;
			// A non-zero code shows the server message and falls back to an empty list, so only
			// the all-products row appears.
			if (response.code == 0) {
				if (response.data != null && response.data.size() > 0) {
					titleSortBrowse
							.setBackgroundResource(R.drawable.tab_bg_select);
					titleXilieBrowse
							.setBackgroundResource(R.drawable.common_rectangle_ffffff);
					titleSortBrowse.setTextColor(getResources().getColor(
							R.color.color_333333));
					titleXilieBrowse.setTextColor(getResources().getColor(
							R.color.color_999999));
					brandBrowseListview.setVisibility(View.VISIBLE);
					brandBrowseDir2Listview.setVisibility(View.GONE);

					// 品牌浏览的分类页面，最上面显示的是“所有商品”
					dataCategory = response.data;
				} else {
					dataCategory = new ArrayList<Dir1>();
				}
			} else {
				dataCategory = new ArrayList<Dir1>();
				showErrorDialog(response.msg);
			}

			baseAdapter = new BrandBrowseCategoryAdapter(
					BrandBrowseActivity.this, dataCategory); // 网络请求成功以后进行适配，更新baseAdapter
			// Tracks the first-level list as the current data again.
			datasTemp = dataCategory; // 每次记录下来当前的数据是哪个
			// The response may arrive after the user switched tabs; then the adapter is kept but
			// not attached, and the category tab rebuilds it later.
			if ("sort".equals(sortOrXilie)) {
				brandBrowseListview.setAdapter(baseAdapter);
			}
		} else if (obj instanceof BrandBrowseXilieResponse) {// 请求的是品牌系列信息
			BrandBrowseXilieResponse response = (BrandBrowseXilieResponse) obj;
			if (response.code == 0) {
				// Only the first data element's series are used, e.g. data [{brand, series [a,
				// b]}] gives dataXilie [a, b].
				if (response.data != null && response.data.size() > 0
						&& response.data.get(0).series != null
						&& response.data.get(0).series.size() > 0) {
					titleSortBrowse
							.setBackgroundResource(R.drawable.common_rectangle_ffffff);
					titleXilieBrowse
							.setBackgroundResource(R.drawable.tab_bg_select);
					titleSortBrowse.setTextColor(getResources().getColor(
							R.color.color_999999));
					titleXilieBrowse.setTextColor(getResources().getColor(
							R.color.color_333333));
					brandBrowseListview.setVisibility(View.VISIBLE);
					brandBrowseDir2Listview.setVisibility(View.GONE);

					dataXilie = response.data.get(0).series;
				} else {
					dataXilie = new ArrayList<SeriesObject>();
				}
			} else {
				dataXilie = new ArrayList<SeriesObject>();
				showErrorDialog(response.msg);
			}

			baseAdapter = new BrandBrowseXilieAdapter(BrandBrowseActivity.this,
					dataXilie); // 网络请求成功以后进行适配，更新baseAdapter
			// Same rule as for categories: attach only if the series tab is still selected.
			if ("xilie".equals(sortOrXilie)) {
				brandBrowseListview.setAdapter(baseAdapter);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// 跳转到商品列表
		if ("sort".equals(sortOrXilie)) { // 选择的是分类
			// Row 0 is the all-products row the adapter puts on top; on the second level it also
			// carries the opened category's id as sortid.
			if (position == 0) { // 选择的是所有商品
				Intent intent = getIntent();
				intent.setClass(this, ProductListActivity.class);
				intent.putExtra("from", "brandlist");
				intent.putExtra("brandid", brandid);
				intent.putExtra("plist_title", mTitle);
				if (dirNum > 1) {
					intent.putExtra("plist_title", mTitle2);
					intent.putExtra("sortid", dir1Temp.id); // 如果选择的是二级分类下第一个条目，还得把当前的id送去获取商品列表
				}
				intent.putExtra("plist_title", intentFrom
						.getStringExtra("plist_title"));
				startActivity(intent);
			} else {
				switch (parent.getId()) {
				case R.id.brand_browse_listview:

					// Rows are shifted by one for the all-products row, e.g. position 3 picks
					// dataCategory.get(2).
					dir1Temp = dataCategory.get(position - 1); // 记录下当前的一级分类
					datasTemp = dir1Temp.nextDireNames; // 读取一级分类下二级分类的数据
					baseAdapter = new BrandBrowseCategoryAdapter(
							BrandBrowseActivity.this, datasTemp);
					mTitle2 = dir1Temp.name;
					setTitleContent(mTitle2);
					brandBrowseListview.setVisibility(View.GONE);
					brandBrowseDir2Listview.setVisibility(View.VISIBLE);
					brandBrowseDir2Listview.setAdapter(baseAdapter);
					// Marks the second level as open so back returns to the first list and row 0
					// carries dir1Temp.id.
					dirNum = 2;
					break;
				case R.id.brand_browse_dir2_listview:
					Intent intent = getIntent();
					intent.setClass(this, ProductListActivity.class);
					intent.putExtra("from", "brandlist");
					intent.putExtra("brandid", brandid);
					// A subcategory row sends its sortId, using the same position - 1 shift.
					intent
							.putExtra(
									"sortid",
									((Dir2) datasTemp.get(position - 1)).sortId);
					dir2 = ((Dir2) datasTemp.get(position - 1));
					intent.putExtra("plist_title", dir2.name);
					startActivity(intent);
					break;

				default:
					break;
				}
			}

		} else if ("xilie".equals(sortOrXilie)) { // 选择的是品牌系列列表
			Intent intent = getIntent();
			intent.setClass(this, ProductListActivity.class);
			intent.putExtra("from", "brandlist");
			intent.putExtra("brandid", brandid);
			// Row 0 opens the whole brand with no series id; onResume has already removed any
			// earlier xilieId.
			if (position != 0) {
				intent.putExtra("xilieId", dataXilie.get(position - 1).id);
				intent.putExtra("plist_title", dataXilie.get(position - 1).name);
			}
			startActivity(intent);
		}
	}

	/* 重写物理按键点击事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onClickTitleLeft(View v) {
		// The title bar's left button behaves like the hardware back key.
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		setTitleContent(mTitle);
		// On the second level, back only swaps the lists back without reloading; on the first
		// level it closes the screen.
		if (dirNum > 1) {
			brandBrowseListview.setVisibility(View.VISIBLE);
			brandBrowseDir2Listview.setVisibility(View.GONE);
			dirNum = 1;
		} else {
			finish();
			super.onBackPressed();
		}
	}
}
