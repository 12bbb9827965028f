/*
 * Home screen that loads a list of content modules from the network or cache and stacks them
 * vertically inside a single-row pull-to-refresh list. handleCreate starts the request;
 * inflateContentViews receives the response, destroys the old module views and builds one view per
 * non-empty module, each followed by a spacer. lastTimeMillis, set only by handleCreate, drives
 * both a full reload on resume after ten minutes and a fifteen-second block on pull-to-refresh. A
 * back-to-top line appears once the content has scrolled about half a screen up.
 */
package com.pelneria.mobile.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.bi.utils.USystem;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.TitleClickUtils;
import com.pelneria.mobile.commons.view.BasicModelView;
import com.pelneria.mobile.commons.view.dynamicLayout.ModeViewSwitch;
import com.pelneria.mobile.search.SearchActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class MallActivity extends BasicActivity implements LFStretchableListView.IXListViewListener,
		LFStretchableListView.IXListViewScrollListener {

	private LinearLayout ll;
	private LFStretchableListView mall_content;
	private MallResponse mallResponse;

	/**
	 * 10 * 60 * 1000 = 600000 ms, the age after which onResume reloads.
	 */
	private final long MAX_WAIT_TIME = 10 * 60 * 1000;
	/**
	 * 15 * 1000 = 15000 ms, the minimum gap after a full load before a pull refresh is sent.
	 */
	private final long MIN_REFRESH_TIME = 15 * 1000;
	/**
	 * 0 until handleCreate first runs; onResume skips the age check while it is 0.
	 */
	private long lastTimeMillis = 0;

	@Override
	public void handleCreate() {
		MALLBI.getInstance(this).page_shouye();
		// Recorded before the request is sent, so the age counts from the request, not the
		// response.
		lastTimeMillis = System.currentTimeMillis();
		DataServer.asyncGetData(new MallRequest(), MallResponse.class, basicHandler);
	}

	@Override
	public View initContentView() {
		View v = LayoutInflater.from(this).inflate(R.layout.mall, null, false);
		mall_content = (LFStretchableListView) v.findViewById(R.id.mall_content);
		mall_content.isShowBottonLine = false;
		mall_content.setFooterDividersEnabled(false);
		// Holds all module views; it is the list's single row, so the list scrolls it as one item.
		ll = new LinearLayout(this);
		ll.setPadding(DPUtil.dip2px(this, 10), 0, DPUtil.dip2px(this, 10), 0);
		mall_content.setAdapter(new MallAdapter());
		mall_content.setHideFooter();
		mall_content.setXListViewListener(this);
		mall_content.setPullRefreshEnable(true);
		mall_content.setIXListViewScrollListener(this);
		toTopLine.setOnClickListener(this);
		
		v.findViewById(R.id.gotovsearch).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoSearch("voiceSearch");
			}
		});
		
		TitleClickUtils.initClickView(this, v.findViewById(R.id.content),"home",MallActivity.class.getName());
		hasBottomMenu = true;
		menu_tag = 1;
		return v;
	}
	
	/**
	 * Negative half the device height, e.g. a height of 1920 gives -960.
	 */
	float moveHeight = -(USystem.getDeviceHeight(this) / 2);
	@Override
	public void showOrHindeTopLine() {
		int[] location = new int[2];
		ll.getLocationOnScreen(location);
		// The row's top is at or above moveHeight once the content has scrolled up by half the
		// screen height or more.
		if (location[1] <= moveHeight) {
			toTopLine.setVisibility(View.VISIBLE);
		} else {
			toTopLine.setVisibility(View.GONE);
		}
	}

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.totopline:
			toTopLine.setVisibility(View.GONE);
			mall_content.setSelection(0);
			break;
		default:
			break;
		}
	}

	/**
	 * One row, always ll, so the list's refresh header and scroll callbacks wrap the whole module
	 * column.
	 */
	class MallAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return ll;
		}
	}

	@Override
	protected void inflateContentViews(Object object) {
		if (object instanceof MallResponse) {
			// Ends the refresh spinner for any MallResponse, including a failed one.
			mall_content.stopRefresh();
			mallResponse = (MallResponse) object;
			if (mallResponse.code == 0) {
				if (mallResponse.data != null && mallResponse.data.size() > 0) {
					// Only a network response updates the stored time, so cached data keeps
					// showing the last real fetch time; -1 is read if none was ever stored.
					if (mallResponse.getFromNet()) {
						PreferUtils.putLong(MallActivity.class.getName(), System.currentTimeMillis());
					}
					mall_content.lastUpdateTime = PreferUtils.getLong(MallActivity.class.getName(), -1);
					ArrayList<MallResponse.MallData> list = mallResponse.data;
					// Old module views are destroyed before rebuilding, so repeated responses do
					// not stack duplicates.
					destoryAllViews();
					ll.setOrientation(LinearLayout.VERTICAL);
					for (MallResponse.MallData md : list) {
						if (md.items == null || md.items.size() <= 0) {
							continue;
						}
						// Modules whose area yields no view are skipped, as are empty ones above.
						BasicModelView modelView = ModeViewSwitch.getModeView(this, md.area);
						if (modelView == null) {
							continue;
						}
						
						modelView.refreshData(md.items.toArray(new MallResponse.Item[]{}));
						ll.addView(modelView.getView());
						/** 模块之间需要间隔一定的距离 */
						View whiteView = new View(this);
						whiteView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtil.dip2px(this, 6)));
						ll.addView(whiteView);
					}
				}
			} else {
				showErrorDialog(mallResponse.msg);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_shouye();
	}

	@Override
	protected void onResume() {
		// Restores the bottom-menu state for this screen.
		if (!hasBottomMenu || menu_tag != 1) {
			hasBottomMenu = true;
			menu_tag = 1;
		}

		if (lastTimeMillis > 0) {
			// On resume after 10 minutes or more, reloads with the network dialog enabled;
			// handleCreate also resets lastTimeMillis and logs the page again.
			if (System.currentTimeMillis() - lastTimeMillis >= MAX_WAIT_TIME) {
				isNetShowDialog = true;
				handleCreate();
			}
		}

		super.onResume();

	}

	private void destoryAllViews() {
		if (ll == null) {
			return;
		}
		int count = ll.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = ll.getChildAt(i);
			// Module views keep their BasicModelView in the view tag; only those are asked to
			// destroy themselves before removal.
			if (v.getTag() instanceof BasicModelView) {
				((BasicModelView) v.getTag()).destoreyView();
			}
		}
		ll.removeAllViews();
	}

	@Override
	protected void onDestroy() {
		destoryAllViews();
		super.onDestroy();
	}
	
	private void gotoSearch(String flag) {
		Intent intent = new Intent(this, SearchActivity.class);
		intent.putExtra("fromPage", "home");
		intent.putExtra("flag", flag);
		putBiPath(intent, null, "00000");
		startActivity(intent);
	}

	@Override
	public void more(View v) {
		
	}

	@Override
	public void onRefresh(View v) {
		// lastTimeMillis is not updated here, so only a full load restarts the window, e.g. a load
		// at 0 s and a pull at 10 s are ignored and the spinner stops at once.
		if (System.currentTimeMillis() - lastTimeMillis <= MIN_REFRESH_TIME) {
			mall_content.stopRefresh();
			return;
		}
		// A pull refresh runs without the network dialog.
		isNetShowDialog = false;
		DataServer.asyncGetData(new MallRequest().setIsRefresh(true), MallResponse.class, basicHandler);
	}

	@Override
	public void toUp(View v) {
		
	}

	@Override
	public void toDown(View v) {
		
	}

}
