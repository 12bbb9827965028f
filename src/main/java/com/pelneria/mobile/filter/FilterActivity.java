/*
 * Filter-options screen: handleCreate picks a request from the entry point in the intent, and the
 * parsed reply arrives in inflateContentViews. There it is stored in obj and turned into
 * FilterBean rows in filterBeans, which FilterAdapter displays. Tapping a row records its position
 * in cursor and opens a second-level screen; on return the list is redrawn. Reset rebuilds the
 * rows from obj, and the title's right button packs the chosen values into a result intent keyed
 * by each row's returnSort and finishes. filterFrom, filterBeans, obj and cursor are static, so
 * this state belongs to the class rather than to one activity instance.
 */
package com.pelneria.mobile.filter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicListActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.json.LFJSONArray;
import com.pelneria.mobile.commons.json.LFJSONException;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.filter.bean.FilterBean;
import com.pelneria.mobile.filter.bean.SpecBean;
import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * @description 筛选首页
 */
public class FilterActivity extends BasicListActivity {

    /**
     * A row whose value equals ALL is left out of the result in onClickTitleRight.
     */
    public static final String ALL = "ALL";// 全部
    /**
     * SORT, BRAND, XILIE, SPEC and PRICE are the returnSort tags given to FilterBean. Every tag
     * except SPEC becomes an extra key in the result intent; SPEC values are joined into a single
     * extra.
     */
    public static final String SORT = "SORT";
    public static final String BRAND = "BRAND";
    /** 系列 */
    public static final String XILIE = "XILIE";
    /** 规格、特色 */
    public static final String SPEC = "SPEC";
    public static final String PRICE = "PRICE";
    /**
     * Of these JSON keys, only SPEC_SHOW_KEY and XILIE_SHOW_KEY are read in this class, to take
     * the labels shown in row summaries.
     */
    public static final String SPEC_RETURN_KEY = "specId";
    public static final String SPEC_SHOW_KEY = "specName";
    public static final String XILIE_RETURN_KEY = "xilieVoId";
    public static final String XILIE_SHOW_KEY = "xilieVoName";

    FilterAdapter filterAdapter;
    Intent intentFrom;
    public static final String KEY_FILTER_FROM = "KEY_FILTER_FROM";
    // 数据将返回给上一层的标示:从品牌入口
    public static final int KEY_FILTER_FROM_BRAND = 1;
    // 从搜索入口
    public static final int KEY_FILTER_FROM_SEARCH = 2;
    public static final int KEY_FILTER_FROM_CUSTOM = 3;
    // 从分类入口
    public static final int KEY_FILTER_FROM_SORT = 4;
    // 从竞价专场入口
    public static final int KEY_FILTER_FROM_JINGJIA = 5;

    /** 返回二级页面结果标志 */
    public static final int RESULT_CODE_DIR2 = 20;
    /** 用标志位区分返回数据来自哪里 */
    public static int filterFrom = KEY_FILTER_FROM_BRAND;

    /**
     * The one list the adapter shows. It is cleared and refilled rather than replaced, so an
     * adapter built on it sees the new rows after notifyDataSetChanged.
     */
    public static ArrayList<FilterBean> filterBeans = new ArrayList<FilterBean>();

    public static final String KEY_FILTER_BRANDID = "filter_brandid";
    // sortId
    public static final String KEY_FILTER_SORTID = "filter_sortid";
    /** 全局变量是要传递到二级页面的data */
    public static Object obj;
    /**
     * Position of the last tapped row, set in onItemClick before the second-level screen opens.
     */
    public static int cursor;

    /**
     * Stays null for the custom entry point, where no request is sent.
     */
    FilterRequest frequest;

    View resetTV;
    View saveTV;

