/*
 * Builds and runs a group-buy product list screen: a pull-to-refresh product list, three filter
 * tabs (category, effect, sort) and a province picker, with each picker shown as a popup list over
 * a touch-catching overlay. Every filter choice, refresh and page step changes one shared
 * GroupListRequest, and loadData sends that request through DataServer to the activity's handler.
 * inflateResponse applies a GroupListResponse: it rebuilds the category and effect lists with a
 * leading "all" entry, then replaces or appends products depending on needClear. Several views and
 * the title-bar collapse flag are static, so hideLayout and showTitleView act on the views of the
 * most recently built instance. Tapping a product records it in view history and opens
 * ProductDetailActivity.
 */
package com.pelneria.mobile.group;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.area.SelectCityView;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView.IXListViewListener;
import com.pelneria.mobile.commons.onekeytopay.OneKeyShopCarItem;
import com.pelneria.mobile.commons.onekeytopay.OneKeyToShopCarManager;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.pelneria.mobile.commons.utils.ProductListUtil;
import com.pelneria.mobile.group.GroupListResponse.CategoryItem;
import com.pelneria.mobile.group.GroupListResponse.EffectItem;
import com.pelneria.mobile.group.GroupListResponse.GroupItem;
import com.pelneria.mobile.group.GroupListResponse.GroupListData;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.viewhistory.db.ViewHistoryBean;
import com.pelneria.mobile.viewhistory.db.ViewHistoryDBManager;
import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * Acts as click handler for the title and filter tabs and as the list's refresh, load-more and
 * scroll-direction listener, so the same object owns the request state and reacts to every gesture
 * that changes it.
 */
public class LFGroupListView implements OnClickListener, IXListViewListener {

	/**
	 * Mode codes passed to PopListAdapter for each popup list; the sort list is built with
	 * SELECTED_PRICE.
	 */
	public static final int SELECTED_PROVINCES = 1;
	public static final int SELECTED_PRICE = 2;
	public static final int SELECTED_CATE = 3;
	public static final int SELECTED_EFFECT = 4;

	public BasicActivity mActivity;

	public View mView;

	/** 分类列表,效果列表 **/
	public static ListView cateItemList, effectItemList;
	/** 排序类型 **/
	private static ListView sortTypeList;
	/** 省份列表 **/
	private ListView provinceItemList;

	/**
	 * Static so the static hideLayout can reach them; each new instance overwrites them in
	 * initViews.
	 */
	private static RelativeLayout province_layout;
	private static LinearLayout sort_layout;

	private TextView orderCate, orderEffect, orderSort;

	/** 分类, 效果 向下箭头 **/
	private static TextView g_order_cate_down, g_order_effect_down;
	/** 排序 向下箭头 **/
	public TextView g_order_sort_down;
	private TextView g_order_sort_up;
	private TextView tv_datas_null;

	/** 排序类型集合 **/
	ArrayList<String> sortTypesList;

	/**
	 * Starting guess of 46 dp in pixels (density 2 gives 92); initViews replaces it with the
	 * measured title height before it is used.
	 */
	private static float titlelayHeight = 46 * DeviceUtils.getDensity();
	private static boolean menuIsHidden = false;
	/** 分类 按钮, 效果按钮, 排序类型 按钮的布局 **/
	private LinearLayout order_cate_layout, order_effect_layout,
			order_sort_layout;
	private static TextView titleRight;
	/** 团购列表界面 头部 **/
	public static View titlelay;

	/** 团购列表ListView **/
	public LFStretchableListView grouplistview;

	/** 团购列表请求参数 **/
	public GroupListRequest request;
	/** 供商品列表展示的内容集合 **/
	public ArrayList<GroupListResponse.GroupListItem> groupList = new ArrayList<GroupListResponse.GroupListItem>();
	/** 分类筛选集合 **/
	public ArrayList<GroupListResponse.CategoryItem> cateSortList = new ArrayList<GroupListResponse.CategoryItem>();
	/** 效果筛选集合 **/
	public ArrayList<GroupListResponse.EffectItem> effectSortList = new ArrayList<GroupListResponse.EffectItem>();
	// 商品列表加载总页数
	public int totalPage;
	/**
	 * Set by the sort, category and effect listeners; inflateResponse fires the filter-finished BI
	 * event once and clears it.
	 */
	private boolean orderRequest = false;//以用户排序条件请求数据
	/**
	 * True makes inflateResponse replace the product list and scroll to the top; false makes it
	 * append a further page.
	 */
	public boolean needClear = false;

	private View progressBar;
	private ArrayList<String> provinces;

	/**
	 * These adapters are built over cateSortList and effectSortList, so those lists must be
	 * refilled in place rather than reassigned for the popups to see new data.
	 */
	private PopListAdapter<GroupListResponse.CategoryItem> cateSortAdapter;
	private PopListAdapter<GroupListResponse.EffectItem> effectSortAdapter;
	
	public String[] sortTypes = null;

