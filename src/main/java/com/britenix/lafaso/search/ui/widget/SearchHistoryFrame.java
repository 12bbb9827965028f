/*
 * Shows the saved search history as a list that hides itself when there is nothing to show. After
 * inflation it binds a HistoryAdapter to the history_list view and loads records through the
 * search controller, again each time the frame becomes visible. The load callback turns the
 * records into typed rows and appends one clear-history row. Tapping a record hands its keyword
 * and the record to the ISearcher given to setSearcher. Tapping the last row asks for confirmation
 * before wiping the history and hiding the frame.
 */
package com.britenix.lafaso.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.synerel.sdk.base.utils.jsonpersistence.JsonPersistence;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.custom.SearchCreator;
import com.britenix.lafaso.search.listener.ISearcher;
import com.britenix.lafaso.search.model.entity.HistoryRecord;
import com.britenix.lafaso.search.model.entity.ListCustomItem;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.britenix.lafaso.search.ui.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFrame extends LinearLayout implements AdapterView.OnItemClickListener {
    private ListView mHistoryList;
    /**
     * Kept from the constructor so that the confirmation dialog can be built with the same
     * context.
     */
    private Context mContext;
    private ISearcher mSearcher;
    private HistoryAdapter mHistoryAdapter;

    public SearchHistoryFrame(Context context) {
        this(context, null);
    }

    public SearchHistoryFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchHistoryFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only once inflation has finished, so the lookup and the adapter
        // binding happen here. The first refrefesh also starts here, so the list fills without
        // waiting for a visibility change.
        mHistoryList = (ListView) findViewById(R.id.history_list);
        mHistoryAdapter = new HistoryAdapter(getContext());
        mHistoryList.setOnItemClickListener(this);
        mHistoryList.setAdapter(mHistoryAdapter);
        refrefesh();
    }

    /**
     * Loads history asynchronously, so the adapter is updated only inside the callback. Row type 0
     * marks each record and type 1 marks the single clear item added at the end. For example,
     * three records give four rows, with the clear item at position 3.
     */
    public void refrefesh() {
        SearchCreator.getSearchController().getHistoryRecord(new JsonPersistence.JsonPersistenceCallback() {
            @Override
            public <T> void onResult(boolean success, T data) {
                ArrayList<SearchListDataTypeModel> dataList = null;
                // When data is null, visibility is left unchanged and the adapter receives null.
                // When the list is empty, the frame is hidden and the adapter also receives null.
                if (data != null) {
                    List<HistoryRecord> records = (List<HistoryRecord>) data;
                    if (records != null && !records.isEmpty()) {
                        dataList = new ArrayList<>();
                        for (HistoryRecord record : records) {
                            SearchListDataTypeModel<HistoryRecord> model = new SearchListDataTypeModel<>();
                            model.setData(record);
                            model.setType(0);
                            dataList.add(model);
                        }
                        ListCustomItem<String> clearHistory = new ListCustomItem<String>();
                        clearHistory.setData(getResources().getString(R.string.clear_search_history));
                        SearchListDataTypeModel<ListCustomItem> model = new SearchListDataTypeModel<>();
                        model.setData(clearHistory);
                        model.setType(1);
                        dataList.add(model);
                        // The frame becomes visible only when there is at least one record.
                        setVisibility(View.VISIBLE);
                    } else {
                        setVisibility(View.GONE);
                    }
                }
                mHistoryAdapter.setData(dataList);
            }
        });
    }

    public void setSearcher(ISearcher kicker) {
        this.mSearcher = kicker;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reloads whenever the frame becomes visible, so searches made since the last load appear.
        if (visibility == View.VISIBLE) {
            refrefesh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 类型1为"清除搜索历史"项
        if (1 == parent.getAdapter().getItemViewType(position)) {
            showClearHistoryDialog();
        } else if (mSearcher != null) {
            SearchListDataTypeModel<HistoryRecord> model = (SearchListDataTypeModel<HistoryRecord>) parent.getAdapter().getItem(position);
            HistoryRecord record = model.getData();
            mSearcher.fireSearch(record.getKeyWord(), ISearcher.SearchSource.SEARCH_HISTORY, record);
        }
    }

    /**
     * Cancel only dismisses the dialog. OK clears the stored history through the controller,
     * empties the adapter and hides the frame directly, without waiting for a reload.
     */
    private void showClearHistoryDialog(){

        CustomDialogBuilder builder = new CustomDialogBuilder(mContext);

        builder.text(R.string.clear_search_history_dialog_title);
        builder.leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.rightBtn(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SearchCreator.getSearchController().clearHistory();
                mHistoryAdapter.clear();
                setVisibility(View.GONE);
            }
        }).build().show();

    }
}
