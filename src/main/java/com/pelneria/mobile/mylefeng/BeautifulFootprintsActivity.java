/*
 * Hosts three list fragments (favorites, purchases, view history) in one container and switches
 * between them with three tab labels. handleCreate adds all three fragments, shows only favorites,
 * then applies the tab named by the intent extra. Each tab switch restyles the labels, shows one
 * fragment, logs a page event, and posts a message whose what is the tab constant. The handler
 * then calls that fragment's onRefresh. curSelectTab is the shared state that setTitleRightStatus,
 * onClickTitleRight and setHideTopLine read to route the title-right button and the back-to-top
 * line to the current fragment, while inflateContentViews routes responses by type.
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
import android.widget.TextView;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicListActivity;
import com.pelneria.mobile.commons.shoppop.ShopPopSupInfo;
import com.pelneria.mobile.commons.view.ShopPopupWindow;
import com.britenix.lafaso.R;

import java.lang.ref.WeakReference;

/**
 * 
 * @description 我的足迹
 *
 */
@SuppressWarnings({  "ucd"})
public class BeautifulFootprintsActivity extends BasicListActivity {

	// Intent extra read in handleCreate, defaulting to TAB_FAV; a value other than the three TAB_
	// constants matches no branch, so no tab is styled or refreshed.
	public static final String JUMPTAB = "jumptab";
	// These constants also serve as Message.what values for mHandler and as switch labels
	// everywhere, so they must stay distinct.
	public static final int TAB_FAV      =0;
	public static final int TAB_BUY      =1;
	public static final int TAB_VIEW     =2;
	
	// Boolean extra read in initContentView; when it is absent or false, handleCreate hides the
	// bottom menu.
	public static  final String KEY_ISSHOW_DOCK = "K_ISSHOW_DOCK";  
	
	// Read by setTitleRightStatus, setHideTopLine and onClickTitleRight to decide which fragment
	// receives the action.
	private int curSelectTab   =TAB_FAV ; 

	// Assigned in initContentView; setTabStatusAllReset dereferences all three, so they must be
	// set before any tab change.
	private TextView  myFav,myBuy,myHistory;
	
	//显示popupwind
	private ShopPopupWindow mPopupWindow;
	
	//是否显示底部菜单
	private boolean isShowDock=false; 
	
	// Created once in handleCreate and reused for every switch; the handler and title actions call
	// into them directly.
	private MyFavoriteFrament   myFacFra ;
	private MyBuyFragment       myBuyFra ;
	private ViewHistoryFragment myViewFra;
	@Override
	public void handleCreate() {
		setTitleContent(R.string.beautifulfootprint);
		
		myViewFra= new ViewHistoryFragment();
		myFacFra = new MyFavoriteFrament();
		myBuyFra = new MyBuyFragment();
		
		// All three fragments are added to the same container once, and later switches only hide
		// and show them, so each keeps its state.
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		
		trans.add(R.id.showfragment, myFacFra);
		trans.add(R.id.showfragment,myBuyFra);
		trans.add(R.id.showfragment, myViewFra);
		trans.hide(myBuyFra).hide(myViewFra).show(myFacFra);
		trans.commit();
		//链接跳转到指定的标签
		int jumpTab = getIntent().getIntExtra(JUMPTAB, TAB_FAV);
		// Same switch logic as a click, but routed through chanageTabOnstart so the shown
		// fragment's list view is passed on.
		if (jumpTab==TAB_FAV) {
			chanageTabOnstart(TAB_FAV);
		}else if (jumpTab==TAB_BUY) {
			chanageTabOnstart(TAB_BUY);
		}else if (jumpTab==TAB_VIEW) {
			chanageTabOnstart(TAB_VIEW);
		}
		// isShowDock was filled from KEY_ISSHOW_DOCK in initContentView and stays false when no
		// extras were given.
		if(!isShowDock) {
			hideBottomMenu();
		}
	}
	
	
	// Every label is reset first so that exactly one ends up highlighted after setTabStatusSelect.
	private void setTabStatusAllReset() {
		 setTabStatusNormal(myFav);
		 setTabStatusNormal(myBuy);
		 setTabStatusNormal(myHistory);
	}
	
	private void setTabStatusNormal(TextView tv) {
		tv.setTextColor(getResources().getColor(R.color.color_999999));
		tv.setBackgroundResource(R.drawable.common_rectangle_ffffff);
	}
	
	private void setTabStatusSelect(TextView tv) {
		tv.setTextColor(getResources().getColor(R.color.color_333333));
		tv.setBackgroundResource(R.drawable.tab_bg_select);
	}
	
