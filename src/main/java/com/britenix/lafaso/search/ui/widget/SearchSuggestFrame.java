/*
 * Shows keyword suggestions in a list that is visible only while there are suggestions. Results
 * arrive through onSuggestResult, which fills or clears the adapter and toggles visibility.
 * Tapping an entry fires a suggest-sourced search through the ISearcher from setSearchKicker,
 * using the string as both keyword and payload, and then hides the frame.
 */
package com.britenix.lafaso.search.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.listener.ISearcher;
import com.britenix.lafaso.search.ui.adapter.SearchAdapterCreator;
import com.britenix.lafaso.search.ui.adapter.SearchSuggestListAdapter;

import java.util.List;

public class SearchSuggestFrame extends FrameLayout implements AdapterView.OnItemClickListener {
    private ListView mTipListView;
    private SearchSuggestListAdapter mTipsListAdapter;
    private ISearcher mKicker;

    public SearchSuggestFrame(Context context) {
        super(context);
    }

    public SearchSuggestFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchSuggestFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTipListView = (ListView) findViewById(R.id.key_word_list);
        // The adapter comes from the shared adapter factory by type and is cast. The factory must
        // return a SearchSuggestListAdapter for this type, or the cast throws ClassCastException.
        mTipsListAdapter = (SearchSuggestListAdapter) SearchAdapterCreator.getInstance()
                .createAdapter(getContext(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_SEARCH_TIP_LIST);

        mTipListView.setAdapter(mTipsListAdapter);
        mTipListView.setOnItemClickListener(this);
        // A transparent selector means tapped rows show no highlight.
        mTipListView.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
    }


    /**
     * errorCode is not consulted. A null or empty list hides the frame and clears the adapter, and
     * a non-empty list shows the frame and replaces the data.
     */
    public void onSuggestResult(int errorCode, List<String> data) {
        if (data != null && !data.isEmpty()) {
            setVisibility(View.VISIBLE);
            mTipsListAdapter.setData(data);
        } else {
            setVisibility(View.GONE);
            mTipsListAdapter.clearData();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mKicker != null) {
            String str = mTipsListAdapter.getItem(position);
            mKicker.fireSearch(str, ISearcher.SearchSource.SEARCH_SUGGEST, str);
        }
        // The frame is hidden after every tap, even when no kicker is set.
        setVisibility(View.GONE);
    }

    public void setSearchKicker(ISearcher kicker) {
        mKicker = kicker;
    }
}
