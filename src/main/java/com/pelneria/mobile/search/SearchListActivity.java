package com.pelneria.mobile.search;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.BasicListActivity;
import com.pelneria.mobile.commons.bi.path.BiPath;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.onekeytopay.OneKeyShopCarItem;
import com.pelneria.mobile.commons.onekeytopay.OneKeyToShopCarManager;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.pelneria.mobile.commons.utils.ProductListUtil;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.filter.FilterActivity;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.search.SearchResponse.SearchItem;
import com.pelneria.mobile.viewhistory.db.ViewHistoryBean;
import com.pelneria.mobile.viewhistory.db.ViewHistoryDBManager;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class SearchListActivity extends BasicListActivity implements SearchView.ISearchCallback {
    public static final int IS_MOBILE = 1;//是否是手机
    /** 商品 */
    public static final int PRODUCT_IS_GOODS = 0;
    /** 礼包 */
    public static final int PRODUCT_IS_LIBAO = 3;
    public static final String KEY_INTENT_BRANDID = "brandid";
    public static final String KEY_INTENT_SORTID = "sortid";
    /**
     * The literal "wd" is also used directly in requestData, the filter result, onClickTitleRight
     * and gotoDetail, so this constant and those literals must stay equal.
     */
    public static final String KEY_INTENT_KEYWORD = "wd";
    public static final String RMB_SIGN = "￥";
    /**
     * The adapter is given this same list instance, and setData passes it back again, so clearing
     * or appending here changes what the adapter shows.
     */
    private ArrayList<SearchItem> showdata = new ArrayList<SearchItem>();
    SearchListAdapter seadapter;
    public int pageSize = 20;// 每页的记录数
    /**
     * Reset to 1 when a new query starts, then overwritten by the server's pageNo when each
     * response arrives.
     */
    public int pageNo = 1;// 当前页
    public boolean hasNext = false;// 是否有下页
    String keyWord;// 搜索关建字
    SearchRequest request;// 搜索的request
    SearchRemindRequest remindRequest;// 联想搜索的request
    /**
     * Static, so the price sort direction carries over to later instances of this activity in the
     * same process.
     */
    private static boolean isPriceSeriation = true;
    /**
     * Static, which is why handleCreate resets it to false for each new instance.
     */
    public static boolean menuIsHidden = false;
    private TextView orderby_renqi_tv, orderby_sales_tv, orderby_price_tv,
            orderby_price_down;
    private RelativeLayout orderby_price_layout;
    /**
     * The value is sent as the request's ordertype on sort, refresh and paging, so it must hold
     * one of the codes the server understands.
     */
    private String ordertype = "0";// 排序方式：2、3 价格，5 销量，6 人气
    View titlelay, sortbtnlay;
    private String mTitleText = null;
    private String isRecommend = "0"; // 0不是推荐 1是推荐
    private LinearLayout searchSuggestLayout;// 没有搜索结果页
    /**
     * Starting estimate in pixels (46 dp times density, e.g. 92 px at density 2.0), replaced by
     * the real measured height after the first layout.
     */
    float titlelayHeight = 46 * DeviceUtils.getDensity();
    public int totalCount;// 总记录数
    public int totalPages;// 总页数
    /**
     * Checked in inflateContentViews to scroll back to the top only when a sort tab caused the
     * reload.
     */
    private boolean isSwitchBtn = false;//点击排序按钮时为true,否则为false
    public static final String FROM_SEARCH = "search";
    public int nextPage;
    /**
     * Makes sure the keyword of the very first load is written to search history even without a
     * submit from the inline search box.
     */
    private boolean isFirst = true; //标识是否是搜索页面第一次加载
    public boolean needClearData = false;
    /**
     * Stays null until showRecommendResult finds the inline search box, so every use outside that
     * path checks for null or runs only after it.
     */
    SearchView mSearchView;

    @Override
    public void handleCreate() {
        super.handleCreate();
        // The static flag could still be true from a previous instance whose title bar was hidden.
        menuIsHidden = false;
        setTitleContent(R.string.search_result);
        setTitleRight("");// 初始时隐藏掉头部右侧按钮
        setTitleRightBackground(R.drawable.filter);// 设置筛选按钮

        Intent intent = getIntent();
        if (intent != null) {
            mTitleText = intent.getStringExtra("title");
            keyWord = intent.getStringExtra(KEY_INTENT_KEYWORD);
        }

        //bi
        MALLBI.getInstance(this).page_sousuoshangpinliebiaoye(keyWord);

        // requestData sends a query only when the intent's "from" extra equals FROM_SEARCH;
        // otherwise nothing is loaded here.
        requestData();// 加载数据

        // Title falls back from the "title" extra, to the keyword, to the default search-result
        // string.
        if (mTitleText == null)
            mTitleText = keyWord;

        setTitleContent(mTitleText == null ? getResources().getString(R.string.search_result) : mTitleText);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //bi
        MALLBI.getInstance(this).page_sousuoshangpinliebiaoye(keyWord);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls in requestData, the filter
        // launch and gotoDetail see the new extras.
        setIntent(intent);
        // A repeated keyword, including null compared with null, returns early so the current list
        // is kept as it is.
        if (!TextUtils.equals(intent.getStringExtra(KEY_INTENT_KEYWORD), keyWord)) {
            keyWord = intent.getStringExtra(KEY_INTENT_KEYWORD);
        } else {
            return;
        }

        mTitleText = keyWord;
        setTitleContent(mTitleText == null ? getResources().getString(R.string.search_result) : mTitleText);
        pageNo = 1;
        needClearData = true;
        // requestData builds a fresh request from the new intent, so earlier filter fields are
        // dropped, and it only sends when "from" is "search".
        requestData();
    }

    @Override
    public View initContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layr_searchlist, null, false);
        titlelay = contentView.findViewById(R.id.titlelay);
        sortbtnlay = contentView.findViewById(R.id.sortbtnlay);
        orderby_renqi_tv = (TextView) contentView.findViewById(R.id.orderby_renqi);
        // All three sort controls route through the base class click handling into customOnClick.
        orderby_renqi_tv.setOnClickListener(this);
        orderby_sales_tv = (TextView) contentView.findViewById(R.id.orderby_sales);
        orderby_sales_tv.setOnClickListener(this);
        orderby_price_layout = (RelativeLayout) contentView.findViewById(R.id.orderby_price);
        orderby_price_layout.setOnClickListener(this);
        orderby_price_tv = (TextView) contentView.findViewById(R.id.orderby_price_text);
        orderby_price_down = (TextView) contentView.findViewById(R.id.orderby_price_down);
        searchSuggestLayout = (LinearLayout) contentView.findViewById(R.id.search_suggest_layout);

        //初始时所有排序按钮为未选中状态
        setTabStatusNormal();

        mListView = (LFStretchableListView) contentView.findViewById(R.id.search_listview);
        ((LFStretchableListView) mListView).setPullLoadEnable(true);
        ((LFStretchableListView) mListView).setPullRefreshEnable(true);
        seadapter = new SearchListAdapter(this, showdata);
        setLFListViewCallback(this);
        mListView.setAdapter(seadapter);
        mListView.setOnItemClickListener(this);
        ((LFStretchableListView) mListView).setmLastVisibleMode(true);

        //按下列表时收起软键盘
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (null != mSearchView) {
                        hideSoftInput();
                    }
                }
                // Returning false lets the list still handle the same touch for scrolling and item
                // clicks after the keyboard is hidden.
                return false;
            }
        });


        // The title bar's height is zero before the first layout pass, so its real height is
        // captured here for toUp to animate back to.
        titlelay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // The listener is removed only once a positive height is seen, so layouts that
                // measure zero keep it waiting.
                if (titlelay.getHeight() > 0) {
                    titlelayHeight = (titlelay.getHeight());
                    titlelay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }

        });
        return contentView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that carry no data are ignored whatever the result code is.
        if (data != null) {
            LFLog.log("qiang", "onActivityResult data status : " + data.toString());
            switch (resultCode) {
                // The filter screen's result is recognised by resultCode KEY_FILTER_FROM_SEARCH. A request is created
                // here if none exists yet, because requestData builds one only for launches from
                // search.
                case FilterActivity.KEY_FILTER_FROM_SEARCH:
                    // 筛选
                    if (request == null) {
                        request = new SearchRequest("http://isearch.shop.example/search/iphone_list.jsp");
                    }
                    pageNo = 1;
                    request.brandId = data.getStringExtra("BRAND");
                    request.sort = data.getStringExtra("SORT");
                    request.priceId = data.getStringExtra("PRICE");
                    needClearData = true;
                    // SearchRequest fields are strings, so the int and String values are converted
                    // by concatenating with an empty string.
                    request.ordertype = ordertype + "";
                    request.pagesize = pageSize + "";
                    request.pageno = pageNo + "";
                    // The keyword sent comes from the filter result, while the keyWord field is
                    // left as it was; refresh, sort and paging write keyWord back into request.wd.
                    request.wd = data.getStringExtra("wd");
                    LFLog.log("qiang", "onActivityResult " + request.brandId + "/" + request.sort + "/" + request.priceId + "/" + request.wd);
                    // pageNo was reset to 1 and needClearData set, so this response replaces the
                    // list instead of extending it.
                    DataServer.asyncGetData(request, SearchResponse.class, basicHandler);
                    break;
            }

        }
    }

    /**
     * 将排序按钮恢复为未选中状态
     */
    private void setTabStatusNormal() {
        // Resets all four controls, including the price arrow, so only the tab chosen afterwards
        // looks selected.
        orderby_renqi_tv.setBackgroundResource(R.drawable.common_rectangle_ffffff);
        orderby_sales_tv.setBackgroundResource(R.drawable.common_rectangle_ffffff);
        orderby_price_layout.setBackgroundResource(R.drawable.common_rectangle_ffffff);
        orderby_price_down.setBackgroundResource(R.drawable.common_rectangle_ffffff);
        int normalColor = getResources().getColor(R.color.color_999999);
        orderby_renqi_tv.setTextColor(normalColor);
        orderby_sales_tv.setTextColor(normalColor);
        orderby_price_tv.setTextColor(normalColor);
    }

    @Override
    protected void customOnClick(View v) {
        switch (v.getId()) {
            case R.id.orderby_renqi:

                setTabStatusNormal();
                orderby_renqi_tv.setBackgroundResource(R.drawable.tab_bg_select);
                orderby_renqi_tv.setTextColor(getResources().getColor(R.color.color_333333));
                // Codes follow the ordertype field: 6 popularity, 5 sales, and 2 or 3 for price.
                ordertype = "6";
                isSwitchBtn = true;
                orderdata();

                break;
            case R.id.orderby_sales:
                setTabStatusNormal();
                orderby_sales_tv.setBackgroundResource(R.drawable.tab_bg_select);
                orderby_sales_tv.setTextColor(getResources().getColor(R.color.color_333333));
                ordertype = "5";
                isSwitchBtn = true;
                orderdata();
                break;

            case R.id.orderby_price:
                setTabStatusNormal();
                orderby_price_layout.setBackgroundResource(R.drawable.tab_bg_select);
                orderby_price_tv.setTextColor(getResources().getColor(R.color.color_333333));
                // Each press flips the direction: with the flag true the press sends "2" with the
                // up arrow, and the next press sends "3" with the down arrow.
                if (isPriceSeriation) {
                    orderby_price_down.setBackgroundResource(R.drawable.btn_productlist_up);
                    isPriceSeriation = false;
                    ordertype = "2";

                } else {
                    orderby_price_down.setBackgroundResource(R.drawable.btn_productlist_down);
                    isPriceSeriation = true;
                    ordertype = "3";
                }
                isSwitchBtn = true;
                // orderdata reuses the existing request, so any brand, category or price filter
                // set earlier stays in effect for the new sort.
                orderdata();
                break;

            default:
                break;
        }
    }

    /* 筛选 */
    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // Reuses this activity's own intent object, so FilterActivity receives all original
        // extras; setClass changes the component on that same object.
        Intent intent = getIntent();
        intent.setClass(this, FilterActivity.class);
        // The keyword and the search origin marker are added only for a non-null, non-empty
        // keyword.
        if (!"".equals(keyWord) && null != keyWord) {
            intent.putExtra("wd", keyWord);
            intent.putExtra("KEY_FILTER_FROM", FilterActivity.KEY_FILTER_FROM_SEARCH);
        }

        //bi
        MALLBI.getInstance(this).event_sousuojieguoliebiaoshaixuan(keyWord);
        // The request code is the same value that onActivityResult later matches as the result
        // code.
        startActivityForResult(intent, FilterActivity.KEY_FILTER_FROM_SEARCH);
    }

    private void requestData() {
        String from = getIntent().getStringExtra("from");
        if (FROM_SEARCH.equals(from)) {
            // A fresh request is built on each call, so no filter fields from an earlier query
            // carry over.
            request = new SearchRequest("http://isearch.shop.example/search/iphone_list.jsp");
            request.pagesize = pageSize + "";
            // keyWord is read again from the intent, so a value set by the inline search is
            // replaced here.
            keyWord = getIntent().getStringExtra("wd");
            request.ordertype = ordertype + "";
            request.wd = keyWord;
            LFLog.log("qiang", "enter searchlist key word and key word is " + request.wd);
            DataServer.asyncGetData(request, SearchResponse.class, basicHandler);
        }
    }

    /**
     * Assumes request already exists from requestData or the filter result, since it only updates
     * fields on it.
     */
    private void orderdata() {
        pageNo = 1;
        needClearData = true;
        request.ordertype = ordertype + "";
        request.pagesize = pageSize + "";
        request.wd = keyWord;
        request.pageno = pageNo + "";

        MALLBI.getInstance(this).event_dianjisousuoliebiaoyeshaixuanwancheng(request.wd, ordertype);

        DataServer.asyncGetData(request, SearchResponse.class, basicHandler);

    }

    private void loadNextPage() {
        isSwitchBtn = false;//加载下一页数据，isSwitchBtn设为false
        needClearData = false;
        request.pagesize = pageSize + "";

        // Concatenation evaluates left to right, so pageNo 2 gives the integer 3 and then "3";
        // pageNo itself changes only when the response reports its page.
        request.pageno = pageNo + 1 + "";
        request.ordertype = ordertype + "";
        request.wd = keyWord;
        DataServer.asyncGetData(request, SearchResponse.class, basicHandler);
    }

    /**
     * 设置promotionsStatus字段的促销标
     *
     * @param status 1买赠 '2直降','7现货',3折扣，4满减，5满赠，6礼包
     */
    private void setPromotionsStatus(TextView view, int status) {
        LFLog.log("qiang", "search promotionstatus : " + status);
        // getView sets the badge VISIBLE before calling here, so the default case hiding it does
        // not leave recycled rows hidden for the next item.
        switch (status) {
            case 1:
                view.setText(getString(R.string.maizeng));
                break;
            case 2:
                view.setText(getString(R.string.zhijiang));
                break;
            case 7:
                view.setText(getString(R.string.xianshi));
                break;
            case 3:
                view.setText(getString(R.string.zhekou1));
                break;
            case 4:
                view.setText(getString(R.string.manjian));
                break;
            case 5:
                view.setText(getString(R.string.manzeng));
                break;
            case 6:
                view.setText(getString(R.string.libao));
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void inflateContentViews(Object obj) {
        ((LFStretchableListView) mListView).setDividerHeight(DPUtil.dip2px(this, 1));
        ((LFStretchableListView) mListView).setDivider(getResources().getDrawable(R.drawable.linerepeat));
        // The base class handles the response first; the list update below runs only for
        // SearchResponse objects.
        super.inflateContentViews(obj);
        if (obj instanceof SearchResponse) {
            // Clearing happens before the items check, so a failed response still empties the list
            // when a new query was requested.
            if (needClearData)
                showdata.clear();
            SearchResponse searchres = (SearchResponse) obj;
            if (searchres.items != null) {
                isRecommend = searchres.isRecommend;
                hasNext = searchres.hasNext;
                totalPages = searchres.totalPages;
                nextPage = searchres.nextPage;
                // Paging state is taken from the server rather than counted locally, so more()
                // compares against what the server last returned.
                pageNo = searchres.pageNo;
                totalCount = searchres.totalCount;
                LFLog.log("qiang", "return search is tuijian " + isRecommend);
                // In recommendation mode load-more is switched off whatever hasNext says, and the
                // title is blanked because the suggestion panel takes its place.
                if (isRecommendResult()) {
                    setTitleContent("");
                    showRecommendResult();
                    setPullRefreshEnable(true);
                    setPullLoadEnable(false);
                } else {
                    //记录搜索历史的条件：第一次加载时和用户手动点击了搜索按钮
                    if (isFirst || (null != mSearchView && mSearchView.getSubmitFlag())) {
                        isFirst = false;
                        if (null != mSearchView)
                            mSearchView.setSubmitFlag(false);
                        ContentValues cv = new ContentValues();
                        cv.put("searchkey", keyWord.trim());
                        cv.put("createtime", System.currentTimeMillis());
                        SearchHistoryOperateManager.insertDate(DataServer.getLFApplication(), cv);
                    }

                    showSearchResult();
                    // Load-more is enabled only while the server reports another page;
                    // pull-to-refresh stays on in both cases.
                    if (hasNext) {
                        setPullRefreshEnable(true);
                        setPullLoadEnable(true);
                    } else {
                        setPullRefreshEnable(true);
                        setPullLoadEnable(false);
                    }

                    // Restores the keyword title that the recommendation branch clears.
                    setTitleContent(mTitleText);

                }
                // Runs after any clear above, so a first page replaces the list and later pages
                // append to it.
                showdata.addAll(searchres.items);
                seadapter.setData(showdata);
                seadapter.notifyDataSetChanged();
                mListView.setVisibility(View.VISIBLE);

                // 切换排序后回到列表顶部
                if (isSwitchBtn) {
                    mListView.smoothScrollToPosition(0);
                    mListView.invalidate();
                }
            } else {
                // A response whose items are null is treated as a failure: the list is hidden and
                // the server's error message is shown.
                mListView.setVisibility(View.GONE);
                showErrorDialog(searchres.getErrMsg());
                //bi 请求失败
                MALLBI.getInstance(this).page_suosouqingqiushibai(keyWord);
            }
        }
    }

    @Override
    public void onRefresh(View view) {
        super.onRefresh(view);
        isSwitchBtn = false;//下拉刷新，isSwitchBtn设为false
        needClearData = true;
        // Refresh restarts at page 1 but keeps the current sort and any filter fields already on
        // the request.
        pageNo = 1;
        request.ordertype = ordertype + "";
        request.pageno = pageNo + "";
        request.wd = keyWord;
        request.pagesize = pageSize + "";
        //bi点击下拉刷新
        MALLBI.getInstance(this).event_dianjishuaxin();

        DataServer.asyncGetData(request, SearchResponse.class, basicHandler);
    }

    @Override
    public void more(View view) {
        super.more(view);
        // Example: hasNext true, pageNo 2, totalPages 5 loads page 3; at pageNo 5 of 5, or with
        // totalPages 0, the loading footer is simply stopped.
        if (hasNext && totalPages > 0 && pageNo < totalPages) {
            loadNextPage();
        } else {
            stopLoadMore();
        }
    }

    @Override
    public void toDown(View view) {
        if (isRecommendResult() || menuIsHidden) {
            return;
        }
        // On the first page, when every result is already on screen (e.g. totalCount 10 and last
        // visible position 10), the title bar stays put.
        if (mListView.getLastVisiblePosition() + 1 > totalCount && pageNo <= 1) {
            return;
        }
        if (!isRecommendResult()) {
            // Slides the title bar from its measured height down to zero.
            hideOrShowView(titlelay.getMeasuredHeight(), 0, titlelay);
        }
        hideBottomMenu();
        menuIsHidden = true;
    }

    @Override
    public void toUp(View view) {
        if (isRecommendResult() || !menuIsHidden) {
            return;
        }
        if (!isRecommendResult()) {
            // Animates back to titlelayHeight, which holds the real height once the layout
            // listener has run.
            hideOrShowView(titlelay.getMeasuredHeight(), titlelayHeight, titlelay);
        }
        showBottomMenu();
        menuIsHidden = false;
    }

    public void gotoDetail(long pid, String activityStatus) {
        LFLog.log("qiang", "forword detail page : product id ->  " + pid);
        Intent intent = new Intent();
        // 取出intent中传进来的BiPath，继续传入下一级。
        Intent mIntent = getIntent();
        if (null != mIntent) {
            BiPath mBi = (BiPath) mIntent.getSerializableExtra("bipath");
            Bundle bun = new Bundle();
            bun.putSerializable("bipath", mBi);
            intent.putExtras(bun);
        }

        intent.setClass(this, ProductDetailActivity.class);

        // The detail URL is the product-detail base from LFProperty followed by the product id.
        intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_PRODUCTDETAIL + pid);
        intent.putExtra("wd", keyWord);
        intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, getResources().getString(R.string.productdetail));
        MALLBI.getInstance(this).event_dianjijinruputongshangpinxiangqing(String.valueOf(pid), keyWord, activityStatus);
        startActivity(intent);
    }

    /**
     * 记录浏览历史
     */
    public void recordHistory(SearchItem item) {
        ViewHistoryDBManager manager = ViewHistoryDBManager.getInstance(this);
        int type = PRODUCT_IS_GOODS;
        // The gift type here depends on promotionsStatus being 6, while onItemClick decides gift
        // routing from isSpree.
        if (6 == item.promotionsStatus) {
            type = PRODUCT_IS_LIBAO;
        }
        ViewHistoryBean bean = new ViewHistoryBean(String.valueOf(item.id), item.name, item.url,
                item.marketPrice, item.salePrice, String.valueOf(item.evaluation), item.star, type);
        manager.insert(bean);
    }


    /**
     * 是否为推荐结果
     */
    private boolean isRecommendResult() {
        // The literal comes first, so a null isRecommend counts as not recommended.
        return "1".equals(isRecommend);
    }

    /**
     * 显示无搜索结果页面
     */
    private void showRecommendResult() {
        MALLBI.getInstance(this).page_suosoumeiyoujieguoye(keyWord);

        sortbtnlay.setVisibility(View.GONE);
        mTitleRight_tv.setVisibility(View.INVISIBLE);
        View suggestView = getLayoutInflater().inflate(R.layout.search_suggest, null);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Old content is removed first so repeated recommendation responses do not stack
        // suggestion panels.
        searchSuggestLayout.removeAllViews();
        searchSuggestLayout.addView(suggestView, mLayoutParams);
        searchSuggestLayout.setVisibility(View.VISIBLE);
        mSearchView = null;
        // The search box lives inside the suggestion layout just added, so this lookup only finds
        // it after addView.
        mSearchView = (SearchView) findViewById(R.id.search_suggest_input);
        mSearchView.setSearchStyle();
        // Sends the box's search and voice actions to OnSearchBtn and OnVoiceBtn below.
        mSearchView.setSearchListener(SearchListActivity.this);
        mSearchView.setKeyWordContent(keyWord);
    }

    /**
     * 显示有搜索结果页面
     */
    private void showSearchResult() {
        sortbtnlay.setVisibility(View.VISIBLE);
        mTitleRight_tv.setVisibility(View.VISIBLE);
        // mSearchView keeps its reference after these views are removed, so inflateContentViews
        // can still read its submit flag.
        searchSuggestLayout.removeAllViews();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideSoftInput();
        return super.onTouchEvent(event);
    }

    @Override
    public void OnSearchBtn(String keyword, int searchType) {

        // keyWord is overwritten even for an empty entry, before the emptiness check that shows
        // the toast.
        keyWord = keyword;

        if (null != keyword && !"".equals(keyword)) {
            mBiPath.NIid = keyword;
            switch (searchType) {
                case SearchActivity.BUTTON_SEARCH: //手动
                    MALLBI.getInstance(this).event_dianjisousuo(keyword);
                    break;
                case SearchActivity.LIANXIANGCI_SEARCH: //联想词
                    MALLBI.getInstance(this).event_dianjisousuolianxiangci(keyword);
                    break;
            }

            // Marks this query as user-submitted so inflateContentViews records it in search
            // history when results arrive.
            mSearchView.setSubmitFlag(true);
            mTitleText = keyword;
            needClearData = true;
            request.pagesize = pageSize + "";
            request.wd = keyword;
            // Sends order type "1" for this query only; the ordertype field and the tab highlight
            // stay unchanged.
            request.ordertype = "1";
            LFLog.log("qiang", "enter searchlist key word and key word is " + request.wd);
            DataServer.asyncGetData(request, SearchResponse.class, basicHandler);
        } else {
            Toast.makeText(this, R.string.search_empty, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void OnVoiceBtn() {
        // 语音
        mSearchView.OnVoiceBtn();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The click position is used directly as the adapter index.
        SearchItem item = (SearchItem) seadapter.getItem(arg2);
        // History is written before navigating, for both gift and normal items.
        recordHistory(item);
        if (item.isSpree == PRODUCT_IS_LIBAO) {
            //礼包
            Intent intent = getIntent();
            intent.setClass(this, ProductDetailActivity.class);
            intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_BEAUTIFUL + item.id);
            intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, getResources().getString(R.string.gift_name));
            //bi
            MALLBI.getInstance(this).event_dianjijinrulibaoshangpinxiangqing(String.valueOf(item.id), keyWord);
            startActivity(intent);
        } else {
            gotoDetail(item.id, String.valueOf(item.mbstatus));
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Adds nothing of its own; messages are handled by the base class.
        super.handleMessage(msg);
    }

    /**
     * SearchListActivity 的Adapter
     *
     */
    class SearchListAdapter extends BaseAdapter {
        /**
         * Used both for inflating rows and for string formatting, and passed on to the one-key
         * cart manager.
         */
        private BasicActivity mContext;
        private ArrayList<SearchItem> datas;

        public SearchListAdapter(BasicActivity context, ArrayList<SearchItem> datas) {
            mContext = context;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        public void setData(ArrayList<SearchItem> datas) {
            this.datas = datas;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The product id doubles as the row id.
            return datas.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // New rows cache their child views in a ViewHolder tag, so recycled rows skip the
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layr_productlist_item, null, false);
                mViewHolder = new ViewHolder();
                mViewHolder.btntype = (TextView) convertView.findViewById(R.id.plist_item_image_btntype);
                mViewHolder.img = (ImageView) convertView.findViewById(R.id.plist_item_image);
                mViewHolder.arrow = (ImageView) convertView.findViewById(R.id.plist_item_arrow);
                mViewHolder.name = (TextView) convertView.findViewById(R.id.plist_item_name);
                mViewHolder.highname = (TextView) convertView.findViewById(R.id.plist_item_high_name);
                mViewHolder.lfprice = (TextView) convertView.findViewById(R.id.plist_item_lfprice);
                mViewHolder.marketprice = (TextView) convertView.findViewById(R.id.plist_item_marketprice);
                mViewHolder.marketPriceLabel = (TextView) convertView.findViewById(R.id.plist_item_marketprice_text);
                mViewHolder.commonts = (TextView) convertView.findViewById(R.id.plist_item_commensnum);
                mViewHolder.mbstatus = (ImageView) convertView.findViewById(R.id.plist_item_mbstatus);
                mViewHolder.oneKey2Shopcar = (ImageView) convertView.findViewById(R.id.onekeytoshopcar);
                mViewHolder.oneKey2ShopcarClickArea = (LinearLayout) convertView.findViewById(R.id.onekeytoshopcar_area);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final SearchItem item = datas.get(position);
            mViewHolder.name.setText(Tools.replaceAllBlack(item.name));

            if (!TextUtils.isEmpty(Tools.replaceAllBlack(item.promotionsName))) {
                mViewHolder.highname.setVisibility(View.VISIBLE);
                mViewHolder.highname.setText(Tools.replaceAllBlack(item.promotionsName));
            } else {
                mViewHolder.highname.setVisibility(View.GONE);
            }

            // Status 1 shows no badge; other codes go through setPromotionsStatus, which hides the
            // badge for unknown values.
            if (1 == item.promotionsStatus) {
                mViewHolder.btntype.setVisibility(View.GONE);
            } else {
                mViewHolder.btntype.setVisibility(View.VISIBLE);
                setPromotionsStatus(mViewHolder.btntype, item.promotionsStatus);
            }
            if (1 == item.mbstatus) {
                mViewHolder.mbstatus.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mbstatus.setVisibility(View.GONE);
            }
            mViewHolder.marketPriceLabel.setVisibility(View.GONE);
            // setFlags replaces the paint's flags, so anti-aliasing is set again alongside the
            // strike-through for the line price.
            mViewHolder.marketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
            // The line price comes back as a string and is parsed before formatting, e.g. "199"
            // becomes the currency sign plus the formatted amount.
            mViewHolder.marketprice.setText(RMB_SIGN + Tools.moneyFormat(Double.parseDouble(ProductListUtil.getLinePrice(item))));
            mViewHolder.marketprice.setVisibility(View.VISIBLE);
            // Recommendation rows hide the sales count; normal rows hide the arrow and show the
            // count built from item.evaluation.
            if (isRecommendResult()) {
                mViewHolder.commonts.setVisibility(View.GONE);
            } else {
                mViewHolder.arrow.setVisibility(View.GONE);
                mViewHolder.commonts.setVisibility(View.VISIBLE);
                mViewHolder.commonts.setText(mContext.getString(R.string.sales_no_sun, item.evaluation));
            }

            // The sale price line is shown only when the item has a non-empty salePrice.
            if (!TextUtils.isEmpty(item.salePrice)) {
                mViewHolder.lfprice.setText(RMB_SIGN + Tools.moneyFormat(Double.parseDouble(item.salePrice)));
                mViewHolder.lfprice.setVisibility(View.VISIBLE);

            } else {
                mViewHolder.lfprice.setVisibility(View.GONE);
            }

            // 一键购物车
            if (TextUtils.isEmpty(item.skuNum)) {
                mViewHolder.oneKey2Shopcar.setVisibility(View.GONE);
                mViewHolder.oneKey2ShopcarClickArea.setOnClickListener(null);
            } else {
                mViewHolder.oneKey2Shopcar.setVisibility(View.VISIBLE);
                mViewHolder.oneKey2ShopcarClickArea.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The cart item is built from this row's final item, and the mbstatus
                        // value 1 becomes a true flag.
                        OneKeyToShopCarManager.getInstance().onekeyToShop(mContext, new OneKeyShopCarItem(String.valueOf(item.id), item.skuids, item.skuNum, item.name, item.salePrice, item.url, item.mbstatus == 1 ? true : false));
                    }
                });
            }
            // The product image is loaded from item.url into the row on every bind.
            LoadImageUtils.attachImage(mViewHolder.img, item.url, false, false, false);
            return convertView;
        }

    }

    /**
     * Holds one row's child views so getView can fill a recycled row without looking them up
     * again.
     */
    class ViewHolder {
        TextView btntype, name, highname, lfprice, marketprice, commonts, marketPriceLabel;
        ImageView img, arrow, mbstatus, oneKey2Shopcar;
        LinearLayout oneKey2ShopcarClickArea;
    }

}