	public LFGroupListView(BasicActivity activity) {
		// Fills dm; field initializers such as dm run before this constructor body, so it is not
		// null here.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mActivity = activity;

		// Loaded before initViews because initDatas, called from initViews, copies this array into
		// the sort popup.
		sortTypes = mActivity.getResources().getStringArray(R.array.sorttypes);

		// initEvent must follow initViews, since it attaches listeners to the views that initViews
		// looks up.
		initViews();
		initEvent();

	}

	/**
	 * Inflates the layout, caches every view, configures the pull list and creates the request
	 * with default ordering 7 before the popup adapters are built.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		mView = inflater.inflate(R.layout.layr_grouplist, null, false);
		((TextView) mView.findViewById(R.id.title_content))
				.setText(R.string.groupbuy_title);
		mView.findViewById(R.id.title_left).setOnClickListener(this);
		titleRight = (TextView) mView.findViewById(R.id.title_province);
		titleRight.setText(LFAccountManager.getUserLocal());// 构建界面时.
															// 显示用户定位所在的省份

		sort_layout = (LinearLayout) mView.findViewById(R.id.sort_layout);

		titlelay = mView.findViewById(R.id.titlelay);
		g_order_cate_down = (TextView) mView
				.findViewById(R.id.g_order_cate_down);
		g_order_effect_down = (TextView) mView
				.findViewById(R.id.g_order_effect_down);
		g_order_sort_down = (TextView) mView
				.findViewById(R.id.g_order_sort_down);
		g_order_sort_up = (TextView) mView.findViewById(R.id.g_order_sort_up);
		tv_datas_null = (TextView) mView.findViewById(R.id.tv_datas_null);

		orderCate = (TextView) mView.findViewById(R.id.g_order_cate_tv);
		orderEffect = (TextView) mView.findViewById(R.id.g_order_effect_tv);
		orderSort = (TextView) mView.findViewById(R.id.g_order_sort_tv);

		order_sort_layout = (LinearLayout) mView.findViewById(R.id.g_order_sort);
		order_cate_layout = (LinearLayout) mView.findViewById(R.id.g_order_cate);
		order_effect_layout = (LinearLayout) mView.findViewById(R.id.g_order_effect);

		progressBar = mView.findViewById(R.id.progressbar);

		grouplistview = (LFStretchableListView) mView
				.findViewById(R.id.grouplistview);
		// glistAda reads the groupList field on every call, so the adapter keeps working even when
		// inflateResponse reassigns that field.
		grouplistview.setAdapter(glistAda);
		grouplistview.setXListViewListener(this);
		grouplistview.setPullLoadEnable(true);
		grouplistview.setPullRefreshEnable(true);
		grouplistview.setmLastVisibleMode(true);

		province_layout = (RelativeLayout) mView.findViewById(R.id.province_layout);
		provinceItemList = (ListView) mView.findViewById(R.id.provincelist);
		sortTypeList = (ListView) mView.findViewById(R.id.sortitemlist);
		cateItemList = (ListView) mView.findViewById(R.id.categoryitemlist);
		effectItemList = (ListView) mView.findViewById(R.id.effectitemlist);

		// Measuring with an UNSPECIFIED height gives the title bar's natural height before layout,
		// which the collapse and expand animations use as their full size.
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		titlelay.measure(0, h);
		titlelayHeight = titlelay.getMeasuredHeight();

		// Every later filter, province and page change writes into this one request object, and
		// loadData always sends it as it stands.
		request = new GroupListRequest(LFProperty.PELNERIA_GROUPLISTVIEW);
		request.orderby = 7;
		// Uses a province already carried by the request, otherwise the user's located province;
		// setProvince below then sets request.province to the located province either way.
		if(request.province != null && !"".equals(request.province)){
			mActivity.setTitleRight(request.province);
		}else{
			mActivity.setTitleRight(LFAccountManager
					.getUserLocal());// 创建时便获取地址
		}
		
		// The city list must exist before initDatas, because the province popup adapter is built
		// over it.
		SelectCityView cityView = new SelectCityView(mActivity, inflater, false);
		provinces = cityView.getList();
		//默认查询用户当前城市
		setProvince(LFAccountManager.getUserLocal());
		initDatas();

	}

	/**
	 * Copies the sort labels into a list and attaches the adapters of all four popups.
	 */
	private void initDatas() {
		sortTypesList = new ArrayList<String>();
		for (int i = 0; i < sortTypes.length; i++) {
			sortTypesList.add(sortTypes[i]);
		}
		sortTypeList.setAdapter(new PopListAdapter<String>(mActivity,
				sortTypesList, SELECTED_PRICE));

		cateSortAdapter = new PopListAdapter<GroupListResponse.CategoryItem>(
				mActivity, cateSortList, SELECTED_CATE);
		effectSortAdapter = new PopListAdapter<GroupListResponse.EffectItem>(
				mActivity, effectSortList, SELECTED_EFFECT);

		cateItemList.setAdapter(cateSortAdapter);
		effectItemList.setAdapter(effectSortAdapter);

		provinceItemList.setAdapter(new PopListAdapter<String>(mActivity,
				provinces, SELECTED_PROVINCES));
	}

