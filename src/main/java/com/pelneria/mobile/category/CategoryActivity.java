/*
 * Shows two tabs: a two-pane category browser and a brand list grouped by letter. Both are
 * requested asynchronously through DataServer when the activity is created, with basicHandler
 * receiving the results. Both are filled in inflateContentViews, which tells the two responses
 * apart by their type. Tapping a left-pane category either fills the right pane with its
 * sub-categories or, when it has none, opens ProductListActivity directly; a right-pane entry
 * opens the product list. Brand taps open BrandBrowseActivity, and the RulerScrollBar jumps the
 * brand list to a group while a letter overlay is shown. Tab switches, restarts and taps clear the
 * BI path and record MALLBI statistics events.
 */
package com.pelneria.mobile.category;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.brandbrowse.BrandBrowseActivity;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.list.ProductListActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One OnItemClickListener serves both category panes; onItemClick tells them apart by the id of
 * the list that was tapped.
 */
public class CategoryActivity extends BasicActivity implements AdapterView.OnItemClickListener {
	/**
	 * 分类tag标志
	 */
	public static final int TYPE_SORT = 1;
	/**
	 * 品牌tag标志
	 */
	public static final int TYPE_BRAND = 2;

	/**
	 * Tab shown at start. It is replaced by the numeric "type" intent extra when that extra is
	 * present: 2 selects brands, and any other value falls back to categories in switchTab.
	 */
	private int mType = TYPE_SORT;

	/**
	 * These flags are static, so once a response with data has loaded, the flag stays true for
	 * later instances of the activity in the same process. customOnClick reads it to decide
	 * whether tapping a tab should send the request again.
	 */
	private static boolean categoryDataHasLoaded = false;
	private static boolean brandDataHasLoaded = false;

	RelativeLayout categoryLinear;

	View categoryView,allbrandview;

	TextView cateviewbtn, brandbtn;

	CategoryRequest categoryRequest;
	BrandRequest brandRequest;

	LFStretchableListView categorylistLeft, categorylistRight;

	CategoryListLeftAdapter categoryListLeftAdapter;

	CategoryListRightAdapter categoryListRightAdapter;
	BrandListAdapter brandadapter;

	/**
	 * True while the category tab is visible. onRestart reads it to record the statistics event
	 * for the tab that is on screen.
	 */
	boolean viewcategory = true;
	private boolean isClickItemToSendBi = false;

	private boolean visiableSendBi = false;

	@Override
	public void handleCreate() {
		isLoadProgressDialog = false;
		letter.setVisibility(View.GONE);
		// The tab from the intent is applied first. Both requests are then sent whatever the tab,
		// so switching tabs later normally needs no new request. Integer.valueOf throws
		// NumberFormatException if the extra is not a decimal integer; for example, "2" gives
		// TYPE_BRAND.
		if (getIntent() != null && getIntent().getStringExtra("type") != null) {
			mType = Integer.valueOf(getIntent().getStringExtra("type"));
			switchTab(mType);
		}
		requestCategory();
		reqeustAllBrand();
		setTitleBar();
	}