	// Start-up variant of chanageTab: it additionally hands the shown fragment's ListView to
	// setListView. It skips beEmptyValueBipath and the favorites edit-adapter reset.
	private void chanageTabOnstart(int tabPos) {
		curSelectTab=tabPos;
		switch (tabPos) {
			case TAB_FAV:
				MALLBI.getInstance(this).page_shoucangjiaye();
				setTabStatusAllReset();
				setTabStatusSelect(myFav);
				FragmentTransaction favtran = getSupportFragmentManager().beginTransaction();
				favtran.hide(myBuyFra).hide(myViewFra).show(myFacFra);
				favtran.commit();
				// getListView can return null here, and the check skips setListView in that case
				// instead of passing null on.
				if(myFacFra.getListView()!=null)
					setListView(myFacFra.getListView());
				// The refresh runs later when the handler processes the message, not inline, after
				// this transaction has been committed.
				mHandler.obtainMessage(TAB_FAV).sendToTarget();
				break;
			case TAB_BUY:
				MALLBI.getInstance(this).page_womaiguode();
				setTabStatusAllReset();
				setTabStatusSelect(myBuy);
				FragmentTransaction buytran = getSupportFragmentManager().beginTransaction();
				buytran.hide(myFacFra).hide(myViewFra).show(myBuyFra);
				buytran.commit();
				if(myBuyFra.getListView()!=null)
					setListView(myBuyFra.getListView());
				mHandler.obtainMessage(TAB_BUY).sendToTarget();
				break;
			case TAB_VIEW:
				MALLBI.getInstance(this).page_liulanjiluye();
				setTabStatusAllReset();
				setTabStatusSelect(myHistory);
				FragmentTransaction viewtran = getSupportFragmentManager().beginTransaction();
				viewtran.hide(myFacFra).hide(myBuyFra).show(myViewFra);
				viewtran.commit();
				if(myViewFra.getListView()!=null)
					setListView(myViewFra.getListView());
				mHandler.obtainMessage(TAB_VIEW).sendToTarget();
				break;	
		}
		// Runs after the switch so the title button reflects the newly selected tab's item count.
		setTitleRightStatus();
	}
	
	// Click path for the tab labels; it leaves the list view as set by chanageTabOnstart.
	private void chanageTab(int tabPos) {
		curSelectTab=tabPos;
		beEmptyValueBipath();
		
		switch (tabPos) {
		case TAB_FAV:
			MALLBI.getInstance(this).page_shoucangjiaye();
			setTabStatusAllReset();
			setTabStatusSelect(myFav);
			FragmentTransaction favtran = getSupportFragmentManager().beginTransaction();
			favtran.hide(myBuyFra).hide(myViewFra).show(myFacFra);
			favtran.commit();
			// Leaving or re-entering favorites puts its adapter back into normal (non-edit) mode,
			// undoing toEditAdapter from the title button.
			myFacFra.setEditAdapterNormal();
			
			mHandler.obtainMessage(TAB_FAV).sendToTarget();
			break;
		case TAB_BUY:
			MALLBI.getInstance(this).page_womaiguode();
			setTabStatusAllReset();
			setTabStatusSelect(myBuy);
			FragmentTransaction buytran = getSupportFragmentManager().beginTransaction();
			buytran.hide(myFacFra).hide(myViewFra).show(myBuyFra);
			buytran.commit();
			mHandler.obtainMessage(TAB_BUY).sendToTarget();
			break;
		case TAB_VIEW:
			MALLBI.getInstance(this).page_liulanjiluye();
			setTabStatusAllReset();
			setTabStatusSelect(myHistory);
			FragmentTransaction viewtran = getSupportFragmentManager().beginTransaction();
			viewtran.hide(myFacFra).hide(myBuyFra).show(myViewFra);
			viewtran.commit();
			mHandler.obtainMessage(TAB_VIEW).sendToTarget();
			break;	
		}
		setTitleRightStatus();
	}
	
