/*
 * Shows a list of other apps fetched from the server. handleCreate records a page event and sends
 * an asynchronous GET for the list. inflateContentViews receives the result and fills the list and
 * adapter that initContentView created. The page event is recorded again on each restart.
 */
package com.pelneria.mobile.moreapp;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.List;

public class MoreAppActivitiy extends BasicActivity{
	private MoreAppAdapter mMoreAppAdapter;
	private List<MoreAppItem> listData;
	@Override
	public void handleCreate() {
		MALLBI.getInstance(this).page_gengduoyingyongye();
		requestMoreAppItems();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Logged on restart as well, so returning to this page counts as another view.
		MALLBI.getInstance(this).page_gengduoyingyongye();
	}
	
	MoreAppRequest moreAppRequest;
	private void requestMoreAppItems(){
		moreAppRequest = new MoreAppRequest(LFProperty.PELNERIA_MOREAPPLISTVIEW);
		moreAppRequest.platform_n = "android";
		// The response class is passed so the result can be parsed as MoreAppResponse, which
		// inflateContentViews checks for.
		DataServer.asyncGetData(moreAppRequest, MoreAppResponse.class, basicHandler);
	}
	@Override
	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.moreapp, null);
		((TextView) contentView.findViewById(R.id.titlelay).
				findViewById(R.id.title_content)).setText(getString(R.string.beautyessential));
		ListView listView = (ListView) contentView.findViewById(R.id.moreapplist);
		// The adapter keeps this same list instance, so changes made to listData show up after
		// notifyDataSetChanged.
		listData = new ArrayList<MoreAppItem>();
		mMoreAppAdapter = new MoreAppAdapter(this,listData);
		listView.setAdapter(mMoreAppAdapter);
		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
	}

	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		if(obj instanceof MoreAppResponse){
			MoreAppResponse moreAppResponse = (MoreAppResponse) obj;
			ArrayList<MoreAppItem> items = moreAppResponse.data;
			// A null or empty result leaves the items already shown in place instead of clearing
			// them.
			if(items != null && items.size() != 0){
				listData.clear();
				listData.addAll(items);
				mMoreAppAdapter.notifyDataSetChanged();
			}
		}
		
		
	}
}
