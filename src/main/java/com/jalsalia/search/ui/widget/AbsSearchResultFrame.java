/*
 * Base layout for a paged search result list. It wires an XListView with pull-to-refresh off and
 * load-more on, binds the adapter supplied by the subclass, and sets up a go-to-mall link and a
 * filter-empty panel. Each page reply goes into onSearchResult. Its status code decides whether
 * rows are replaced or appended, whether load-more stays enabled, and whether the footer hint, the
 * empty panel or a toast appears. Paging listeners, title animation and the floating cart are
 * passed straight through to the list and adapter.
 */
package com.jalsalia.search.ui.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.search.Constants;
import com.jalsalia.search.R;
import com.jalsalia.search.SearchConfig;
import com.jalsalia.search.custom.SearchSupport;
import com.jalsalia.search.listener.IFloatCart;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.jalsalia.search.ui.adapter.AbsSearchListAdapter;
import com.britenix.lafaso.search.ui.widget.xlist.ITitleAnimListener;
import com.britenix.lafaso.search.ui.widget.xlist.XListView;

import java.util.ArrayList;

public abstract class AbsSearchResultFrame extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    private AbsSearchListAdapter  mSearchListAdapter;
    private XListView             mSearchchListView;
    private View                  mGotoMall;
    private View                  mFliterEmptyView;
    private static final int      FIRST_LESS_COUNT = 5;
    private static final int      FIRST_PAGE       = 1;

    public AbsSearchResultFrame(Context context) {
        this(context, null);
    }

    public AbsSearchResultFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsSearchResultFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called once, from onFinishInflate. The returned adapter is kept for the frame's lifetime and
     * receives every page of results.
     */
    protected abstract AbsSearchListAdapter getAdapter();

    /**
     * Must run before any public method here is used, because those methods dereference the list
     * and adapter assigned in this method.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSearchchListView = (XListView) findViewById(R.id.search_list);
        mSearchchListView.setPullRefreshEnable(false);
        mSearchchListView.setPullLoadEnable(true);
        mSearchchListView.setOnItemClickListener(this);
        mSearchchListView.setVerticalScrollBarEnabled(false);

        mSearchListAdapter = getAdapter();
        mSearchchListView.setAdapter(mSearchListAdapter);

        mGotoMall = findViewById(R.id.goto_mall);
        TextView tv = ViewHolderUtil.get(mGotoMall, R.id.goto_mall_tv);
        tv.setText(Html.fromHtml(getResources().getString(R.string.goto_mall)));
        mGotoMall.setOnClickListener(this);

        mFliterEmptyView = findViewById(R.id.fliter_empty);
        TextView empty_tv = (TextView) mFliterEmptyView.findViewById(R.id.empty_tv);
        empty_tv.setText(R.string.search_fliter_empty_tip);
    }

    public void setXListViewListener(XListView.IXListViewListener mIXListViewListener) {
        mSearchchListView.setXListViewListener(mIXListViewListener);
    }

    public void setTitleAimiListener(ITitleAnimListener titleAnimListener) {
        mSearchchListView.setmTitleListener(titleAnimListener);
    }

    public void stopLoadMore() {
        mSearchchListView.stopLoadMore();
    }

    /**
     * Always stops the load-more spinner first. For ERR_OK, page 1 replaces the adapter data and
     * scrolls to the top, and later pages append. Example: a first page of 3 rows shows the mall
     * link and disables load-more, while a first page of 0 or 6 rows leaves load-more on.
     * ERR_LAST_PAGE and ERR_NET_WORK leave the shown rows untouched. ERR_FLITER_EMPTY resets the
     * adapter with the given result, and any other code changes nothing.
     */
    public void onSearchResult(int what, int page, String key, ArrayList<SearchListDataTypeModel> result) {
        stopLoadMore();
        if (what == Constants.ERR_OK) {
            mFliterEmptyView.setVisibility(View.GONE);
            mGotoMall.setVisibility(View.GONE);
            if (page == FIRST_PAGE) {
                /*
                 * 第一页数据小于5条的话，显示更多商品去浏览唯品会。
                 */
                mSearchchListView.setPullLoadEnable(true);
                mSearchchListView.smoothScrollToPosition(0);
                if (result.size() > 0 && result.size() <= FIRST_LESS_COUNT) {
                    mGotoMall.setVisibility(View.VISIBLE);
                    mSearchchListView.setPullLoadEnable(false);
                }
                mSearchListAdapter.resetData(result);
            } else {
                mSearchListAdapter.addData((result));
            }

            /*
             * 已加载的条数达到单页上限时，显示底部提示并允许继续加载
             */
            if ((mSearchListAdapter.getCount() - 1) >= SearchConfig.LIMIT) {
                // Runs after both replace and append. It can re-enable load-more that the
                // short-first-page branch turned off, whenever the adapter count minus one reaches
                // SearchConfig.LIMIT.
                mSearchchListView.setFooterHintTextAndShow(getResources().getString(R.string.xlistview_footer_hint_normal));
                mSearchchListView.setPullLoadEnable(true);
            }
        } else if (what == Constants.ERR_LAST_PAGE) {
            // Load-more is disabled and the list is marked complete; the rows already shown stay
            // as they are.
            mSearchchListView.setPullLoadEnable(false);
            mSearchchListView.setLoadComplete();
            ToastUtils.showLongToast(R.string.xlistview_header_no_more_data);
        } else if (what == Constants.ERR_FLITER_EMPTY) {
            mGotoMall.setVisibility(View.GONE);
            mSearchListAdapter.resetData(result);
            mFliterEmptyView.setVisibility(View.VISIBLE);
            // The keyword is HTML-escaped before it goes into the markup string, so characters
            // such as < or & in the query show literally instead of being parsed by Html.fromHtml.
            String tips = String.format(getContext().getString(R.string.search_fliter_empty_tip_word), key == null ? null : TextUtils.htmlEncode(key));
            TextView empty_tv = (TextView) mFliterEmptyView.findViewById(R.id.empty_tv);
            empty_tv.setText(Html.fromHtml(tips));
            mSearchchListView.setPullLoadEnable(false);
        } else if (what == Constants.ERR_NET_WORK) {
            // 请求失败，提示错误
            mSearchchListView.stopLoadMore();
            ToastUtils.showToast(R.string.sdk_fail_title_1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goto_mall) {
            SearchSupport.goMall(getContext());
        }
    }

    public XListView getXlistView() {
        return mSearchchListView;
    }

    public void setFlowCart(IFloatCart cart) {
        mSearchListAdapter.setFlowCart(cart);
    }
}