	@Override
	public View initContentView() {
		View contentview = LayoutInflater.from(this).inflate(
				R.layout.category_lay, null, false);
		// onResume restores these same two values if they have changed since.
		hasBottomMenu = true;
		menu_tag = 3;

		cateviewbtn = (TextView) contentview.findViewById(R.id.viewcategory);
		brandbtn = (TextView) contentview.findViewById(R.id.viewbrand);
		cateviewbtn.setOnClickListener(this);
		brandbtn.setOnClickListener(this);

		categoryView = contentview.findViewById(R.id.allcategory_lay);
		allbrandview = contentview.findViewById(R.id.allbrand_lay);
		categoryLinear = (RelativeLayout) contentview
				.findViewById(R.id.category_linear);

		categorylistLeft = (LFStretchableListView) contentview
				.findViewById(R.id.category_list_left);
		categorylistRight = (LFStretchableListView) contentview
				.findViewById(R.id.category_list_right);
		// Both panes are plain lists: pull refresh, load more and the footer are all turned off.
		categorylistLeft.setPullRefreshEnable(false);
		categorylistLeft.setPullLoadEnable(false);
		categorylistRight.setPullRefreshEnable(false);
		categorylistRight.setPullLoadEnable(false);

		categorylistLeft.setOnItemClickListener(this);
		categorylistRight.setOnItemClickListener(this);

		categorylistLeft.setHideFooter();
		categorylistRight.setHideFooter();

		brandlist = (ExpandableListView) contentview.findViewById(R.id.brand_list);
		// Passing null removes the default expand indicator, so the groups serve only as headers.
		brandlist.setGroupIndicator(null);
		overlayThread = new OverlayThread();
		brand_az = (RulerScrollBar) contentview.findViewById(R.id.brand_az);
		letter = (TextView) contentview.findViewById(R.id.letter);

		brandlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so tapping a header cannot collapse the
				// groups that inflateContentViews expands.
				return true;
			}
		});

		brandlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Builds the brand browse intent from the tapped item. The statistics label joins
				// the id and the name with a colon; for example, id 12 and name Foo give "12:Foo".
				BrandResponse.BrandItem item = (BrandResponse.BrandItem) brandadapter.getChild(groupPosition, childPosition);
				Intent gotolist = new Intent(CategoryActivity.this, BrandBrowseActivity.class);
				gotolist.putExtra("from", "brandlist");
				gotolist.putExtra("brandid", item.id);
				gotolist.putExtra("plist_title", item.name);

				putBiPath(gotolist,"BrandView", item.id);
				//对品牌列表点击进行事件统计
				MALLBI.getInstance(CategoryActivity.this).event_pinpaiyemiandianjipinpai(item.id+":"+item.name);

				startActivity(gotolist);
				return false;
			}
		});

		brand_az.setListener(new RulerScrollBar.RulerScrollListener() {

			@Override
			public void onChange(int pos, String s, int y) {
				// The overlay and the jump take effect only after brand data has arrived and
				// brandadapter exists.
				if(brandadapter!=null)
				{
					if("@"==s)
						s = getString(R.string.starbrand);
					letter.setText(s);
					letter.setVisibility(View.VISIBLE);
					// pos is used directly as a group index, so the ruler's positions must follow
					// keyList order, where group 0 is the own-brand group.
					brandlist.setSelectedGroup(pos);
					// Removing the pending hide before posting it again keeps the letter visible
					// until one second after the last change. For example, changes at 0 ms and 600
					// ms hide the letter at 1600 ms, not at 1000 ms.
					basicHandler.removeCallbacks(overlayThread);
					basicHandler.postDelayed(overlayThread, 1000);
				}
			}
		});

		return contentview;
	}

	/**
	 * A Runnable posted on basicHandler that hides the letter overlay; it starts no thread of its
	 * own.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			letter.setVisibility(View.GONE);
		}

	}

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.viewcategory:
			// Tapping a tab sends its request again only if that tab's data has not loaded yet,
			// for example after an earlier response with no data. The tab is then shown at once.
			if (!categoryDataHasLoaded) {
				requestCategory();
			}
			setCateViewStatus();
			break;
		case R.id.viewbrand:
			if (!brandDataHasLoaded) {
				reqeustAllBrand();
			}
			setBrandViewStatus();
			break;
		}
	}

	/**
	 * Maps a tab type to its view state; an unknown type shows the category tab.
	 */
	private void switchTab(int type) {
		switch (type) {
		case TYPE_SORT:
			setCateViewStatus();
			break;
		case TYPE_BRAND:
			setBrandViewStatus();
			break;
		default:
			setCateViewStatus();
			break;
		}
	}

	/**
	 * Swaps the tab styles, shows the brand list and hides the category panes, then records the
	 * brand page event. setCateViewStatus does the reverse.
	 */
	private void setBrandViewStatus() {
		beEmptyValueBipath();
		cateviewbtn.setBackgroundResource(R.drawable.common_rectangle_ffffff);
		cateviewbtn.setTextColor(getResources().getColor(R.color.color_999999));
		brandbtn.setBackgroundResource(R.drawable.tab_bg_select);
		brandbtn.setTextColor(getResources().getColor(R.color.color_333333));

		allbrandview.setVisibility(View.VISIBLE);
		categoryView.setVisibility(View.GONE);
		viewcategory = false;
		//统计该页面的打开
		MALLBI.getInstance(CategoryActivity.this).page_pinpailiulanye();
	}

	private void setCateViewStatus() {
		beEmptyValueBipath();
		cateviewbtn.setBackgroundResource(R.drawable.tab_bg_select);
		cateviewbtn.setTextColor(getResources().getColor(R.color.color_333333));
		brandbtn.setBackgroundResource(R.drawable.common_rectangle_ffffff);
		brandbtn.setTextColor(getResources().getColor(R.color.color_999999));

		allbrandview.setVisibility(View.GONE);
		categoryView.setVisibility(View.VISIBLE);
		viewcategory = true;
		//统计该页面的打开
		MALLBI.getInstance(CategoryActivity.this).page_fenleibiaoqianye();
	}

	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		if (obj instanceof CategoryResponse) {
			// Only a non-null, non-empty data list counts as loaded. Otherwise the response
			// message is shown and the loaded flag stays false, so the next tap on that tab
			// requests again.
			if (((CategoryResponse) obj).data != null && ((CategoryResponse) obj).data.size() > 0) {
				CategoryResponse categoryRes = (CategoryResponse) obj;
				categoryDataHasLoaded = true;
				categoryListLeftAdapter = new CategoryListLeftAdapter(CategoryActivity.this,
						categoryRes.data);
				// The first left entry starts selected, and the right pane shows that entry's
				// sub-categories. If the entry has none and no right adapter exists yet, the right
				// pane gets no adapter.
				categoryListLeftAdapter.setCurrentItem(0);
				if (categoryRes.data.get(0) != null
						&& categoryRes.data.get(0).nextDireNames != null && categoryRes.data.get(0).nextDireNames.size() > 0) {
					categoryListRightAdapter = new CategoryListRightAdapter(
							CategoryActivity.this, categoryRes.data.get(0).nextDireNames);
				}
				categorylistLeft.setAdapter(categoryListLeftAdapter);
				categorylistLeft.setBackgroundResource(R.color.white);
				if (categoryListRightAdapter != null)
					categorylistRight.setAdapter(categoryListRightAdapter);
				//统计该页面的打开
				beEmptyValueBipath();
				MALLBI.getInstance(CategoryActivity.this).page_fenleibiaoqianye();
			} else {
				showErrorDialog(((CategoryResponse) obj).msg);
			}
		} else if (obj instanceof BrandResponse) {
			if (((BrandResponse) obj).data == null || ((BrandResponse) obj).data.size() == 0) {
				showErrorDialog(((BrandResponse) obj).msg);
				return;
			}
			brandDataHasLoaded = true;
			// Only the result map of the first element in data is used; any later elements are
			// ignored.
			mBrandData = ((BrandResponse) obj).data.get(0).result;
			brandadapter = new BrandListAdapter(CategoryActivity.this, mBrandData);
			brandlist.setAdapter(brandadapter);
			// Every group, one per keyList entry, is expanded so all brands show at once, and
			// since group clicks are consumed they stay expanded.
			for (int i = 0; i < brandadapter.keyList.length; i++)
				brandlist.expandGroup(i);
		}
	}

	RulerScrollBar brand_az;

	private HashMap<String, ArrayList<BrandResponse.BrandItem>> mBrandData = null;

	ExpandableListView brandlist;

	private void requestCategory() {
		showProgress();
		// The request object is built once and reused for retries; its result comes back through
		// basicHandler.
		if (categoryRequest == null) {
			categoryRequest = new CategoryRequest();
		}
		DataServer.asyncGetData(categoryRequest, CategoryResponse.class, basicHandler);
	}

	private void reqeustAllBrand() {
		showProgress();
		if (brandRequest == null) {
			brandRequest = new BrandRequest(LFProperty.BRANDLISTURL);
			// changeTime is set only when the request is first built; later retries reuse the same
			// object and the same value.
			brandRequest.changeTime = "0";
		}
		DataServer.asyncGetData(brandRequest, BrandResponse.class, basicHandler);
	}

	private void setTitleBar() {
		setTitleContent(R.string.category);
		setTitleRight(R.string.search);
		// Both side buttons are made invisible after their content is set.
		setTitleLeftVisibility(View.INVISIBLE);
		setTitleRightVisibility(View.INVISIBLE);
	}

	TextView letter;

	OverlayThread overlayThread;

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen records the page event again for whichever tab viewcategory
		// says is showing.
		if(viewcategory){
			beEmptyValueBipath();
			//统计该页面的打开
			MALLBI.getInstance(CategoryActivity.this).page_fenleibiaoqianye();
		}else{
			beEmptyValueBipath();
			//统计该页面的打开
			MALLBI.getInstance(CategoryActivity.this).page_pinpailiulanye();
		}
	}

	@Override
	protected void onResume() {
		// Restores the bottom menu values set in initContentView before super.onResume() runs, if
		// anything has changed them since.
		if(!hasBottomMenu||menu_tag!=3)
		{
			hasBottomMenu = true;
			menu_tag = 3;
		}
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Left pane: an entry with sub-categories becomes selected and fills the right pane, while
		// an entry without them opens the product list directly.
		if (R.id.category_list_left == parent.getId()) {
			if (categoryListLeftAdapter == null) {
				return;
			}
			if(categoryListLeftAdapter.getItem(position).nextDireNames != null&&categoryListLeftAdapter.getItem(position).nextDireNames.size()>0)
			{
				// Tapping the entry that is already selected and has sub-categories does nothing,
				// so the right pane is not rebuilt.
				if(position == categoryListLeftAdapter.getCurrentItem())
				{
					return;
				}
			}
			//单独品牌如主题色、瞩目，没有子分类，共用左右item布局,item点击画图现有逻辑不应该加入该类情形
			if(categoryListLeftAdapter.getItem(position).nextDireNames != null&&categoryListLeftAdapter.getItem(position).nextDireNames.size()>0)
			{
				// The selection is stored before notifyDataSetChanged so the left pane redraws
				// with the new highlight. The right adapter is reused when it exists and is set on
				// the list again so the new sub-categories show.
				categoryListLeftAdapter.setCurrentItem(position);
				if(categoryListRightAdapter== null)
				{
					categoryListRightAdapter = new CategoryListRightAdapter(CategoryActivity.this,categoryListLeftAdapter.getItem(position).nextDireNames);
				}else
				{
					categoryListRightAdapter.setCategoryItemRights(categoryListLeftAdapter.getItem(position).nextDireNames);
				}
				categoryListLeftAdapter.notifyDataSetChanged();
				if (categoryListRightAdapter != null)
					categorylistRight.setAdapter(categoryListRightAdapter);
				//对item点击进行事件统计
				MALLBI.getInstance(CategoryActivity.this).event_fenleiyemiandianjiputongfenlei();
			}else
			{
				boolean isOwnBrand = false;
				// An ownBrand value above 0 routes the tap as a brand. For example, ownBrand 1
				// sends sortId as brandid, while 0 sends it as sortid.
				if(categoryListLeftAdapter.getItem(position).ownBrand >0)
				{
					isOwnBrand =true;
				}
				//对item点击进行事件统计
				key_value(CategoryActivity.class.getName(),categoryListLeftAdapter.getItem(position).sortId);
				goToProductListActivity(isOwnBrand ,categoryListLeftAdapter.getItem(position).name,categoryListLeftAdapter.getItem(position).sortId);
			}
		} else if (R.id.category_list_right == parent.getId()) {
			if (categoryListLeftAdapter == null) {
				return;
			}
			// On the right pane, the own-brand choice comes from the left entry that is currently
			// selected, not from the tapped right entry.
			boolean isOwnBrand = false;
			if(categoryListLeftAdapter.getItem((categoryListLeftAdapter).getCurrentItem()).ownBrand >0)
			{
				isOwnBrand =true;
			}
			//对item点击进行事件统计
			key_value(CategoryActivity.class.getName(),categoryListRightAdapter.getItem(position).sortId);
			goToProductListActivity(isOwnBrand ,categoryListRightAdapter.getItem(position).name,categoryListRightAdapter.getItem(position).sortId);
		}
	}


	/**
	 * Passes the same id under a different extra key depending on isOwnBrand. true gives
	 * from=category_jplus with brandid, false gives from=category with sortid, and plist_title is
	 * set in both cases.
	 */
	private void goToProductListActivity(boolean isOwnBrand,String title,String sortId) {
		Intent productListIntent = new Intent(CategoryActivity.this,ProductListActivity.class);
		productListIntent.putExtra("plist_title", title);
		if (isOwnBrand) {
			productListIntent.putExtra("from","category_jplus");
			productListIntent.putExtra("brandid", sortId);
		} else {
			productListIntent.putExtra("from", "category");
			productListIntent.putExtra("sortid",sortId);
		}
		putBiPath(productListIntent, null,null);
		//对item点击进行事件统计
		MALLBI.getInstance(CategoryActivity.this).event_fenleiyemiandianjiputongfenlei();
		startActivity(productListIntent);
	}

	/**
	 * View holder stored as the tag of each brand row, so a recycled row reuses its TextView
	 * instead of looking it up again.
	 */
	public class BrandChildHolder {
		public TextView childText;
	}

	/**
	 * Expandable adapter over the brand map, grouped in the fixed keyList order rather than by the
	 * map's own keys.
	 */
	class BrandListAdapter extends BaseExpandableListAdapter {
		/**
		 * Fixed group order of 27 groups: the own-brand key first, then A to Z. Every group lookup
		 * reads branddata under these strings, so the map needs a list for each key.
		 */
		public String[] keyList = { "OwnBrand", "A", "B", "C", "D", "E", "F",
				"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
				"S", "T", "U", "V", "W", "X", "Y", "Z" };

		public BrandListAdapter(Context context,
				HashMap<String, ArrayList<BrandResponse.BrandItem>> data) {
			mContext = context;
			branddata = data;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return branddata.get(keyList[groupPosition]).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which matches hasStableIds returning false.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			BrandChildHolder childHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(CategoryActivity.this).inflate(R.layout.shake_item, null,
						false);
				childHolder = new BrandChildHolder();
				childHolder.childText = (TextView) convertView
						.findViewById(R.id.switcher_item);
				convertView.setTag(childHolder);
			} else {
				childHolder = (BrandChildHolder) convertView.getTag();
			}
			// Background, padding and gravity are applied again on every bind. The left padding is
			// 40 raw pixels, while the vertical padding is 14 dp converted by DPUtil.dip2px.
			childHolder.childText.setBackgroundColor(getResources().getColor(R.color.white));
			childHolder.childText
					.setText(branddata.get(keyList[groupPosition])
							.get(childPosition).name);
			childHolder.childText.setPadding(40,
					DPUtil.dip2px(mContext, 14), 0,
					DPUtil.dip2px(mContext, 14));
			childHolder.childText.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return branddata.get(keyList[groupPosition]).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return branddata.get(keyList[groupPosition]);
		}

		@Override
		public int getGroupCount() {
			return keyList.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			// Builds a fresh TextView on each call without using convertView.
			TextView tv = new TextView(mContext);


			// Group 0 shows the star-brand string instead of its key; every other group shows its
			// letter.
			if(groupPosition!=0)
				tv.setText(keyList[groupPosition]);
			else
			{
				tv.setText(mContext.getString(R.string.starbrand));
			}
			tv.setBackgroundColor(getResources().getColor(R.color.color_fff0f5));
			tv.setPadding(
					40,
					DPUtil.dip2px(mContext, 6),
					0,
					DPUtil.dip2px(
							mContext, 6));
			tv.setTextColor(getResources().getColor(R.color.color_ff6699));
			tv.setTextSize(16f);

			return tv;
		}

		public Context mContext;
		public HashMap<String, ArrayList<BrandResponse.BrandItem>> branddata;


		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}




}