	/**
	 * Each tab, the province title and the overlay are wired here; the per-popup item listeners
	 * are the anonymous fields declared further down.
	 */
	private void initEvent() {
		titleRight.setOnClickListener(this);
		order_sort_layout.setOnClickListener(this);
		order_cate_layout.setOnClickListener(this);
		order_effect_layout.setOnClickListener(this);

		// The overlay consumes its touches (see onTouch), which keeps taps from reaching the
		// product list while a popup is open.
		sort_layout.setOnTouchListener(onTouch);

		grouplistview.setOnItemClickListener(glistOnItemListener);
		provinceItemList.setOnItemClickListener(provinceListener);
		sortTypeList.setOnItemClickListener(sorttypelistener);
		cateItemList.setOnItemClickListener(cateItemListener);
		effectItemList.setOnItemClickListener(effectListener);
	}

	/**
	 * A dir of 0 restores the default category label, matching the "all" entry inflateResponse
	 * adds with id "0"; any other value shows the chosen name.
	 */
	public void setDir(int dir, String cateName){
		if(dir==0){
			orderCate.setText(R.string.category);
		}else{
			orderCate.setText(cateName);		
		}
		this.request.dir = dir;
		mActivity.isNetShowDialog = true;
	}

	/**
	 * Same scheme as setDir: an effect of 0 shows the default effect label, otherwise the chosen
	 * name.
	 */
	public void setEffect(int effect, String effectName){
		if(effect==0){
			orderEffect.setText(R.string.effect);
		}else{
			orderEffect.setText(effectName);
		}
		this.request.effect = effect;
		mActivity.isNetShowDialog = true;
	}

	/**
	 * The index is stored as the request's orderby value; sorttypelistener passes position + 1 and
	 * the defaults use 7.
	 */
	public void setOrderBy(int index, String Orderby){
		orderSort.setText(Orderby);
		this.request.orderby = index;//排序类型
		mActivity.isNetShowDialog = true;
	}
	
	//设置城市
	public void setProvince(String city){
		// Short names get 15 sp and longer ones 12 sp: a 3-character city stays at 15, an
		// 8-character one drops to 12.
		if(city.length() < 7){
			titleRight.setTextSize(15);
		}else{
			titleRight.setTextSize(12);
		}
		titleRight.setText(city);
		this.request.province = city;
		// Each of these setters turns the activity's network-dialog flag on, while onRefresh and
		// more turn it off before loading.
		mActivity.isNetShowDialog = true;
	}
	
	public String getProvince(){
		return request.province;
	}

	
	/**
	 * Resets all filters, the sort label and arrow and the province to their defaults, then
	 * requests page 1.
	 */
	public void loadInitData(){

		settingDefaultSortType();

		setDir(0, "");
		setEffect(0, "");
		setOrderBy(7, mActivity.getString(R.string.resort));// 默认排序方式
		setProvince(LFAccountManager.getUserLocal());
		g_order_sort_up.setBackgroundResource(R.drawable.btn_productlist_down);// 排序箭头向下

		request.page = 1;// 请求默认第一页数据
		loadData();
	}
	
	/**
	 * Sends the current request; the result goes to the activity's basicHandler, and the parsed
	 * GroupListResponse is what inflateResponse applies.
	 */
	public void loadData(){
		DataServer.asyncGetData(request, GroupListResponse.class, mActivity.basicHandler);
	}
	