    /**
     * Brand sends brandId, jingjia sends brandId and sort, and sort sends sort; all three are
     * parsed as BrandFilterResponse. Search sends wd to its own endpoint and is parsed as
     * SearchFilterResponse. The custom entry point sends nothing.
     */
    @Override
    public void handleCreate() {
        MALLBI.getInstance(this).page_shaixuanye();
        setTitleContent(R.string.filter_options);
        intentFrom = getIntent();
        // A missing extra yields -1, which matches no case, so no request is made.
        filterFrom = intentFrom.getIntExtra(KEY_FILTER_FROM, -1);
        switch (filterFrom) {
            case KEY_FILTER_FROM_BRAND:
                frequest = new FilterRequest(LFProperty.FILTER_INTERT_OPTIONS);
                frequest.brandId = intentFrom.getStringExtra(KEY_FILTER_BRANDID);
                DataServer.asyncGetData(frequest, BrandFilterResponse.class, basicHandler);
                break;
            case KEY_FILTER_FROM_JINGJIA:
                frequest = new FilterRequest(LFProperty.FILTER_INTERT_OPTIONS);
                frequest.brandId = intentFrom.getStringExtra(KEY_FILTER_BRANDID);
                frequest.sort = intentFrom.getStringExtra(KEY_FILTER_SORTID);
                DataServer.asyncGetData(frequest, BrandFilterResponse.class, basicHandler);
                break;
            case KEY_FILTER_FROM_CUSTOM:
                break;
            case KEY_FILTER_FROM_SORT:
                frequest = new FilterRequest(LFProperty.FILTER_INTERT_OPTIONS);
                frequest.sort = intentFrom.getStringExtra(KEY_FILTER_SORTID);
                DataServer.asyncGetData(frequest, BrandFilterResponse.class, basicHandler);
                break;
            case KEY_FILTER_FROM_SEARCH:

                frequest = new FilterRequest("http://search.example/search/iphone_filter.jsp");
                frequest.wd = intentFrom.getExtras().getString("wd");
                DataServer.asyncGetData(frequest, SearchFilterResponse.class, basicHandler);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Logs the page event again each time the activity returns from being stopped, for example
        // after a second-level screen closes.
        MALLBI.getInstance(this).page_shaixuanye();
    }

    @Override
    public View initContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter, null, false);
        View titlelay = contentView.findViewById(R.id.filter_titlelay);
        TextView right2TV = (TextView) titlelay.findViewById(R.id.title_right2);
        // title_right2 is relabelled as the reset button, and only it gets touch and click
        // listeners here; saveTV is kept so it can be hidden when there are no options.
        right2TV.setText(getResources().getString(R.string.filter_reset));
        this.saveTV = titlelay.findViewById(R.id.title_right);
        this.resetTV = titlelay.findViewById(R.id.title_right2);
        resetTV.setOnTouchListener(this);
        resetTV.setOnClickListener(this);

        LinearLayout listViewLayout = (LinearLayout) contentView.findViewById(R.id.listview_layout);
        mListView = (LFStretchableListView) listViewLayout.findViewById(R.id.filter_listview);

