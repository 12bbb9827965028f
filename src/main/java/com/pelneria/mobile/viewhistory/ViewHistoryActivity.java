/*
 * Screen that shows the browsing history by hosting a ViewHistoryFragment and opens product detail
 * pages for its items. handleCreate adds the fragment, takes its list view if one already exists,
 * and sends a DID message so the handler asks the fragment to refresh. The boolean extra read in
 * initContentView decides whether the bottom menu stays visible. The title-right button acts as
 * clear-all, and setTitleRightStatus shows it only while the fragment holds items.
 */
package com.pelneria.mobile.viewhistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicListActivity;
import com.pelneria.mobile.commons.view.ShopPopupWindow;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.mylefeng.ViewHistoryFragment;
import com.britenix.lafaso.R;

import java.lang.ref.WeakReference;

/**
 * 浏览历史界面
 */
public class ViewHistoryActivity extends BasicListActivity {

	/**
	 * The single fragment instance, created in handleCreate and used by the click, refresh and
	 * status methods.
	 */
	private ViewHistoryFragment myViewFra;
	
	/**
	 * Whether the bottom dock menu stays visible; false unless the starting intent carries
	 * KEY_ISSHOW_DOCK as true.
	 */
	private boolean isShowDock = false;
	public static final String KEY_ISSHOW_DOCK = "K_ISSHOW_DOCK";
	
	@Override
	public void handleCreate() {
		
		MALLBI.getInstance(this).page_liulanjiluye();
		setTitleContent(R.string.viewhistory);
		myViewFra = new ViewHistoryFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.add(R.id.showfragment,
				myViewFra);
		ft.show(myViewFra);
		ft.commit();

		// commit only queues the transaction, so the fragment may have no view yet and getListView
		// can return null.
		if (myViewFra.getListView() != null) {
			setListView(myViewFra.getListView());			
		}
		
		// Queues the refresh on the main thread, behind the transaction just committed, rather
		// than calling onRefresh on a fragment that is not attached yet.
		mHandler.obtainMessage(DID).sendToTarget();
		setTitleRightVisibility(View.GONE);
		// isShowDock is set only in initContentView, so this check sees the extra only if the base
		// class has called initContentView before handleCreate.
		if(!isShowDock){
			hideBottomMenu();
		}
	}

	@Override
	protected void onRestart(){
		super.onRestart();
		// Logs the page view again each time the activity returns from the stopped state, matching
		// the log in handleCreate.
		MALLBI.getInstance(this).page_liulanjiluye();
	}

	@Override
	protected void onClickTitleRight(View target) {
		// The fragment's entries are cleared before the base class handles the title-right click.
		myViewFra.clearAll();
		super.onClickTitleRight(target);
	}
	
	public void setTitleRightStatus(){
		// Example: with 3 items the button shows the clear-all text; with 0 items it is hidden.
		if(myViewFra.getItemSize() > 0){
			setTitleRightVisibility(View.VISIBLE);
			setTitleRight(R.string.clearall);
		}else{
			setTitleRightVisibility(View.GONE);
		}
	}

	@Override
	public View initContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.viewhistory_layout, null);
		Bundle bundle = this.getIntent().getExtras();
		if(null != bundle){
			// A missing extra, or no extras at all, leaves the dock hidden.
			isShowDock = bundle.getBoolean(KEY_ISSHOW_DOCK, false);
		}
		mPopupWindow = new ShopPopupWindow(this, mAllLayout);
		toTopLine.setOnClickListener(this);
		return view;
	}

	@Override
	protected void customOnClick(View target){
		switch (target.getId()) {
			case R.id.totopline:
				// The to-top line's click is passed to the fragment.
				myViewFra.setHideTopLineFunction();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void more(View target) {
		super.more(target);
		loadNextPage();
	}

	private void loadNextPage() {
	}

	private final static int DID = 1;

	/**
	 * Handler that holds its activity only weakly and passes a message on to Handler's default
	 * handling only while that activity is still reachable.
	 */
	private static class BasicHandle extends Handler {

		WeakReference<Activity> mActivityRef = null;

		public BasicHandle(Activity activity) {
			mActivityRef = new WeakReference<Activity>(activity);
		}

		public void handleMessage(android.os.Message msg) {
			Activity activity = null;
			if (mActivityRef != null) {
				activity = mActivityRef.get();
			}
			if (activity != null) {
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * DID tells the fragment to refresh its list; other message codes are ignored.
	 */
	private BasicHandle mHandler = new BasicHandle(this) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DID:
				myViewFra.onRefresh();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 进入商品详情，evaluation 为 "-1" 时进入团购商品详情
	 * @param pid
	 * @param evaluation
	 */
	public void gotoDetail(long pid, String evaluation){
		// Reuses this activity's own intent, so any extras it already carries, such as the dock
		// flag, also reach the detail screen.
		Intent intent = getIntent();
		// Example: pid 1234 with evaluation "-1" loads PELNERIA_GROUPPRODUCTDETAIL + "1234" under
		// the group-buy title and logs the group-buy event; any other evaluation loads the regular
		// detail URL and title.
		if ("-1".equals(evaluation)) {
			intent.setClass(this, ProductDetailActivity.class);
			putBiPath(intent,null,String.valueOf(pid));
			intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_GROUPPRODUCTDETAIL
					+ pid);
			intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, getResources().getString(
					R.string.groupproductdetail));
			MALLBI.getInstance(this).event_dianjijinrutuangoushangpinxiangqing(
					String.valueOf(pid));
			
		} else {
			intent.setClass(this, ProductDetailActivity.class);
			putBiPath(intent,null,String.valueOf(pid));
			intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_PRODUCTDETAIL
					+ pid);
			intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,
					getResources().getString(R.string.productdetail));
			// The two trailing arguments are passed as empty strings.
			MALLBI.getInstance(this).event_dianjijinruputongshangpinxiangqing(
					String.valueOf(pid), "", "");
			
		}
		startActivity(intent);
	}


}
