/*
 * Shows the second-level choice list for one filter row of a brand filter and writes the picked
 * value back into the shared FilterActivity state. initContentView uses the intent extra "from"
 * (SORT, XILIE, PRICE or SPEC) to pick the data from FilterActivity.obj, and pairs it with one of
 * three adapters. Each adapter puts an "all" row at position 0, so onItemClick maps a tapped row
 * to data index position - 1. A pick sets value, valueShow and returnSort on filterBeans at
 * FilterActivity.cursor, then returns RESULT_CODE_DIR2 and finishes. In SORT mode, a row with
 * sub-levels instead swaps the list to those sub-levels in place.
 */
package com.pelneria.mobile.filter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.pelneria.mobile.commons.BasicListActivity;
import com.pelneria.mobile.commons.json.LFJSONArray;
import com.pelneria.mobile.commons.json.LFJSONException;
import com.pelneria.mobile.commons.json.LFJSONObject;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.utils.Tools;
import com.britenix.lafaso.R;

public class FilterDir2BrandActivity extends BasicListActivity {
	
	private BaseAdapter baseAdapter;
	private LFStretchableListView filterListView;
	private String from = "";
	/**
	 * Data behind the current list in SORT, XILIE and SPEC mode. In SORT mode it is replaced by
	 * the sub-level array each time the user descends, so indexes in onItemClick refer to the list
	 * now shown.
	 */
	private LFJSONArray jsonArr = new LFJSONArray();
	/**
	 * In PRICE mode this is the price object, and its key names are the rows. In SORT mode it is
	 * overwritten with the clicked row's object.
	 */
	private LFJSONObject jsonObj = new LFJSONObject();
	/**
	 * The parent sort item the user last descended into. It starts empty, so tapping the "all" row
	 * at the top level stores ALL, while at a deeper level it stores the parent's id and name.
	 */
	private LFJSONObject jsonObjTemp = new LFJSONObject();
	// Category level currently shown in the sort list
	private int dirNum = 1;

	@Override
	public void handleCreate() {
		// The title is the row's display key with full-width colons, ASCII colons and spaces
		// removed, e.g. "Brand：" becomes "Brand".
		String titleText = FilterActivity.filterBeans.get(FilterActivity.cursor).getKeyShow().replace("：", "").replace(":", "").replace(" ", "");
		setTitleContent(titleText);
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
		// Only filterFrom KEY_FILTER_FROM_BRAND, KEY_FILTER_FROM_SORT and KEY_FILTER_FROM_JINGJIA fill the list. For any other value no adapter is set and from
		// stays "", so clicks are ignored.
		if (FilterActivity.filterFrom == FilterActivity.KEY_FILTER_FROM_BRAND || FilterActivity.filterFrom == FilterActivity.KEY_FILTER_FROM_SORT || FilterActivity.filterFrom == FilterActivity.KEY_FILTER_FROM_JINGJIA) {
			BrandFilterResponse brandFilterResponse = (BrandFilterResponse) FilterActivity.obj;
			if (brandFilterResponse != null) {
				// getExtras() must be non-null here. The "from" extra selects which part of the
				// response feeds the list, and it later decides how taps are handled.
				from = intent.getExtras().getString("from");
				if ("SORT".equals(from)) {
					jsonArr = brandFilterResponse.dirJsonArr;
					baseAdapter = new FilterDir2BrandSortAdapter(this, jsonArr);
					filterListView.setAdapter(baseAdapter);
				} else if("XILIE".equals(from)){
					jsonArr = brandFilterResponse.xilieArr;
					baseAdapter = new FilterDir2BrandAdapter(this, jsonArr, from);
					filterListView.setAdapter(baseAdapter);
				} else if("PRICE".equals(from)){
					jsonObj = brandFilterResponse.priceObj;
					baseAdapter = new FilterDir2BrandPriceAdapter(this, jsonObj);
					filterListView.setAdapter(baseAdapter);
				} else if("SPEC".equals(from)){
					// The index into specBeans is cursor minus one for each of dirJsonArr and
					// xilieArr that is non-empty. E.g. with cursor 3, it reads specBeans index 1
					// when both are non-empty, index 2 when one is, and index 3 when neither is.
					if (brandFilterResponse.dirJsonArr.length() > 0 && brandFilterResponse.xilieArr.length() > 0) {
						jsonArr = brandFilterResponse.specBeans.get(FilterActivity.cursor - 2).getJsonArr();
					} else if (brandFilterResponse.dirJsonArr.length() > 0 && brandFilterResponse.xilieArr.length() <= 0) {
						jsonArr = brandFilterResponse.specBeans.get(FilterActivity.cursor - 1).getJsonArr();
					} else if (brandFilterResponse.dirJsonArr.length() <= 0 && brandFilterResponse.xilieArr.length() > 0) {
						jsonArr = brandFilterResponse.specBeans.get(FilterActivity.cursor - 1).getJsonArr();
					} else {
						jsonArr = brandFilterResponse.specBeans.get(FilterActivity.cursor).getJsonArr();
					}
					baseAdapter = new FilterDir2BrandAdapter(this, jsonArr, from);
					filterListView.setAdapter(baseAdapter);
				}
			}
		}
		return v;
	}
	
	@Override
	protected void customOnClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ("".equals(from) || from == null) {
			return;
		}
		