	/**
	 * Ends both pull animations first, so the list leaves its loading state even when the response
	 * turns out to be empty.
	 */
	public void inflateResponse(GroupListResponse response){
		
		if(orderRequest){//根据用户排序条件获取到数据后.
			MALLBI.getInstance(mActivity).event_dianjituangoushaixuanwancheng();
			orderRequest = false;
		}

		progressBar.setVisibility(View.GONE);

		grouplistview.stopLoadMore();
		grouplistview.stopRefresh();
		
		// The restore animation at the end of this method shows the title bar again, so the
		// collapse flag is cleared to match it.
		menuIsHidden = false;
		
		// On a null or empty response nothing else changes: products and filter lists keep their
		// previous contents.
		if(response == null || response.data == null || response.data.size() <= 0){
			return;
		}
		GroupListData groupListData = response.data.get(0); // 获取数据
		// Cleared and refilled in place because cateSortAdapter holds this same list instance.
		cateSortList.clear();
		ArrayList<CategoryItem> categoryItems = groupListData.dir;
		if(categoryItems!=null){
			int cateSize = 0;
			// Counts arrive as strings and are summed for the "all" entry: counts "3" and "5" give
			// 8, which is formatted into its label and stored as its num.
			for (int i = 0; i < categoryItems.size(); i++) {
				cateSize += Integer.parseInt(categoryItems.get(i).num);
			}
			// The synthetic entry has id "0", which setDir treats as "no category filter".
			CategoryItem item = new CategoryItem();
			item.id = "0";
			item.name = String.format(mActivity.getResources().getString(R.string.group_all_category), cateSize);
			item.num = cateSize + "";
			cateSortList.add(item);
			cateSortList.addAll(categoryItems);
			cateSortAdapter.notifyDataSetChanged();
		}
		// The effect list is rebuilt the same way, with an "all" entry of id "0" placed first,
		// which cateItemListener relies on when it resets the effect.
		effectSortList.clear();
		ArrayList<EffectItem> effectItems = groupListData.effect;
		if(effectItems!=null){
			EffectItem item = new EffectItem();
			item.id = "0";
			item.name = mActivity.getResources().getString(R.string.group_all_effect);
			effectSortList.add(item);
			effectSortList.addAll(effectItems);
			effectSortAdapter.notifyDataSetChanged();
		}
		// totalPage limits how far more() keeps requesting further pages.
		if(groupListData.pages!=null){
			totalPage = Integer.parseInt(groupListData.pages);
		}
		ArrayList<GroupItem> groupItem = groupListData.groupon;
		// On a fresh query the field is pointed at the response's first group list; on a further
		// page that group list is appended to the existing entries.
		if(needClear){
			groupList.clear();
			if(groupItem!=null && groupItem.size()>0){
				groupList = groupItem.get(0).list;
			}
		}else{
			if(groupItem!=null && groupItem.size()>0){
				groupList.addAll(groupItem.get(0).list);
			}
		}
					
		// The empty-data notice is shown when nothing is listed, and hidden along with showing the
		// list otherwise.
		if(groupList!=null && groupList.size()>0){
			grouplistview.setVisibility(View.VISIBLE);
			tv_datas_null.setVisibility(View.GONE);
		}else{
			tv_datas_null.setVisibility(View.VISIBLE);
		}
		glistAda.notifyDataSetChanged();
		mView.invalidate();

		// Only a fresh result jumps back to the first row; appended pages keep the scroll
		// position.
		if(needClear){
			grouplistview.setSelection(0);
		}
		// Animates the title bar from its current measured height back to the full height recorded
		// in initViews, and brings the bottom menu back with it.
		BasicActivity.hideOrShowView(titlelay.getMeasuredHeight(),
				titlelayHeight, titlelay);
		mActivity.showBottomMenu();
	}
	
	public View getView(){
		return mView;
	}
	
