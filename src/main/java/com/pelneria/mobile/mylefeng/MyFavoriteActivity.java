/*
 * Shows two favorite lists, the preheat/attention list and the favorite products list, as
 * fragments in one container and switches between them with two tab text views. A tab switch goes
 * through chanageTab. It records curSelectTab, restyles the tabs, hides one fragment and shows the
 * other, and takes that fragment out of edit mode. It then posts a refresh message through
 * mHandler and updates the title button. Loaded responses reach inflateContentViews and are routed
 * by class to the fragment that handles them. The title-right button toggles edit mode on
 * whichever fragment curSelectTab names.
 */
package com.pelneria.mobile.mylefeng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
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

public class MyFavoriteActivity extends BasicListActivity{
	
	/**
	 * Intent extra holding the tab to open on. Any value other than the two TAB_ constants skips
	 * chanageTab, so the tabs stay unstyled and no refresh is posted.
	 */
	public static final String JUMPTAB = "jumptab";
	public static final String KEY_ISSHOW_DOCK = "K_ISSHOW_DOCK";
	public static final int TAB_ATTENTION_PREHEAT = 0x00;
	public static final int TAB_COMMODITY = 0x01;
	private TextView myfav_preheat,myfav_commodity;
	
	private MyFavoriteFrament favoriteBabyFra;
	private AttentionPreheatFrament attentionPreheatFra;
	
	
	private ShopPopupWindow mPopupWindow;
	/**
	 * curSelectTab decides which fragment receives title-button clicks and top-line clicks, and
	 * which label setTitleRightStatus shows.
	 */
	private int curSelectTab=TAB_ATTENTION_PREHEAT;
	
	/**
	 * Set only in initContentView from the KEY_ISSHOW_DOCK extra. handleCreate therefore hides the
	 * bottom menu unless that extra was true when initContentView ran.
	 */
	private boolean isShowDock = false;
	
	
	@Override
	public void handleCreate() {
		
		setTitleContent(R.string.myfavorate);
		
		attentionPreheatFra = new AttentionPreheatFrament();
		favoriteBabyFra = new MyFavoriteFrament();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Both fragments are added to the same container and toggled with hide/show rather than
		// replaced, so each one keeps its views and loaded data across tab switches.
		ft.add(R.id.showfragment,attentionPreheatFra);
		ft.add(R.id.showfragment,favoriteBabyFra);
		ft.hide(favoriteBabyFra).show(attentionPreheatFra);
		ft.commit();
		
		int position = getIntent().getIntExtra(JUMPTAB, TAB_ATTENTION_PREHEAT);
		if(position == TAB_ATTENTION_PREHEAT){
			chanageTab(TAB_ATTENTION_PREHEAT,true);
		}else if(position == TAB_COMMODITY){
			chanageTab(TAB_COMMODITY,true);
		}
		
		if(!isShowDock){
			hideBottomMenu();
		}
	}

	@Override
	public View initContentView() {
		
		View myfavorate_view = LayoutInflater.from(this).inflate(R.layout.myfavorite, null);
		
		Bundle bundle= getIntent().getExtras();
		if(bundle!=null){
			isShowDock = bundle.getBoolean(KEY_ISSHOW_DOCK,false);
		}
		
		myfav_preheat = (TextView) myfavorate_view.findViewById(R.id.attention_preheat);
		myfav_commodity = (TextView) myfavorate_view.findViewById(R.id.favorate_baby);
		
		//listener 
		myfav_preheat.setOnClickListener(this);
		myfav_commodity.setOnClickListener(this);
		
		
		mPopupWindow = new ShopPopupWindow(this, mAllLayout);
		
		toTopLine.setOnClickListener(this);// hideTopLine
		
		return myfavorate_view;
	}
	
	@Override
	protected void inflateContentViews(Object retObjData) {
		super.inflateContentViews(retObjData);
		
		// Both preheat response types go to the preheat fragment, and a MyFavoriteResponse goes to
		// the favorites fragment. Any other type is handled only by super.
		if(!this.isFinishing()&&this!=null){
			//预热、关注
			if(retObjData instanceof AttentionPreheatResponse){
				attentionPreheatFra.inflateContent(retObjData);
			}else if(retObjData instanceof AttentionPreheatDeleteResponse){
				attentionPreheatFra.inflateContent(retObjData);
			}else if(retObjData instanceof MyFavoriteResponse ){
				favoriteBabyFra.inflateContent((MyFavoriteResponse)retObjData);
			}
		}
	}
	
	@Override
	protected void onClickTitleRight(View v) {
		// Edit mode is toggled on the current tab's fragment before the base class handles the
		// click.
		switch(curSelectTab){
		case TAB_ATTENTION_PREHEAT:
			attentionPreheatFra.toEditAdapter();
			break;
		case TAB_COMMODITY:
			favoriteBabyFra.toEditAdapter();
			break;
			default:
		}
		super.onClickTitleRight(v);
	}