		if ("SORT".equals(from)) {
			// Row 0 is the "all" row. At the top level jsonObjTemp is still empty, so the pick is
			// ALL. After a descent it holds the parent item, so choosing "all" selects that
			// parent's id and name.
			if (position == 0) {
				if (Tools.jsonObjHasKey(jsonObjTemp, "twondlv") == false && Tools.jsonObjHasKey(jsonObjTemp, "threendlv") == false) {
					FilterActivity.filterBeans.get(FilterActivity.cursor).setValue("ALL");
					FilterActivity.filterBeans.get(FilterActivity.cursor).setValueShow(getResources().getString(R.string.filter_all));
				} else {
					try {
						FilterActivity.filterBeans.get(FilterActivity.cursor).setValue(jsonObjTemp.getString("id"));
						FilterActivity.filterBeans.get(FilterActivity.cursor).setValueShow(jsonObjTemp.getString("name"));
					} catch (LFJSONException e) {
						e.printStackTrace();
					}
				}
				// returnSort is set on both branches above, including when reading the parent's id
				// or name threw.
				FilterActivity.filterBeans.get(FilterActivity.cursor).setReturnSort(from);
				setResult(FilterActivity.RESULT_CODE_DIR2);
				finish();
			} else {
				try {
					// Rows after the first map to jsonArr index position - 1.
					jsonObj = jsonArr.getLFJSONObject(position - 1);
					// A row descends only when its twondlv or threendlv array is non-empty. The
					// array read next depends on dirNum: level 1 reads twondlv and level 2 reads
					// threendlv.
					if ((jsonObj.has("twondlv") && jsonObj.getJSONArray("twondlv").length() > 0) || (jsonObj.has("threendlv") && jsonObj.getJSONArray("threendlv").length() > 0)) {
						jsonObjTemp = jsonObj;
						if (dirNum == 1) {
							jsonArr = jsonObj.getJSONArray("twondlv");
						} else if (dirNum == 2) {
							jsonArr = jsonObj.getJSONArray("threendlv");
						}
						baseAdapter = new FilterDir2BrandSortAdapter(this, jsonArr);
						filterListView.setAdapter(baseAdapter);
						// Counting levels here is what makes the next descent read threendlv
						// instead of twondlv.
						dirNum++;
					} else {
						// On a leaf row, its id becomes the value and its name, with each "|"
						// turned into "-", becomes the shown text; then the screen closes.
						FilterActivity.filterBeans.get(FilterActivity.cursor).setValue(jsonArr.getLFJSONObject(position - 1).getString("id"));
						FilterActivity.filterBeans.get(FilterActivity.cursor).setValueShow(jsonArr.getLFJSONObject(position - 1).getString("name").replace("|", "-"));
						FilterActivity.filterBeans.get(FilterActivity.cursor).setReturnSort(from);
						setResult(FilterActivity.RESULT_CODE_DIR2);
	                    finish();
					}
				} catch (LFJSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// For XILIE, PRICE and SPEC, row 0 sets ALL and every other row writes a single value.
			// Either way the screen closes at the end.
			if (position == 0) {
				FilterActivity.filterBeans.get(FilterActivity.cursor).setValue("ALL");
				FilterActivity.filterBeans.get(FilterActivity.cursor).setValueShow(getResources().getString(R.string.filter_all));
				FilterActivity.filterBeans.get(FilterActivity.cursor).setReturnSort(from);
			} else {
				if ("XILIE".equals(from)) {
					setFilterBeanValue(position - 1, from, "xilieVoId", "xilieVoName");
				} else if ("PRICE".equals(from)) {
					try {
						// PRICE rows are the key names of jsonObj in the order names() returns
						// them, matching FilterDir2BrandPriceAdapter. The value is the key with
						// the text of the above string resource removed, and the shown text is the
						// key with "|" as "-".
						FilterActivity.filterBeans.get(FilterActivity.cursor).setValue(jsonObj.names().get(position - 1).toString().replace(getResources().getString(R.string.above), ""));
						FilterActivity.filterBeans.get(FilterActivity.cursor).setValueShow(jsonObj.names().get(position - 1).toString().replace("|", "-"));
						FilterActivity.filterBeans.get(FilterActivity.cursor).setReturnSort(from);
					} catch (LFJSONException e) {
						e.printStackTrace();
					}
				} else if ("SPEC".equals(from)) {
					setFilterBeanValue(position - 1, from, "specId", "specName");
				}
			}
			setResult(FilterActivity.RESULT_CODE_DIR2);
            finish();
		}
	}
	
	/**
	 * Copies the item at data index position from jsonArr. The field named key becomes the value,
	 * and the field named valueShowKey, with "|" as "-", becomes the shown text. returnSort is set
	 * before the reads, so it stays set even if a read throws.
	 */
	private void setFilterBeanValue(int position, String returnSort, String key, String valueShowKey) {
		FilterActivity.filterBeans.get(FilterActivity.cursor).setReturnSort(returnSort);
		try {
			FilterActivity.filterBeans.get(FilterActivity.cursor).setValue(jsonArr.getLFJSONObject(position).getString(key));
			FilterActivity.filterBeans.get(FilterActivity.cursor).setValueShow(jsonArr.getLFJSONObject(position).getString(valueShowKey).replace("|", "-"));
		} catch (LFJSONException e) {
			e.printStackTrace();
		}
	}

}