	/**
	 * The three filter tabs share one pattern: a second tap on an open popup closes it and resets
	 * the tab highlight; otherwise the tab is highlighted, its popup and the overlay are shown and
	 * its arrow points up. Afterwards every other popup is hidden and the other arrows point down.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left:
			mActivity.finish();
			break;
		case R.id.g_order_cate:
			// Nothing opens before a response has filled the category list.
			if(cateSortList==null || cateSortList.size()<=0){
				return;
			}
			if (cateItemList.getVisibility() == View.VISIBLE) {
				settingDefaultSortType();

				cateItemList.setVisibility(View.INVISIBLE);
				sort_layout.setVisibility(View.GONE);
				g_order_cate_down.setBackgroundResource(R.drawable.btn_grouplist_arrow_down);
			} else {
				order_cate_layout.setBackgroundResource(R.drawable.common_button_e9dfd7);
				order_effect_layout.setBackgroundResource(R.drawable.common_button_white);
				order_sort_layout.setBackgroundResource(R.drawable.common_button_white);
				orderCate.setTextColor(mActivity.getResources().getColor(R.color.color_9e917f));
				orderEffect.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
				orderSort.setTextColor(mActivity.getResources().getColor(R.color.color_999999));

				cateItemList.setVisibility(View.VISIBLE);
				sort_layout.setVisibility(View.VISIBLE);
				g_order_cate_down
						.setBackgroundResource(R.drawable.btn_grouplist_arrow_up);
			}
			// Hidden in both branches so at most one popup is visible at a time.
			province_layout.setVisibility(View.INVISIBLE);
			effectItemList.setVisibility(View.INVISIBLE);
			sortTypeList.setVisibility(View.INVISIBLE);

			g_order_effect_down
					.setBackgroundResource(R.drawable.btn_grouplist_arrow_down);
			break;
		case R.id.g_order_effect:
			// Nothing opens before a response has filled the effect list.
			if(effectSortList==null || effectSortList.size()<=0){
				return;
			}
			if (effectItemList.getVisibility() == View.VISIBLE) {
				settingDefaultSortType();

				effectItemList.setVisibility(View.INVISIBLE);
				sort_layout.setVisibility(View.GONE);
				g_order_effect_down.setBackgroundResource(R.drawable.btn_grouplist_arrow_down);
				
			} else {

				order_cate_layout.setBackgroundResource(R.drawable.common_button_white);
				order_effect_layout.setBackgroundResource(R.drawable.common_button_e9dfd7);
				order_sort_layout.setBackgroundResource(R.drawable.common_button_white);
				orderCate.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
				orderEffect.setTextColor(mActivity.getResources().getColor(R.color.color_9e917f));
				orderSort.setTextColor(mActivity.getResources().getColor(R.color.color_999999));			
				
				effectItemList.setVisibility(View.VISIBLE);
				sort_layout.setVisibility(View.VISIBLE);
				g_order_effect_down
						.setBackgroundResource(R.drawable.btn_grouplist_arrow_up);
			}
			province_layout.setVisibility(View.INVISIBLE);
			cateItemList.setVisibility(View.INVISIBLE);
			sortTypeList.setVisibility(View.INVISIBLE);

			g_order_cate_down.setBackgroundResource(R.drawable.btn_grouplist_arrow_down);
			break;
		case R.id.g_order_sort:

			// 点击“排序”项后，展开或收起排序列表
			if(cateSortList==null || cateSortList.size()<=0){
				return;
			}
			if (sortTypeList.getVisibility() == View.VISIBLE) {
				
				settingDefaultSortType();
				sortTypeList.setVisibility(View.INVISIBLE);
				sort_layout.setVisibility(View.GONE);
			} else {
				
				order_cate_layout.setBackgroundResource(R.drawable.common_button_white);
				order_effect_layout.setBackgroundResource(R.drawable.common_button_white);
				order_sort_layout.setBackgroundResource(R.drawable.common_button_e9dfd7);
				orderCate.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
				orderEffect.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
				orderSort.setTextColor(mActivity.getResources().getColor(R.color.color_9e917f));

				sortTypeList.setVisibility(View.VISIBLE);
				sort_layout.setVisibility(View.VISIBLE);
			}

			province_layout.setVisibility(View.INVISIBLE);

			cateItemList.setVisibility(View.INVISIBLE);
			effectItemList.setVisibility(View.INVISIBLE);
			g_order_cate_down
					.setBackgroundResource(R.drawable.btn_grouplist_arrow_down);
			g_order_effect_down
					.setBackgroundResource(R.drawable.btn_grouplist_arrow_down);
			break;
		// The province popup is toggled without changing tab highlights and closes the three
		// filter popups.
		case R.id.title_province:
			if (provinces != null ) {

				if (province_layout.getVisibility() == View.VISIBLE) {
					province_layout.setVisibility(View.INVISIBLE);
					sort_layout.setVisibility(View.GONE);
				} else {
					province_layout.setVisibility(View.VISIBLE);
					sort_layout.setVisibility(View.VISIBLE);
				}
				sortTypeList.setVisibility(View.INVISIBLE);
				cateItemList.setVisibility(View.INVISIBLE);
				effectItemList.setVisibility(View.INVISIBLE);
				g_order_cate_down.setBackgroundResource(R.drawable.btn_grouplist_arrow_down);
				g_order_effect_down.setBackgroundResource(R.drawable.btn_grouplist_arrow_down);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Choosing a province always starts a fresh first-page query that replaces the current
	 * products.
	 */
	OnItemClickListener provinceListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			needClear = true;
			request.page = 1;
			// With no province list the current province is kept, but the reload below still runs.
			if (null == provinces || provinces.size() <= 0) {
			} else {
				setProvince(provinces.get(position));
			}
			province_layout.setVisibility(View.INVISIBLE);
			sort_layout.setVisibility(View.GONE);
			loadData();
		}
	};
	
	/**
	 * Returns all three tabs to the unhighlighted white background and grey text.
	 */
	private void settingDefaultSortType(){
		order_cate_layout.setBackgroundResource(R.drawable.common_button_white);
		order_effect_layout.setBackgroundResource(R.drawable.common_button_white);
		order_sort_layout.setBackgroundResource(R.drawable.common_button_white);
		orderCate.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
		orderEffect.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
		orderSort.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
	}
	
	/**
	 * 隐藏掉弹出的排序布局
	 */
	public static void hideLayout(){
		// Each view is null-checked because this static method may run before any instance has
		// built its views.
		if (province_layout != null) {
			province_layout.setVisibility(View.INVISIBLE);
		}
		if (sort_layout != null) {
			sort_layout.setVisibility(View.GONE);
		}
		if (sortTypeList != null) {
			sortTypeList.setVisibility(View.INVISIBLE);
		}
		if (cateItemList != null) {
			cateItemList.setVisibility(View.INVISIBLE);
		}
		if (effectItemList != null) {
			effectItemList.setVisibility(View.INVISIBLE);
		}
		if (g_order_cate_down != null) {
			g_order_cate_down.setBackgroundResource(R.drawable.btn_grouplist_arrow_down);
		}
		if (g_order_effect_down != null) {
			g_order_effect_down.setBackgroundResource(R.drawable.btn_grouplist_arrow_down);
		}
	}

	/**
	 * Handles touches on the overlay behind the popups.
	 */
	private OnTouchListener onTouch = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// A press disables the product list, and a release closes any open popup and enables
			// the list again.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				grouplistview.setEnabled(false);
				break;
			case MotionEvent.ACTION_UP:
				if(sort_layout.isShown()){
					hideLayout();
				}
				grouplistview.setEnabled(true);
				break;
			default:
				break;
			}

			// Returning true consumes every event, including moves, so none passes through the
			// overlay.
			return true;
		}
	};

	/** 适配器 **/
	BaseAdapter glistAda = new BaseAdapter() {

		// Builds one product row, reusing the row's GroupItemHolder when the list hands back a
		// recycled view.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GroupListResponse.GroupListItem item4show = groupList.get(position);
			
			GroupItemHolder gholder;

			// A new row is inflated only when there is no view to recycle; its looked-up children
			// are stored in the tag for later reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.layr_grouplistitem, null, false);
				gholder = new GroupItemHolder();
				gholder.itemicon = (ImageView) convertView
						.findViewById(R.id.glist_item_image);
				gholder.itemicontype = (TextView) convertView
						.findViewById(R.id.glist_item_image_type);
				gholder.itemicontype2 = (TextView) convertView
						.findViewById(R.id.glist_item_image_type2);
				gholder.item_name = (TextView) convertView
						.findViewById(R.id.glist_item_name);
				gholder.item_lfprice = (TextView) convertView
						.findViewById(R.id.glist_item_lfprice);
				gholder.item_marketprice = (TextView) convertView
						.findViewById(R.id.glist_item_marketprice);
				// Set once at creation because the paint flags stay on the view when it is
				// recycled, giving the market price a strike-through on every row.
				gholder.item_marketprice.getPaint().setFlags(
						Paint.ANTI_ALIAS_FLAG| Paint.STRIKE_THRU_TEXT_FLAG);
				gholder.item_discount = (TextView) convertView
						.findViewById(R.id.glist_item_discount);

				gholder.item_minus = (TextView) convertView
						.findViewById(R.id.glist_item_minus);
				gholder.item_salecount = (TextView) convertView
						.findViewById(R.id.glist_item_salecount);
				gholder.item_keytoshopcar = (ImageView) convertView
						.findViewById(R.id.onekeytoshopcar);
				convertView.setTag(gholder);
			} else {
				gholder = (GroupItemHolder) convertView.getTag();
			}
			// Every field is rewritten on each call, since a recycled row still shows the previous
			// item.
			LoadImageUtils.attachImage(gholder.itemicon, item4show.imgUrl,
					false, false, false);
			gholder.item_name.setText(item4show.subName);
			String priceFormat = mActivity.getString(R.string.price_format);
			gholder.item_lfprice.setText(String.format(priceFormat,
					item4show.salePrice));
			gholder.item_marketprice.setText(String.format(priceFormat,
					item4show.marketPrice));
			String discountFormat = mActivity.getString(R.string.discount_str);
			gholder.item_discount.setText(String.format(discountFormat,
					item4show.discount));
			String minusFormat = mActivity.getString(R.string.minus_str);
			// saveMoney arrives as a string and is parsed to a double before it is formatted by
			// the point pattern and then by the minus pattern.
			String saveMoney = String.format(
					mActivity.getString(R.string.minus_str_point),
					Double.parseDouble(item4show.saveMoney));
			gholder.item_minus.setText(String.format(minusFormat, saveMoney));
			String saleCountFormat = mActivity.getString(R.string.salecount_str);
			gholder.item_salecount.setText(String.format(saleCountFormat,
					item4show.saledQuantity));
			String promotionType = item4show.promotiontype2;
			// promotiontype2 is a comma-separated list and at most its first two entries get
			// icons.
			if (promotionType == null || "".equalsIgnoreCase(promotionType)) {
				gholder.itemicontype.setVisibility(View.INVISIBLE);
				gholder.itemicontype2.setVisibility(View.INVISIBLE);
			} else {
				// "a" shows one icon, "a,a" shows one, "a,b" shows two; "," splits to an empty
				// array because Java drops trailing empty strings, which hides both.
				String[] typeStr = promotionType.split(",");
				if (typeStr.length < 1) {
					gholder.itemicontype.setVisibility(View.INVISIBLE);
					gholder.itemicontype2.setVisibility(View.INVISIBLE);
				} else {
					try {
						if (typeStr.length == 1) {
							gholder.itemicontype.setVisibility(View.VISIBLE);
							gholder.itemicontype2.setVisibility(View.INVISIBLE);
							ProductListUtil.setTypeIcon(mActivity, typeStr[0],
									gholder.itemicontype);
						} else if (typeStr.length > 1) {
							if (typeStr[0].equals(typeStr[1])) {
								gholder.itemicontype.setVisibility(View.VISIBLE);
								gholder.itemicontype2
										.setVisibility(View.INVISIBLE);
								ProductListUtil.setTypeIcon(mActivity,
										typeStr[0], gholder.itemicontype);
							} else {
								gholder.itemicontype.setVisibility(View.VISIBLE);
								gholder.itemicontype2.setVisibility(View.VISIBLE);
								ProductListUtil.setTypeIcon(mActivity,
										typeStr[0], gholder.itemicontype);
								ProductListUtil.setTypeIcon(mActivity,
										typeStr[1], gholder.itemicontype2);
							}
						}
					} catch (Exception e) {
						// Any exception while setting icons is printed and the row is still
						// returned.
						e.printStackTrace();
					}
				}
			}

			// Built per row and captured by the click listener, so each cart button adds its own
			// row's product.
			final OneKeyShopCarItem carItem = new OneKeyShopCarItem(
					item4show.productId, item4show.skuid, item4show.skuNum,
					item4show.productName, item4show.salePrice,
					item4show.imgUrl, item4show.specPrice);

			// Rows without an SKU count hide the one-key cart button; visibility is set in both
			// branches because views are recycled.
			if (TextUtils.isEmpty(item4show.skuNum)) {
				gholder.item_keytoshopcar.setVisibility(View.GONE);
			} else {
				gholder.item_keytoshopcar.setVisibility(View.VISIBLE);
				gholder.item_keytoshopcar.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						OneKeyToShopCarManager.getInstance().onekeyToShop(
								mActivity, carItem);
					}
				});
			}

			return convertView;
		}

		// The item id is simply the row position.
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return groupList.get(position);
		}

		@Override
		public int getCount() {
			return groupList.size();
		}

	};
	
	private static final int SORT_LIST_INDEX = 0;

	/**
	 * 团购列表条目点击事件
	 */
	OnItemClickListener glistOnItemListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			// arg2 indexes groupList directly, the same list that backs the adapter.
			GroupListResponse.GroupListItem item = groupList.get(arg2);
			// History is recorded before navigating, whichever detail page opens.
			recordHistory(item);

			String productType = item.productType;
			// Product type "3" opens the PELNERIA_BEAUTIFUL page with the gift title. Every other
			// type goes to gotoDetail, which requires item.id to parse as a long.
			if (productType != null && "3".equals(productType)) {
				Intent intent = new Intent(mActivity,
						ProductDetailActivity.class);
				intent.putExtra(
						ProductDetailActivity.LOADURL_INTENT_KEY,
						LFProperty.PELNERIA_BEAUTIFUL+item.id);
				intent.putExtra(
						ProductDetailActivity.TITLECONTENT_INTENT_KEY,
						mActivity
								.getResources()
								.getString(
										R.string.gift_name));
				mActivity.putBiPath(
						intent,
						mActivity.getClass().getName(),
						item.productId);
				MALLBI.getInstance(mActivity)
						.event_dianjijinrulibaoshangpinxiangqing(
								item.productId);
				mActivity.startActivity(intent);
			} else {
				gotoDetail(Long.parseLong(item.id), item.productId);
			}

		}

	};

	/**
	 * Choosing a sort type starts a fresh first-page query ordered by position + 1.
	 */
	OnItemClickListener sorttypelistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			g_order_sort_down.setVisibility(View.GONE);
			g_order_sort_up.setVisibility(View.VISIBLE);
			// Even positions show a down arrow and odd ones an up arrow: position 0 sends orderby
			// 1 with a down arrow, position 1 sends orderby 2 with an up arrow.
			if (position % 2 == 0) {
				g_order_sort_up.setBackgroundResource(R.drawable.btn_productlist_down);
			} else {
				g_order_sort_up.setBackgroundResource(R.drawable.btn_productlist_up);
			}
			
			setOrderBy((position + 1), sortTypes[position]);
			needClear = true;
			request.page = 1;
			sortTypeList.setVisibility(View.INVISIBLE);
			sort_layout.setVisibility(View.GONE);
			// Marks the next response as the result of a user filter so inflateResponse fires its
			// BI event.
			orderRequest = true;
			loadData();
			MALLBI.getInstance(mActivity).event_dianjituangoushaixuan(sortTypes[position]);
		}
	};

	/**
	 * Choosing a category starts a fresh first-page query and also resets the effect filter.
	 */
	OnItemClickListener cateItemListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			orderRequest = true;
			needClear = true;
			request.page = 1;
			// With an empty category list the current dir is kept, but the popup still closes and
			// the reload runs.
			if (null == cateSortList || cateSortList.size() <= 0) {
			} else {
				CategoryItem item = cateSortList.get(position);
				if (item != null && !"".equals(item)) {
					setDir(Integer.parseInt(item.id), item.name);
				}
			}
			g_order_cate_down.setBackgroundResource(R.drawable.btn_grouplist_arrow_down);
			cateItemList.setVisibility(View.INVISIBLE);
			sort_layout.setVisibility(View.GONE);
			
			// 切换分类时效果筛选重置为第一项
			EffectItem effectItem = effectSortList.isEmpty() ? null : effectSortList.get(0);
			if (effectItem != null && !"".equals(effectItem)) {
				setEffect(Integer.parseInt(effectItem.id), effectItem.name);
				MALLBI.getInstance(mActivity).event_dianjituangoushaixuan(effectItem.name);
			}
			
			loadData();
		}
	};

	/**
	 * Choosing an effect starts a fresh first-page query with that effect and logs its name to BI
	 * before applying it.
	 */
	OnItemClickListener effectListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			orderRequest = true;
			needClear = true;
			request.page = 1;
			EffectItem item = effectSortList.get(position);
			if (item != null && !"".equals(item)) {
				MALLBI.getInstance(mActivity).event_dianjituangoushaixuan(item.name);
				setEffect(Integer.parseInt(item.id), item.name);
			}
			g_order_effect_down
					.setBackgroundResource(R.drawable.btn_grouplist_arrow_down);
			effectItemList.setVisibility(View.INVISIBLE);
			sort_layout.setVisibility(View.GONE);

			loadData();
		}
	};

	/**
	 * Receives the display metrics in the constructor.
	 */
	private DisplayMetrics dm = new DisplayMetrics();

	/**
	 * Caches one row's child views so getView skips findViewById on recycled rows.
	 */
	class GroupItemHolder {
		public ImageView itemicon;
		public TextView itemicontype;
		public TextView itemicontype2;
		public TextView item_name, item_lfprice, item_marketprice, item_discount;
		public TextView item_minus, item_salecount;
		public ImageView item_keytoshopcar;
	}

	/**
	 * Pull-to-refresh: re-enables load-more (which more() may have turned off), asks for page 1
	 * and replaces the list.
	 */
	@Override
	public void onRefresh(View v) {
		// 手动刷新 =》刷新第一页
		grouplistview.setPullLoadEnable(true);
		// Both activity flags are turned off before loading, unlike the filter setters, which turn
		// the network-dialog flag on.
		mActivity.isNetShowDialog = false;
		mActivity.isLoadProgressDialog = false;
		request.page = 1;
		loadData();
		needClear = true;
		MALLBI.getInstance(mActivity).event_dianjishuaxin();
	}

	/**
	 * Load-more: requests the next page and appends it while pages remain.
	 */
	@Override
	public void more(View v) {
		// 下一页
		mActivity.isNetShowDialog = false;
		mActivity.isLoadProgressDialog = false;
		// With page 3 of totalPage 3 no request is sent; loading stops and pull-to-load is
		// disabled until onRefresh enables it again.
		if (request.page < totalPage) {
			request.page += 1;
			loadData();
			needClear = false;
		} else {
			grouplistview.stopLoadMore();
			grouplistview.setPullLoadEnable(false);
		}
	}

	/**
	 * Scrolling one way collapses the title bar from its full height to 0 and hides the bottom
	 * menu, once until the bar is shown again.
	 */
	@Override
	public void toDown(View v) {
		if (!menuIsHidden) {
			BasicActivity.hideOrShowView(titlelayHeight, 0, titlelay);
			mActivity.hideBottomMenu();
			menuIsHidden = true;
		}
	}

	/**
	 * Scrolling the other way restores the title bar and bottom menu only if they were hidden.
	 */
	@Override
	public void toUp(View v) {
		if (menuIsHidden) {
			showTitleView();
			mActivity.showBottomMenu();
		}
	}

	/**
	 * Static so other screens can restore the title bar; it animates from 0 to the full height and
	 * clears the collapse flag.
	 */
	public static void showTitleView() {
		if (titlelay != null) {
			BasicActivity.hideOrShowView(0, titlelayHeight, titlelay);
			menuIsHidden = false;
		}
	}

	/**
	 * 跳转到团购商品详情
	 */
	public void gotoDetail(long pid, String productId) {
		// The page URL is PELNERIA_GROUPPRODUCTDETAIL with the numeric id appended, for example id
		// 1024 becomes that prefix followed by 1024.
		Intent intent = new Intent(mActivity, ProductDetailActivity.class);
		intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,
				LFProperty.PELNERIA_GROUPPRODUCTDETAIL + pid);
		intent.putExtra(
				ProductDetailActivity.TITLECONTENT_INTENT_KEY,
				mActivity.getResources().getString(
						R.string.groupproductdetail));
		mActivity.putBiPath(intent, mActivity.getClass().getName(),
				productId);
		mActivity.startActivity(intent);
		MALLBI.getInstance(mActivity).event_dianjijinrutuangoushangpinxiangqing(productId);
	}

	/**
	 * Passes the callback to the same setter initViews calls with this object.
	 */
	public void setListCallback(IXListViewListener callback) {
		grouplistview.setXListViewListener(callback);
	}

	/**
	 * Inserts one history row per product tap, built from the tapped item's id, names, images,
	 * prices, star and product type.
	 */
	public void recordHistory(GroupListResponse.GroupListItem item) {
		ViewHistoryDBManager dbManager = ViewHistoryDBManager
				.getInstance(mActivity);
		ViewHistoryBean bean = new ViewHistoryBean(item.id, item.name,
				item.imgUrl, item.marketPrice, item.salePrice, "-1",
				item.star, item.productType);
		dbManager.insert(bean);
	}
}
