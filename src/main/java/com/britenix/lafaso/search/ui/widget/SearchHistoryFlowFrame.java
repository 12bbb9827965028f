/*
 * Shows saved search keywords as tappable chips in a FlowLayout, with a button to erase them.
 * refrefesh() asks the search controller for the stored records asynchronously. It wraps each
 * record as a type-0 SearchListDataTypeModel, adds one trailing type-1 clear-history entry, and
 * setData turns only the type-0 entries into chips. A chip tap forwards its keyword to the
 * ISearcher set through setSearcher, and the clean button opens a confirm dialog that clears the
 * stored history and hides this frame.
 */
package com.britenix.lafaso.search.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.jsonpersistence.JsonPersistence;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.custom.SearchCreator;
import com.britenix.lafaso.search.listener.ISearcher;
import com.britenix.lafaso.search.model.entity.HistoryRecord;
import com.britenix.lafaso.search.model.entity.ListCustomItem;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFlowFrame extends LinearLayout {
	private FlowLayout mFlowLayout;
	private ISearcher mSearcher;

	public SearchHistoryFlowFrame(Context context) {
		this(context, null);
	}

	public SearchHistoryFlowFrame(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchHistoryFlowFrame(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// attachToRoot is true, so the layout's views become children of this frame and
		// findViewById works right after.
		LayoutInflater.from(context).inflate(
				R.layout.history_flow_layout, this,true);
		mFlowLayout = (FlowLayout) findViewById(R.id.keyword_flow_layout);
		findViewById(R.id.btn_clean).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showClearHistoryDialog();
			}
		});

	}

	public void setSearcher(ISearcher searcher) {
		mSearcher = searcher;
	}

	@Override
	protected void onFinishInflate() {
		// History loads here only when the frame is inflated from XML; a frame built in code must
		// call refrefesh itself.
		super.onFinishInflate();
		refrefesh();
	}

	public void refrefesh() {
		SearchCreator
				.getSearchController()
				.getHistoryRecord(new JsonPersistence.JsonPersistenceCallback() {
					@Override
					public <T> void onResult(boolean success, T result) {
						// 设置结果
						ArrayList<SearchListDataTypeModel> list = null;
						// Visibility changes only when a result arrives. A non-empty list shows
						// the frame and an empty one hides it, while a null result leaves
						// visibility as it was and setData(null) still removes the chips.
						if (result != null) {
							List<HistoryRecord> records = (List<HistoryRecord>) result;
							if (records != null && !records.isEmpty()) {
								list = new ArrayList<SearchListDataTypeModel>();
								for (HistoryRecord record : records) {
									SearchListDataTypeModel<HistoryRecord> model = new SearchListDataTypeModel<HistoryRecord>();
									model.setData(record);
									model.setType(0);
									list.add(model);
								}

								// 此处为增加清楚历史记录按钮
								ListCustomItem<String> item = new ListCustomItem<String>();
								item.setData(getResources().getString(
										R.string.clear_search_history));
								SearchListDataTypeModel<ListCustomItem> model = new SearchListDataTypeModel<ListCustomItem>();
								model.setData(item);
								model.setType(1);
								list.add(model);
								setVisibility(View.VISIBLE);
							} else {
								SearchHistoryFlowFrame.this
										.setVisibility(View.GONE);
							}
						}
						setData(list);
					}
				});
	}

	/**
	 * 为Flowlayout添加子view
	 */
	private void setData(ArrayList<SearchListDataTypeModel> list) {
		if (mFlowLayout != null) {
			mFlowLayout.removeAllViews();
			if (list != null) {
				for (SearchListDataTypeModel dataTypeModel : list) {
					// Only type 0 becomes a chip, so the trailing clear-history entry added in
					// refrefesh is never drawn.
					if (dataTypeModel.getType() == 0) {// 如果是历史记录
						HistoryRecord historyRecord = (HistoryRecord) dataTypeModel
								.getData();
						final String word = historyRecord.getKeyWord();
						View wordItem = inflate(getContext(),
								R.layout.search_item_keyword_hot, null);
						((TextView) wordItem
								.findViewById(R.id.tv_item_keyword))
								.setText(word);
						wordItem.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// With no searcher set a tap does nothing; the keyword is passed
								// twice, as both the search word and the last argument.
								if (mSearcher != null) {
									mSearcher.fireSearch(
											word,
											ISearcher.SearchSource.SEARCH_HOTWORD,
											word);
								}
							}
						});
						mFlowLayout.addView(wordItem);
					}
				}
			}
		}
	}

	/**
	 * 显示清空历史记录对话框
	 */
	private void showClearHistoryDialog() {
		CustomDialogBuilder dialog = new CustomDialogBuilder(getContext());
		dialog.text(R.string.clear_search_history_dialog_title);
		dialog.leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.rightBtn(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The chips are removed and the frame hidden right after clearHistory is
				// requested, without waiting for any result.
				SearchCreator.getSearchController().clearHistory();

				if (mFlowLayout != null) {
					mFlowLayout.removeAllViews();
				}
				setVisibility(View.GONE);
			}
		}).build().show();// 创建显示
	}
}