	@Override
	protected void customOnClick(View view) {
		switch (view.getId()) {
		case R.id.totopline:
			setHideTopLine();
			break;
		case R.id.attention_preheat:
			chanageTab(TAB_ATTENTION_PREHEAT,false);
			break;
		case R.id.favorate_baby:
			chanageTab(TAB_COMMODITY,false);
			break;

		default:
			break;
		}
	}

	
	private void chanageTab(int position,boolean isActivityStart){//isActivityStart: whether called while the activity is starting
		curSelectTab = position;
		// Only user clicks pass false, so beEmptyValueBipath is skipped while the activity is
		// starting.
		if(!isActivityStart){
			beEmptyValueBipath();
		}
		
		switch (position) {
		case TAB_ATTENTION_PREHEAT:
			MALLBI.getInstance(this).page_yureguanzhu();
			
			setTabStatusAllReset();
			setTabStatusSelect(myfav_preheat);
			
			FragmentManager afm = getSupportFragmentManager();
			FragmentTransaction upFT = afm.beginTransaction();
			upFT.hide(favoriteBabyFra).show(attentionPreheatFra);
			upFT.commit();
			
			// Takes the shown fragment out of edit mode, so switching tabs never leaves a list
			// half edited.
			attentionPreheatFra.setEditAdapterNormal();  
			
			// The refresh runs later, when the main looper handles the message, and not inside
			// this call. msg.what carries the tab constant.
			mHandler.obtainMessage(TAB_ATTENTION_PREHEAT).sendToTarget();
			
			break;
		case TAB_COMMODITY:
				MALLBI.getInstance(this).page_shoucangjiaye();
				
				setTabStatusAllReset();
				setTabStatusSelect(myfav_commodity);
				FragmentManager ffm = getSupportFragmentManager();
				FragmentTransaction upFT1 = ffm.beginTransaction();
				upFT1.hide(attentionPreheatFra).show(favoriteBabyFra);
				upFT1.commit();
				
				favoriteBabyFra.setEditAdapterNormal();
				
				mHandler.obtainMessage(TAB_COMMODITY).sendToTarget();
				
				break;
		default:
			break;
		}
			// Runs after every switch, including at startup. If the fragment has no items yet, the
			// title button stays hidden.
			setTitleRightStatus();
	}
	
	/**
	 * 编辑按钮的显示
	 */
	public void setTitleRightStatus(){
		switch(curSelectTab){
		case TAB_ATTENTION_PREHEAT:
			if(attentionPreheatFra.getItemSize()>0){
				setTitleRightVisibility(View.VISIBLE);
				setTitleRight(R.string.edit);
			}else{
				setTitleRightVisibility(View.GONE);
			}
			break;
		case TAB_COMMODITY:
			if(favoriteBabyFra.getItemSize()>0){
				setTitleRightVisibility(View.VISIBLE);
				setTitleRight(R.string.delete);
			}else{
				setTitleRightVisibility(View.GONE);
			}
			break;
		}
	} 
	
	private void updatePopWindow(ShopPopSupInfo mShopinfo){
		// A null info leaves the popup unchanged.
		if(mShopinfo==null){
			return;
		}
		if(mPopupWindow!=null){
			mPopupWindow.updatePopData(mShopinfo);
		}
	}

	public int getCurTabPos() {
		return curSelectTab;
	}
	
	private void setHideTopLine(){
		// Only the products tab reacts to the top-line click. On the preheat tab the click does
		// nothing.
		switch(curSelectTab){
		case TAB_COMMODITY:
			favoriteBabyFra.setHideTopLineFunction();
			break;
		default:
			break;
		}
		}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	// tab 相关设置
	private void setTabStatusAllReset(){
		setTabStatusNormal(myfav_preheat);
		setTabStatusNormal(myfav_commodity);
	}
	private void setTabStatusNormal(TextView tv){
		tv.setTextColor(getResources().getColor(R.color.color_999999));
		tv.setBackgroundResource(R.drawable.common_rectangle_ffffff);
	}
	
	private void setTabStatusSelect(TextView tv){
		tv.setTextColor(getResources().getColor(R.color.color_333333));
		tv.setBackgroundResource(R.drawable.tab_bg_select);
	}

	/**
	 * Holds the activity through a WeakReference so that queued messages do not keep it alive.
	 * This class's own handleMessage passes to super only while the activity is still reachable.
	 */
	private static class BasicHandle extends Handler {
		WeakReference<Activity> mActivityRef = null;
		public BasicHandle(Activity refActicity) {
			mActivityRef = new WeakReference<Activity>(refActicity);
		}
		@Override
		public void handleMessage(Message msg) {
			Activity mActivity = null;
			if (mActivityRef != null) {
				mActivity = this.mActivityRef.get();
			}
			if (mActivity != null) {
				super.handleMessage(msg);
			}
		}
	}
	
	  /**
	   * Maps each tab constant to its fragment's refresh method. The refresh runs before the
	   * weak-reference check in super.
	   */
	  @SuppressLint("HandlerLeak")
	private  MyFavoriteActivity.BasicHandle mHandler = new MyFavoriteActivity.BasicHandle(this){

		  @Override
		  public void handleMessage(Message msg) {
	    	switch (msg.what) {
				case TAB_ATTENTION_PREHEAT:
					attentionPreheatFra.refresh();
					break;
				case TAB_COMMODITY:
					favoriteBabyFra.onRefresh();
					break;
			}
	    	super.handleMessage(msg);
	    }
	  };
}
