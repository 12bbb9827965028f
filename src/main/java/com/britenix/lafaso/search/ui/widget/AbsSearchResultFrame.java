/*
 * Base layout for a search result page: it holds a paging list view and a subclass-supplied
 * adapter, plus a filter-empty tip and a goto-mall link. onSearchResult receives each page of
 * results and switches on the result code to replace or append rows, turn load-more on or off,
 * show toasts or show the empty tip. The list, adapter and child views are looked up in
 * onFinishInflate, so the delegating setters work only after inflation.
 */
package com.britenix.lafaso.search.ui.widget;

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
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.Constants;
import com.britenix.lafaso.search.SearchConfig;
import com.britenix.lafaso.search.custom.SearchSupport;
import com.britenix.lafaso.search.listener.IFloatCart;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.britenix.lafaso.search.ui.adapter.AbsSearchListAdapter;
import com.britenix.lafaso.search.ui.widget.xlist.ITitleAnimListener;
import com.britenix.lafaso.search.ui.widget.xlist.XListView;

import java.util.ArrayList;

public abstract class AbsSearchResultFrame extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    private XListView mSearchchListView;
    private AbsSearchListAdapter mSearchListAdapter;

    private View mFliterEmptyView;
    private View mGotoMall;
    // 第一页时，如果数据不多，就出去逛逛时刻，否则不出现
    private static final int FIRST_LESS_COUNT = 5;
    /**
     * Page number for a fresh search, whose results replace the adapter contents instead of being
     * appended.
     */
    private static final int FIRST_PAGE = 1;

    public AbsSearchResultFrame(Context context) {
        this(context, null);
    }

    public AbsSearchResultFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsSearchResultFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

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
        TextView gotoMallTv = (TextView) ViewHolderUtil.get(mGotoMall, R.id.goto_mall_tv);
        String htmlTxt = getResources().getString(R.string.goto_mall);
        // The goto-mall string is parsed as HTML, so its markup is rendered instead of shown as
        // text.
        gotoMallTv.setText(Html.fromHtml(htmlTxt));
        mGotoMall.setOnClickListener(this);

        mFliterEmptyView = findViewById(R.id.fliter_empty);
        TextView tv = (TextView) mFliterEmptyView.findViewById(R.id.empty_tv);
        tv.setText(R.string.search_fliter_empty_tip);
    }

    public void setXListViewListener(XListView.IXListViewListener xlistener) {
        mSearchchListView.setXListViewListener(xlistener);
    }

    public void setTitleAimiListener(ITitleAnimListener l) {
        mSearchchListView.setmTitleListener(l);
    }

    public void stopLoadMore() {
        mSearchchListView.stopLoadMore();
    }

    protected abstract AbsSearchListAdapter getAdapter();

    public void onSearchResult(int resultCode, int firstPageNo, String key, ArrayList<SearchListDataTypeModel> result) {
        // Every result code first ends any load-more in progress.
        stopLoadMore();
        if (resultCode == Constants.ERR_OK) {
            mFliterEmptyView.setVisibility(View.GONE);
            mSearchchListView.setVisibility(View.VISIBLE);
            mGotoMall.setVisibility(View.GONE);
            if (firstPageNo == FIRST_PAGE) {
                mSearchchListView.setPullLoadEnable(true);
                mSearchchListView.smoothScrollToPosition(0);
                // 增加出去逛逛功能
                if (result.size() > 0 && result.size() <= FIRST_LESS_COUNT) {
                    mGotoMall.setVisibility(View.VISIBLE);
                    mSearchchListView.setPullLoadEnable(false);
                }
                mSearchListAdapter.resetData(result);
            } else {
                mSearchListAdapter.addData(result);
            }
            // Once the adapter holds more than LIMIT rows (count - 1 >= LIMIT, e.g. 21 rows when
            // LIMIT is 20), the normal footer hint is shown and paging is turned back on,
            // overriding any earlier disable.
            if (mSearchListAdapter.getCount() - 1 >= SearchConfig.LIMIT) {
                mSearchchListView.setFooterHintTextAndShow(getResources().getString(R.string.xlistview_footer_hint_normal));
                mSearchchListView.setPullLoadEnable(true);
            }

        } else if (resultCode == Constants.ERR_LAST_PAGE) {
            // Paging stays off until a later first page turns it back on.
            mSearchchListView.setPullLoadEnable(false);
            mSearchchListView.setLoadComplete();
            ToastUtils.showLongToast(R.string.xlistview_header_no_more_data);
        } else if (resultCode == Constants.ERR_FLITER_EMPTY) {
            mGotoMall.setVisibility(View.GONE);
            // Unlike showEmptyView, this path leaves the list's visibility as it is; its rows are
            // replaced with the given result.
            mSearchListAdapter.resetData(result);
            mFliterEmptyView.setVisibility(View.VISIBLE);
            String tipWordPattern = getContext().getString(R.string.search_fliter_empty_tip_word);
            // The keyword is HTML-escaped before it goes into the pattern, so characters such as <
            // or & in it show literally after Html.fromHtml.
            String filterEmptyShowWord = String.format(tipWordPattern, key == null ? null : TextUtils.htmlEncode(key));
            TextView tv = (TextView) mFliterEmptyView.findViewById(R.id.empty_tv);
            tv.setText(Html.fromHtml(filterEmptyShowWord));
            mSearchchListView.setPullLoadEnable(false);
        } else if (resultCode == Constants.ERR_NET_WORK) {
            // Only a toast is shown, and the adapter keeps its current rows.
            mSearchchListView.stopLoadMore();
            ToastUtils.showToast(R.string.sdk_fail_title_1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goto_mall) {
            SearchSupport.goMall(getContext());
        }
    }

    public XListView getXlistView() {
        return mSearchchListView;
    }

    /**
     * Needs onFinishInflate to have run, because the adapter is created there.
     */
    public void setFlowCart(IFloatCart flowCart) {
        mSearchListAdapter.setFlowCart(flowCart);
    }

    protected void showEmptyView() {

        mGotoMall.setVisibility(View.GONE);
        // The list is hidden here, and a later ERR_OK result makes it visible again.
        mSearchchListView.setVisibility(View.GONE);
        mFliterEmptyView.setVisibility(View.VISIBLE);
        TextView tv = (TextView) mFliterEmptyView.findViewById(R.id.empty_tv);
        tv.setText(R.string.search_fliter_empty_tip2);
    }

}
