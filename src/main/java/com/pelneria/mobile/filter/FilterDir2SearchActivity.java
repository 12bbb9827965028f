/*
 * Second-level choice list for one filter row of a search filter, for BRAND, SORT or PRICE as
 * given by the intent extra "from". initContentView fills the list only when
 * FilterActivity.filterFrom is 2, taking the matching array from the SearchFilterResponse in
 * FilterActivity.obj. A tap sets key, value, valueShow and returnSort on filterBeans at
 * FilterActivity.cursor and closes with result code 20. The exception is SORT mode, where an item
 * with a nextlv key replaces the list with that sub-array. Row 0 is the adapter's "all" row, so
 * the data index is position - 1.
 */
package com.pelneria.mobile.filter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicListActivity;
import com.pelneria.mobile.commons.json.LFJSONArray;
import com.pelneria.mobile.commons.json.LFJSONException;
import com.pelneria.mobile.commons.json.LFJSONObject;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.utils.Tools;
import com.britenix.lafaso.R;

public class FilterDir2SearchActivity extends BasicListActivity {
	
	private LFStretchableListView filterListView;
	private BaseAdapter baseAdapter;
	private LFJSONArray jsonArr;
	private String from = "";
	/**
	 * The last SORT item the user descended into. It stays empty until then, which makes row 0
	 * store ALL rather than a parent id.
	 */
	private LFJSONObject jsonObjTemp = new LFJSONObject();

	@Override
	public void handleCreate() {
		// MALLBI's page_shaixuanye is called here on create, and onRestart calls it again when the
		// screen comes back after being stopped.
		MALLBI.getInstance(this).page_shaixuanye();
		String titleText = FilterActivity.filterBeans.get(FilterActivity.cursor).getKeyShow().replace("：", "").replace(":", "").replace(" ", "");
		setTitleContent(titleText);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_shaixuanye();
	}
	
	@Override
	public View initContentView() {
		View v = LayoutInflater.from(this).inflate(R.layout.filter, null, false);
		View titleLay = v.findViewById(R.id.filter_titlelay);
		titleLay.findViewById(R.id.title_right).setVisibility(View.GONE);
		titleLay.findViewById(R.id.title_right2).setVisibility(View.GONE);
		
		LinearLayout llayout = (LinearLayout) v.findViewById(R.id.listview_layout);
		filterListView = (LFStretchableListView) llayout.findViewById(R.id.filter_listview);
		filterListView.setXListViewListener(this);
		filterListView.setPullRefreshEnable(false);
		filterListView.setSelector(new ColorDrawable(0));
		filterListView.setOnItemClickListener(this);
		
		Intent intent = getIntent();
		// For any other filterFrom no adapter is set and from stays "".
		if (FilterActivity.filterFrom == 2) {
		SearchFilterResponse searchFilterResponse = (SearchFilterResponse) FilterActivity.obj;
		from = intent.getExtras().getString("from");
		if ("BRAND".equals(from)) {
			jsonArr = searchFilterResponse.brandArr;
		} else if ("SORT".equals(from)) {
			jsonArr = searchFilterResponse.sortArr;
		} else if ("PRICE".equals(from)) {
			jsonArr = searchFilterResponse.priceArr;
		}
		baseAdapter = new FilterDir2SearchAdapter(this, jsonArr, from);
		filterListView.setAdapter(baseAdapter);
		}
		return v;
	}
	
	@Override
	protected void customOnClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 picks "all". The key is id for SORT and BRAND and sprise for PRICE. After a SORT
		// descent jsonObjTemp has nextlv, so the parent's name and id are stored instead of ALL.
		if (position == 0) {
			if ("SORT".equals(from)) {
				FilterActivity.filterBeans.get(FilterActivity.cursor).setKey("id");
			} else if("BRAND".equals(from)){
				FilterActivity.filterBeans.get(FilterActivity.cursor).setKey("id");
			} else if("PRICE".equals(from)){
				FilterActivity.filterBeans.get(FilterActivity.cursor).setKey("sprise");
			}
			try {
				if (Tools.jsonObjHasKey(jsonObjTemp, "nextlv")) {
					FilterActivity.filterBeans.get(FilterActivity.cursor).setValueShow(jsonObjTemp.getString("name"));
					FilterActivity.filterBeans.get(FilterActivity.cursor).setValue(jsonObjTemp.getString("id"));
				} else {
					FilterActivity.filterBeans.get(FilterActivity.cursor).setValue("ALL");
					FilterActivity.filterBeans.get(FilterActivity.cursor).setValueShow(getResources().getString(R.string.filter_all));
				}
			} catch (LFJSONException e) {
				e.printStackTrace();
			}
			FilterActivity.filterBeans.get(FilterActivity.cursor).setReturnSort(from);
			// 20 is the result code this screen returns for every completed pick.
			setResult(20);
			finish();
		} else {
			if ("SORT".equals(from)) {
				try {
					LFJSONObject jsonObj = jsonArr.getLFJSONObject(position - 1);
					// An item with a nextlv key opens that array as the new list. jsonArr is
					// replaced so later positions index the sub-level. No level counter is kept
					// because each level names its children nextlv.
					if (Tools.jsonObjHasKey(jsonObj, "nextlv")) {
						jsonObjTemp = jsonObj;
						jsonArr = jsonObj.getJSONArray("nextlv");
						baseAdapter = new FilterDir2SearchAdapter(this, jsonArr, from);
						filterListView.setAdapter(baseAdapter);
					} else {
						setFilterBeanValue(position - 1, from, "id", "name");
						setResult(20);
						finish();
					}
				} catch (LFJSONException e) {
					e.printStackTrace();
				}
			} else if ("BRAND".equals(from)) {
				setFilterBeanValue(position - 1, from, "id", "name");
				setResult(20);
				finish();
			} else if ("PRICE".equals(from)) {
				// PRICE stores the item's sprise field as the value and its name as the shown
				// text.
				setFilterBeanValue(position - 1, from, "sprise", "name");
				setResult(20);
				finish();
			}
		}
	}
	
	/**
	 * key is set to the same field name whose content becomes the value. E.g. with key sprise, the
	 * item's sprise text, minus the text of the above string resource, is stored. The shown text
	 * comes from valueShowKey with "|" as "-". Key and returnSort are set before the reads, so
	 * they stay set if a read throws.
	 */
	private void setFilterBeanValue(int position, String returnSort, String key, String valueShowKey) {
		FilterActivity.filterBeans.get(FilterActivity.cursor).setKey(key);
		FilterActivity.filterBeans.get(FilterActivity.cursor).setReturnSort(returnSort);
		try {
			FilterActivity.filterBeans.get(FilterActivity.cursor).setValue(jsonArr.getLFJSONObject(position).getString(key).replace(getResources().getString(R.string.above), ""));
			FilterActivity.filterBeans.get(FilterActivity.cursor).setValueShow(jsonArr.getLFJSONObject(position).getString(valueShowKey).replace("|", "-"));
		} catch (LFJSONException e) {
			e.printStackTrace();
		}
	}

}
