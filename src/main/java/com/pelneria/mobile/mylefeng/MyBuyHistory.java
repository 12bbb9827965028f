/*
 * Hosts MyBuyFragment for the purchase-history screen and routes data to it. handleCreate adds the
 * fragment and logs the page view. It then posts message 1, whose handler calls the fragment's
 * onRefresh. Replies arrive in inflateContentViews, which passes only MyBuyHistoryResponse objects
 * on to the fragment. The to-top button and the list's top-line callbacks go back and forth
 * between this activity and the fragment. A popup window, if showing, takes priority over leaving
 * on back press.
 */
package com.pelneria.mobile.mylefeng;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicListActivity;
import com.pelneria.mobile.commons.view.ShopPopupWindow;
import com.britenix.lafaso.R;

import java.lang.ref.WeakReference;

/** 我买过的 */
public class MyBuyHistory extends BasicListActivity {

    /** 是否显示工具栏 */
    public final static String KEY_ISSHOW_DOCK = "K_ISSHOW_DOCK" ; 
    private boolean isShowDock = false ; 
    
    /**弹框*/
    private ShopPopupWindow mPopupWindow; 
    
    private MyBuyFragment myBuyFra ;
    
    @Override
    protected void customOnClick(View v) { 
    	// totopline gets this activity as its click listener in initContentView.
    	switch (v.getId()) {
		case R.id.totopline:
			myBuyFra.setHideTopLineFunction();
			break;
		default:
			break;
		}
    } 
    
    /**
     * Message 1 is the only case handled; it triggers the first load.
     */
    private BasicHandle mHandler = new BasicHandle(this) {

	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    switch (msg.what) {
	    case 1:
		myBuyFra.onRefresh();
		break;
	    default:
		break;
	    }
	}
    };
    
    @Override
    public void handleCreate() {
    	
	MALLBI.getInstance(this).page_womaiguode();
	
	setTitleContent(R.string.mybuyhistory);
	
	myBuyFra = new MyBuyFragment();
	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	ft.add(R.id.showfragment, myBuyFra);
	ft.show(myBuyFra);
	ft.commit();
	
	if (myBuyFra.getListView() != null) {
		setListView(myBuyFra.getListView());
	}
	
	// The load is posted as a message instead of calling onRefresh directly, so it runs on a later
	// pass of the main loop, after this method returns.
	mHandler.obtainMessage(1).sendToTarget();
	
	setTitleRightVisibility(View.GONE);
	
	// isShowDock stays false unless the starting intent carries KEY_ISSHOW_DOCK as true, so the
	// bottom menu is hidden by default.
	if (!isShowDock) {
	    hideBottomMenu();
	}
    }
	  
	@Override
	protected void onRestart() {
		super.onRestart();
		// Logs the same page event again each time the activity comes back from the stopped state.
		MALLBI.getInstance(this).page_womaiguode();
	}
    
    
    @Override
    public View initContentView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.mybuyhistory, null, false);
	Bundle bundle = getIntent().getExtras();
	if (bundle != null) {
	    isShowDock = bundle.getBoolean(KEY_ISSHOW_DOCK, false);
	}

	mPopupWindow = new ShopPopupWindow(this , mAllLayout);
	toTopLine.setOnClickListener(this);
	
	return view;
    }

    
    @Override
    protected void inflateContentViews(Object obj) {
	super.inflateContentViews(obj);
	// A finishing activity or a null payload is ignored; any other payload type falls through
	// without reaching the fragment.
	if (this == null || isFinishing() || obj == null) {
	    return;
	}

	if (obj instanceof MyBuyHistoryResponse) {
	    myBuyFra.inflateContent((MyBuyHistoryResponse) obj);
	}
    }
    
    @Override
    public void onBackPressed() {
        // The first back press only closes an open popup; the activity closes on the next press.
        if (mPopupWindow != null && mPopupWindow.isShowing()
                ) {
            mPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void handleMessage(Message msg) {
	super.handleMessage(msg);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	
    }
    
    
    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
     * activity strongly reachable; the base call runs only while the activity still exists.
     */
    private static class BasicHandle extends Handler {

		WeakReference<Activity> mActivityRef = null;
	
		public BasicHandle(Activity activity) {
		    mActivityRef = new WeakReference<Activity>(activity);
		}
	
		@Override
		public void handleMessage(Message msg) {
		    Activity activity = null;
		    if (mActivityRef != null) {
				activity = mActivityRef.get();
		    }
		    if (activity != null) {
				super.handleMessage(msg);
		    }
		}
    }
}