	// Shows Delete on favorites and Clear all on history only when that fragment has at least one
	// item; for example a history tab with 0 items hides the button. Purchases never shows it.
	public void setTitleRightStatus(){
		switch (curSelectTab) {
		case TAB_FAV:
			if(myFacFra.getItemSize()>0){
				setTitleRightVisibility(View.VISIBLE);
				setTitleRight(R.string.delete);
			}
			else
			{
				setTitleRightVisibility(View.GONE);
			}
			break;
		case TAB_BUY:
			setTitleRightVisibility(View.GONE);
			break;
		case TAB_VIEW:
			if(myViewFra.getItemSize()>0){
				setTitleRightVisibility(View.VISIBLE);
				setTitleRight(R.string.clearall);
			}
			else
			{
				setTitleRightVisibility(View.GONE);
			}
			break;	
		}
	}
	
	
	@Override
	public View initContentView() {
		// 我的足迹
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent; the caller attaches the returned view.
		View contenview = inflater.inflate(R.layout.beautifulfootprint, null);
		
			//获取参数
		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the intent has no extras, and then isShowDock keeps its
		// false default.
		if(bundle!=null){
			isShowDock = bundle.getBoolean(KEY_ISSHOW_DOCK,false);
		}
		//user定义内容
		myFav=(TextView)contenview.findViewById(R.id.myfav);
		myBuy=(TextView)contenview.findViewById(R.id.mybuy);
		myHistory=(TextView)contenview.findViewById(R.id.myhistory);
		myFav.setOnClickListener(this);
		myBuy.setOnClickListener(this);
		myHistory.setOnClickListener(this);
		
		//全局的popupWindow设置
		mPopupWindow = new ShopPopupWindow(this, mAllLayout);
		
		// Clicks on the back-to-top line go to customOnClick's totopline case.
		toTopLine.setOnClickListener(this);
		
		return contenview;
	}
	
	@Override
	protected void customOnClick(View v) {
		
		// Tab labels map to chanageTab and the back-to-top line goes to the current fragment; any
		// other id is ignored.
		switch (v.getId()) {
		case R.id.totopline:
			setHideTopLine();
			break;
		case R.id.myfav:
			chanageTab(TAB_FAV);
			break;
		case R.id.mybuy:
			chanageTab(TAB_BUY);
			break;
		case R.id.myhistory:
			chanageTab(TAB_VIEW);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置当前的回到顶部的方法
	 */
	private void setHideTopLine(){

		// Forwards back-to-top to whichever fragment curSelectTab names.
		switch (curSelectTab) {
		case TAB_FAV:
			myFacFra.setHideTopLineFunction();
			break;
		case TAB_BUY:
			myBuyFra.setHideTopLineFunction();
			break;
		case TAB_VIEW:
			myViewFra.setHideTopLineFunction();
			break;
		}
	}
	
	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		// Responses that arrive after the activity has started finishing are dropped before
		// touching the fragments.
		if (this == null || isFinishing()) {
			return;
		}
		
		
		// Only favorite and purchase responses are routed here; other types fall through unused.
		if (obj instanceof MyFavoriteResponse) {
			MyFavoriteResponse favResQ = (MyFavoriteResponse) obj;
			myFacFra.inflateContent(favResQ);
		} else if (obj instanceof MyBuyHistoryResponse) {
			MyBuyHistoryResponse buyResQ = (MyBuyHistoryResponse) obj;
			myBuyFra.inflateContent(buyResQ);
		}
	}

	@Override
	protected void onClickTitleRight(View v) {
		super.onClickTitleRight(v);
		// Favorites switches into edit mode and history clears everything; purchases does nothing,
		// matching its hidden button.
		switch (curSelectTab) {
		case TAB_FAV:
			myFacFra.toEditAdapter();
			break;
		case TAB_BUY:
			break;
		case TAB_VIEW:
			myViewFra.clearAll();
			break;
		}
	}
	
	// Returns one of the TAB_ constants, or whatever value chanageTabOnstart or chanageTab last
	// stored.
	public int getCurTabPos(){
		return curSelectTab;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	// A null info or a missing popup is ignored rather than passed to updatePopData.
	private void updatePopWindow(ShopPopSupInfo info) {
		if (info == null) {
			return;
		}
		if (mPopupWindow == null) {
			return;
		}
		mPopupWindow.updatePopData(info);
	}
	
    /**
     * 只在Activity仍存活时分发消息
     */
    private static class BasicHandle extends Handler{

        /**
         * Holds the activity weakly so queued messages do not keep it reachable on their own.
         */
        WeakReference<Activity> mActivityRef = null;
        
        public BasicHandle(Activity activityRef){
            mActivityRef = new WeakReference<Activity>(activityRef);
        }

        /**
         * Default Handler processing runs only while the referenced activity is still reachable.
         */
        @Override
        public void handleMessage(Message msg) {
            Activity activity = null;
            if(mActivityRef != null){
                activity = mActivityRef.get();
            }
            if (activity != null)
                super.handleMessage(msg);
        }
    }
    // Maps each tab constant in msg.what to that fragment's onRefresh; any other value does
    // nothing.
    private BasicHandle mHandler = new BasicHandle(this) {
    	@Override
    	public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAB_FAV: {
                	myFacFra.onRefresh();
                    
                    break;
                }
                case TAB_BUY: {
                	myBuyFra.onRefresh();
                	
                    break;
                }
                case TAB_VIEW: {
                	myViewFra.onRefresh();
                	
                    break;
                }
                default:
                    break;
            }
        }
    };
}