        this.setLFListViewCallback(this);
        // Pull refresh is turned off; options are requested only in handleCreate.
        this.setPullRefreshEnable(false);
        // A ColorDrawable of 0 is fully transparent, so rows show no selector highlight.
        mListView.setSelector(new ColorDrawable(0));
        mListView.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dims the reset button to alpha 127 while pressed and restores 255 on up or cancel.
        // Handling cancel means the button does not stay dim when the finger slides off. The event
        // is then passed to the superclass.
        if (v == this.resetTV) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.setViewAlpha(v, 127);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.setViewAlpha(v, 255);
            }
        }
        return super.onTouch(v, event);
    }

    @Override
    protected void customOnClick(View v) {
        switch (v.getId()) {
            case R.id.title_right2:
                // Reset discards the current beans and rebuilds fresh ones from the stored
                // response. Both the entry point and the object's type are checked, so a response
                // of the other kind is never converted.
                filterBeans.clear();
                if (KEY_FILTER_FROM_SEARCH == filterFrom && obj instanceof SearchFilterResponse) {
                    searchFilterResponseToBeans((SearchFilterResponse) obj);
                } else if (KEY_FILTER_FROM_SEARCH != filterFrom && obj instanceof BrandFilterResponse) {
                    brandFilterResponseToBeans((BrandFilterResponse) obj);
                }
                // The adapter may not exist yet, for example when inflateContentViews hid the list
                // without building one.
                if (filterAdapter == null) {
                    filterAdapter = new FilterAdapter(this, filterBeans);
                    mListView.setAdapter(filterAdapter);
                }
                filterAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onClickTitleRight(View v) {
        Intent intent = new Intent();
        // Rows with value ALL are skipped. SPEC values are joined with "|" and the trailing "|" is
        // removed: values 12 and 15 give SPEC = "12|15". Every other row puts its value under its
        // returnSort key, so a later row with the same key overwrites an earlier one.
        StringBuilder specValue = new StringBuilder("");
        for (FilterBean filterBean : filterBeans) {
            if (ALL.equals(filterBean.getValue())) {
                continue;
            } else {
                if (SPEC.equals(filterBean.getReturnSort())) {
                    if (filterBean.getValue() != null) {
                        specValue.append(filterBean.getValue()).append("|");
                    }
                } else {
                    intent.putExtra(filterBean.getReturnSort(), filterBean.getValue());
                }
            }
        }
        if (specValue != null && !"".equals(specValue.toString())) {
            specValue.deleteCharAt(specValue.length() - 1);
            intent.putExtra(SPEC, specValue.toString());
        }

        // The result code equals the entry-point constant, and search also echoes back wd. The
        // custom entry point sets no result before finishing.
        switch (filterFrom) {
            case KEY_FILTER_FROM_BRAND:
                setResult(KEY_FILTER_FROM_BRAND, intent);
                break;
            case KEY_FILTER_FROM_SEARCH:
                intent.putExtra("wd", intentFrom.getExtras().getString("wd"));
                setResult(KEY_FILTER_FROM_SEARCH, intent);
                break;
            case KEY_FILTER_FROM_SORT:
                setResult(KEY_FILTER_FROM_SORT, intent);
                break;
            case KEY_FILTER_FROM_JINGJIA:
                setResult(KEY_FILTER_FROM_JINGJIA, intent);
                break;
        }
        this.finish();
    }

    @Override
    protected void inflateContentViews(Object obj) {
        filterBeans.clear();
        // Stored before the checks below, so reset can rebuild rows from the same response.
        FilterActivity.obj = obj;
        if (obj instanceof SearchFilterResponse && ((SearchFilterResponse) obj).code == 0) {
            searchFilterResponseToBeans((SearchFilterResponse) obj);
            filterAdapter = new FilterAdapter(this, filterBeans);
            mListView.setAdapter(filterAdapter);
        } else if (obj instanceof BrandFilterResponse && ((BrandFilterResponse) obj).code == 0) {
            try {
                // A brand response also needs a non-empty first data element; otherwise the list
                // is hidden along with the save and reset buttons.
                if (((BrandFilterResponse) obj).jsonArr != null
                        && ((BrandFilterResponse) obj).jsonArr.length() >= 1
                        && ((BrandFilterResponse) obj).jsonArr.getLFJSONObject(0).length() >= 1) {
                    brandFilterResponseToBeans((BrandFilterResponse) obj);
                    filterAdapter = new FilterAdapter(this, filterBeans);
                    mListView.setAdapter(filterAdapter);
                } else {
                    mListView.setVisibility(View.GONE);
                    if (this.saveTV != null)
                        this.saveTV.setVisibility(View.INVISIBLE);
                    if (this.resetTV != null)
                        this.resetTV.setVisibility(View.INVISIBLE);
                }
            } catch (LFJSONException e) {
                // A failure reading the first element is only logged, and the list is neither
                // filled nor hidden.
                e.printStackTrace();
            }
        } else {
            mListView.setVisibility(View.GONE);
            if (this.saveTV != null)
                this.saveTV.setVisibility(View.INVISIBLE);
            if (this.resetTV != null)
                this.resetTV.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent();
        // The tapped row's returnSort goes to the second-level screen as "from". Search opens the
        // search screen; brand, sort and jingjia open the brand screen; custom opens nothing.
        cursor = position;
        if (filterFrom == KEY_FILTER_FROM_SEARCH) {
            intent.setClass(FilterActivity.this, FilterDir2SearchActivity.class);
            intent.putExtra("from", filterBeans.get(position).getReturnSort());
            startActivityForResult(intent, RESULT_CODE_DIR2);
        } else if (filterFrom == KEY_FILTER_FROM_BRAND || filterFrom == KEY_FILTER_FROM_SORT || filterFrom == KEY_FILTER_FROM_JINGJIA) {
            intent.setClass(FilterActivity.this, FilterDir2BrandActivity.class);
            intent.putExtra("from", filterBeans.get(position).getReturnSort());
            startActivityForResult(intent, RESULT_CODE_DIR2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored; the rows are redrawn from filterBeans so changes
        // made while the second-level screen was open become visible.
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one row each for sort, brand and price when the array is non-empty. Each summary is the
     * "all" label, then the names of up to the first three elements, each followed by the
     * separator. With separator S and names a, b, c, d, the summary is "all" S a S b S c.
     */
    private void searchFilterResponseToBeans(SearchFilterResponse sfr) {
        final String filter_xiegang = getResources().getString(R.string.filter_xiegang);
        final String filter_all = getResources().getString(R.string.filter_all) + filter_xiegang;

        if (sfr.sortArr != null && sfr.sortArr.length() > 0) {
            StringBuilder dirStr = new StringBuilder("");
            dirStr.append(filter_all);
            int arrSize = sfr.sortArr.length();
            // Loops min(arrSize, 3) times, so an array of 2 yields two names.
            for (int i = 0; i < (3 > arrSize ? arrSize : 3); i++) {
                try {
                    // An element that fails to read is logged and skipped, and the later names are
                    // still appended.
                    dirStr.append(sfr.sortArr.getLFJSONObject(i).getString("name")).append(filter_xiegang);
                } catch (LFJSONException e) {
                    e.printStackTrace();
                }
            }
            // Removes one character, which is the trailing separator when the separator is one
            // character long.
            dirStr.deleteCharAt(dirStr.length() - 1);
            filterBeans.add(new FilterBean(getResources().getString(R.string.filter_sort), dirStr.toString(), SORT));
        }

        if (sfr.brandArr != null && sfr.brandArr.length() > 0) {
            StringBuilder dirStr = new StringBuilder("");
            dirStr.append(filter_all);
            int arrSize = sfr.brandArr.length();
            for (int i = 0; i < (3 > arrSize ? arrSize : 3); i++) {
                try {
                    dirStr.append(sfr.brandArr.getLFJSONObject(i).getString("name")).append(filter_xiegang);
                } catch (LFJSONException e) {
                    e.printStackTrace();
                }
            }
            dirStr.deleteCharAt(dirStr.length() - 1);
            filterBeans.add(new FilterBean(getResources().getString(R.string.filter_brand), dirStr.toString(), BRAND));
        }

        if (sfr.priceArr != null && sfr.priceArr.length() > 0) {
            StringBuilder dirStr = new StringBuilder("");
            dirStr.append(filter_all);
            int arrSize = sfr.priceArr.length();
            for (int i = 0; i < (3 > arrSize ? arrSize : 3); i++) {
                try {
                    dirStr.append(sfr.priceArr.getLFJSONObject(i).getString("name")).append(filter_xiegang);
                } catch (LFJSONException e) {
                    e.printStackTrace();
                }
            }
            dirStr.deleteCharAt(dirStr.length() - 1);
            // In the price summary "|" becomes "-", so a name "100|200" shows as "100-200".
            filterBeans.add(new FilterBean(getResources().getString(R.string.filter_price), dirStr.toString()
                    .replace("|", "-"), PRICE));
        }
    }

    /**
     * Builds rows in this order: sort from direItems names, xilie from XILIE_SHOW_KEY labels, one
     * row per SpecBean with a non-empty array, then price. Each summary uses the same "all" label
     * plus up to three entries.
     */
    private void brandFilterResponseToBeans(BrandFilterResponse bfr) {
        final String filter_xiegang = getResources().getString(R.string.filter_xiegang);
        final String filter_all = getResources().getString(R.string.filter_all) + filter_xiegang;

        if (bfr.dirJsonArr != null && bfr.dirJsonArr.length() > 0) {
            StringBuilder dirStr = new StringBuilder("");
            dirStr.append(filter_all);
            int arrSize = bfr.dirJsonArr.length();
            for (int i = 0; i < (3 > arrSize ? arrSize : 3); i++) {
                try {
                    dirStr.append(bfr.dirJsonArr.getLFJSONObject(i).getString("name")).append(filter_xiegang);
                } catch (LFJSONException e) {
                    e.printStackTrace();
                }
            }
            dirStr.deleteCharAt(dirStr.length() - 1);
            filterBeans.add(new FilterBean(getResources().getString(R.string.filter_sort), dirStr.toString(), SORT));
        }

        if (bfr.xilieArr != null && bfr.xilieArr.length() > 0) {
            StringBuilder dirStr = new StringBuilder("");
            dirStr.append(filter_all);
            int arrSize = bfr.xilieArr.length();
            for (int i = 0; i < (3 > arrSize ? arrSize : 3); i++) {
                try {
                    dirStr.append(bfr.xilieArr.getLFJSONObject(i).getString(XILIE_SHOW_KEY)).append(filter_xiegang);
                } catch (LFJSONException e) {
                    e.printStackTrace();
                }
            }
            dirStr.deleteCharAt(dirStr.length() - 1);
            filterBeans.add(new FilterBean(getResources().getString(R.string.filter_xilie), dirStr.toString(), XILIE));
        }

        if (bfr.specBeans != null && bfr.specBeans.size() > 0) {
            StringBuilder dirStr;

            ArrayList<SpecBean> specBeans = bfr.specBeans;
            for (int i = 0; i < specBeans.size(); i++) {
                // A SpecBean whose array is empty adds no row. Its label is the spec key followed
                // by " ：".
                if (specBeans.get(i).getJsonArr().length() > 0) {
                    dirStr = new StringBuilder("");
                    dirStr.append(filter_all);
                    int arrSize = specBeans.get(i).getJsonArr().length();
                    for (int j = 0; j < (3 > arrSize ? arrSize : 3); j++) {
                        try {
                            dirStr.append(specBeans.get(i).getJsonArr().getLFJSONObject(j).getString(SPEC_SHOW_KEY))
                                    .append(filter_xiegang);
                        } catch (LFJSONException e) {
                            e.printStackTrace();
                        }
                    }
                    dirStr.deleteCharAt(dirStr.length() - 1);
                    filterBeans
                            .add(new FilterBean(specBeans.get(i).getName() + " ：", dirStr.toString(), SPEC));
                }
            }
        }

        if (bfr.priceObj.length() > 0) {
            StringBuilder dirStr = new StringBuilder("");
            dirStr.append(filter_all);
            // Price summaries use the keys of priceItems, not their values, up to three in names()
            // order.
            LFJSONArray priceObjKeyArr = bfr.priceObj.names();
            int arrSize = priceObjKeyArr.length();
            for (int i = 0; i < (3 > arrSize ? arrSize : 3); i++) {
                try {
                    dirStr.append(priceObjKeyArr.get(i)).append(filter_xiegang);
                } catch (LFJSONException e) {
                    e.printStackTrace();
                }
            }
            dirStr.deleteCharAt(dirStr.length() - 1);
            filterBeans.add(new FilterBean(getResources().getString(R.string.filter_price), dirStr.toString()
                    .replace("|", "-"), PRICE));
        }

    }

}
