/*
 * Shows the screen reached after an order is paid. It reads the order number from the launching
 * intent, asks the pollen controller how much pollen that order earned, and, when the count is
 * positive, reveals the pollen row with a plus-prefixed number. It also places an ad fragment into
 * the ad container and hides that container when the ad request fails, comes back empty, or its
 * setup throws. Leaving by the title bar or the back key sends the user home, the order-list
 * button opens unreceived orders, and each button path also finishes the activity.
 */
package com.britenix.lafaso.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.advertise.custom.AdFragmentCreator;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.advertise.ui.AdFragment;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AdZoneConfig;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.pollen.control.PollenCreator;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.utils.StringUtils;

public class PayStateActivity extends BaseActivityWrapper implements View.OnClickListener{
	
	ImageView mStateImg;
	/**
	 * Filled from the "order_sn" intent extra in initView; when it is null or blank, initData
	 * skips the pollen lookup.
	 */
	String orderSn;
	LinearLayout mAdImg;
	private CpPage cpPage=null;

	private View mPollenView;
	TextView mPollenText;
	
	@Override
	protected void initSDKTitleBar() {
		super.initSDKTitleBar();
		getSDKTitleBar().setTitle(R.string.pay_state_success);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_pay_state_container;
	}

	@Override
	protected void initListener() {
		findViewById(R.id.pay_goto_list_btn).setOnClickListener(this);
		findViewById(R.id.pay_return_main_btn).setOnClickListener(this);
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mStateImg = (ImageView) findViewById(R.id.order_pay_state_icon);
		mAdImg = (LinearLayout) findViewById(R.id.pay_ad_view);
		mPollenText = (TextView)findViewById(R.id.order_pay_pollen_tip);
		mPollenView = findViewById(R.id.order_pay_usepollen_layout);
		orderSn = getIntent().getStringExtra("order_sn");
		// Created once here and entered on every onStart, so returning to this screen records the
		// page again.
		cpPage = new CpPage(Cp.page.PAY_SUCCESS_PAGE);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(cpPage != null){
			CpPage.enter(cpPage);
		}
	}
	
	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		finish();
		PaySupport.goHome(this);
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; goHome then opens the home screen on top.
		super.onBackPressed();
		PaySupport.goHome(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		//广告
		try{
			// Reads orderSn, so initView must have run before initData.
			if(StringUtils.isNotBlank(orderSn)){
				PollenCreator.getPollenController().fetchPollenInOrder(orderSn, new VipAPICallback() {
					
					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						if(data != null){
							// The callback's data is cast to Integer. For example, a total of 3
							// shows "+3", while 0 or a negative total leaves the row as the layout
							// defines it.
							int total = (Integer)data;
							if(total > 0){
								mPollenView.setVisibility(View.VISIBLE);
								mPollenText.setText("+"+total);
							}
						}
						
					}
					
					@Override
					public void onFailed(VipAPIStatus error) {
						super.onFailed(error);
					}
					
				});
			}
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			AdFragment adFragment = getAdFragment();
			if(adFragment!=null){
				transaction.add(R.id.pay_ad_view, adFragment);
			}
			// Commits even when no fragment was added, which leaves an empty transaction.
			transaction.commit();
		}catch(Throwable e){
			mAdImg.setVisibility(View.GONE);
		}
	}
	
	private AdFragment getAdFragment(){
		// Returns null when the creator yields no fragment; initData then adds nothing to the ad
		// container.
		AdFragment adFragment = (AdFragment) AdFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_AD_AdFragment);
		if(adFragment == null){
			return null;
		}
		adFragment.setWidth(AdZoneConfig.PAYSTATE_AD_WIDTH);
		adFragment.setHeight(AdZoneConfig.PAYSTATE_AD_HEIGHT);
		adFragment.setRequestAdCallback(new AdFragment.RequestAdCallback() {
			
			@Override
			public void onGetAdFailed(VipAPIStatus error) {
				mAdImg.setVisibility(View.GONE);
			}
			
			@Override
			public void onEmptyAdReceived() {
				mAdImg.setVisibility(View.GONE);
			}
		});
		
		GetAdvertiseParam param = new GetAdvertiseParam();
		param.setAppName("pelneria_android");
		param.setWarehouse(AppConfig.WAREHOUSE_KEY);
		// Width and height are joined with "x"; for example, a 1080 by 1920 display gives
		// "1080x1920".
		param.setResolution(AndroidUtils.getDisplayWidth()+"x"+AndroidUtils.getDisplayHeight());

		param.setZoneId("309");
		param.setVersion("6.0.1");
		adFragment.setGetAdParameter(param);
		return adFragment;
	}

	
	@Override
	public void onClick(View view) {
		final int viewId = view.getId();
		switch(viewId){
			case R.id.pay_goto_list_btn:
				// Opens the order list before finishing, so this screen does not stay behind it.
				Order.showUnReceiveOrder(this);
				finish();
				break;
			case R.id.pay_return_main_btn:
				PaySupport.goHome(this);
				finish();
				break;
		}
		
	}
}
