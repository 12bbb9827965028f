/*
 * Shows the account page with the user's name, points, bound phone, four order-status counters, a
 * push switch and links to other screens. onStart picks the view state: if the user is logged out
 * it calls showInitView, and if logged in it asks DataServer for a MyPelneRiaResponse.
 * inflateContentViews takes that response and passes its first bean to changeView, which fills in
 * the name, phone and counters. customOnClick sends each tapped row to its screen or action.
 * Logging out runs onStart again, so the page falls back to its logged-out layout.
 */
package com.pelneria.mobile.mylefeng;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.addressmgr.AddressMgrActivity;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.update.UpdateAppManager;
import com.pelneria.mobile.commons.utils.NetUtils;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.LFSlipView;
import com.pelneria.mobile.home.MallActivity;
import com.pelneria.mobile.html5.BasicWebviewActivity;
import com.pelneria.mobile.moreapp.MoreAppActivitiy;
import com.pelneria.mobile.mylefeng.help.HelpActivity;
import com.pelneria.mobile.orderform.OrderFormListActivity;
import com.pelneria.mobile.reglogin.LFLoginActivity;
import com.pelneria.mobile.setting.about.AboutActivity;
import com.pelneria.mobile.setting.feedback.FeedBackActivitiy;
import com.pelneria.mobile.setting.location.MyCityModifyActivity;
import com.pelneria.mobile.viewhistory.ViewHistoryActivity;
import com.pelneria.mobile.voucher.MyVoucherActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MyPelneRiaActivity extends BasicActivity {

	/**
	 * 用户名
	 */
	private TextView mUserName_tv;
	/**
	 * 未登录提示
	 */
	private TextView hasNotLogon;
	/**
	 * 花粉名
	 */
	private TextView mUsablePollen_Name_tv;
	/**
	 * 可用花粉数量
	 */
	private TextView mUsablePollen_tv;
	/**
	 * 绑定手机
	 */
	private TextView mBindphone_tv;
	/**
	 * Acts as the login button when logged out and as the bind-phone button when logged in;
	 * showInitView and changeView each replace its size, background and click listener.
	 */
	private LinearLayout mBindphone_btn;
	private TextView pendingOrders;
	private TextView bingshippedOrders;
	private TextView shippedOrders;
	private TextView hasfinishedOrders;
	private TextView mExitApplication;
	private TextView myLocattext;
	private LinearLayout userlogo;
	/**
	 * Holds the last bean received from the server, taken from the first element of the response
	 * data.
	 */
	private MyPelneRiaBean mMyPelneRiaBean;
	private ScrollView mScrollView;
	/**
	 * RemindManager instance whose reminders are cancelled when the user confirms logout.
	 */
	private RemindManager mPreheatcollectingManager;
	/**
	 * Holds the short login or registration success prompt so that the timer task can dismiss it.
	 */
	private LFAlertDialog mSimpleAlertDialog;
	private View moreAppView = null;
	/**
	 * Layout params shared by the unbound-phone branch of changeView and by showInitView; the
	 * bound-phone branch of changeView uses a local variable with the same name instead.
	 */
	private RelativeLayout.LayoutParams params;

	@Override
	public void handleCreate() {
		// Calls the MALLBI page hook on create, and onRestart calls it again.
		MALLBI.getInstance(this).page_wodefengchao();
		setTitleContent(R.string.myzone);
		setTitleRightVisibility(View.GONE);
		setTitleLeftVisibility(View.GONE);
		// Shows every order counter as a white zero until server counts arrive.
		initLogisticsInfo();
		String success_toast = getIntent().getStringExtra("success_toast");		
		// Only the extras "login" and "register" choose a message; any other non-empty value still
		// shows the dialog, with a null text.
		if (success_toast != null && !"".equals(success_toast)) {
			String alertMsg = null;
			if("login".equals(success_toast)){
				alertMsg = getString(R.string.login_success);
			}else if ("register".equals(success_toast)){
				alertMsg = getString(R.string.register_ok);
			}		
			View view = LayoutInflater.from(this).inflate(R.layout.register_success_layout, null, false);
			TextView tv = (TextView) view.findViewById(R.id.prompt_tv);
			tv.setText(alertMsg);			
			mSimpleAlertDialog = new LFAlertDialog.Builder(this).setView(view).create();
			mSimpleAlertDialog.show();					
			// A one-shot Timer closes the prompt after 2000 ms, then cancels itself so its thread
			// does not stay alive.
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				
				@Override
				public void run() {
					
					mSimpleAlertDialog.dismiss();
					timer.cancel();
				}
			};
			timer.schedule(task, 2000);
		}		

	}
	@Override
	protected void onRestart() {
		// The flag is cleared before the base class handles the restart.
		isNetShowDialog = false;
		super.onRestart();
		MALLBI.getInstance(this).page_wodefengchao();
	}
	@Override
	protected void onClickTitleLeft(View v) {
		// When this page was opened with pageName "HomeActivity", the existing MallActivity is
		// brought forward with FLAG_ACTIVITY_REORDER_TO_FRONT instead of creating a new one, and
		// the base handling then runs as usual.
		if (getIntent().getStringExtra("pageName")!=null&&getIntent().getStringExtra("pageName").equals("HomeActivity"))
		{
			Intent intent=new Intent(this,MallActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		super.onClickTitleLeft(v);
	}

	@SuppressLint("NewApi") 
	@Override
	public View initContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.mylefeng, null, false);
		mPreheatcollectingManager = RemindManager.getInstance(this);		
		// Marks this page as tab 5 of the bottom menu; onResume restores the same two values if
		// they have changed.
		hasBottomMenu = true;
		menu_tag = 5;

		mScrollView = (ScrollView) view
				.findViewById(R.id.mylefeng_scroll);
		mUserName_tv = (TextView) view.findViewById(R.id.username);
		hasNotLogon = (TextView) view.findViewById(R.id.hasnotlogon);
		mUsablePollen_Name_tv = (TextView) view.findViewById(R.id.flowername);
		mUsablePollen_tv = (TextView) view.findViewById(R.id.flowercount);
		mBindphone_tv = (TextView) view.findViewById(R.id.bindtelphone);
		mBindphone_btn = (LinearLayout) view.findViewById(R.id.bindlayout);
		mBindphone_btn.setOnClickListener(this);
		pendingOrders = (TextView) view.findViewById(R.id.pendingorders);
		bingshippedOrders = (TextView) view.findViewById(R.id.bingshippedorders);
		shippedOrders = (TextView) view.findViewById(R.id.shippedorders);
		hasfinishedOrders = (TextView) view.findViewById(R.id.hasfinishedorders);
		mExitApplication = (TextView) view.findViewById(R.id.goout);
		myLocattext = (TextView) view.findViewById(R.id.mylocattext);
		userlogo = (LinearLayout) view.findViewById(R.id.userinfo_img);		
		pendingOrders.setOnClickListener(this);
		bingshippedOrders.setOnClickListener(this);
		shippedOrders.setOnClickListener(this);
		hasfinishedOrders.setOnClickListener(this);
		mExitApplication.setOnClickListener(this);
		view.findViewById(R.id.flewstatus).setOnClickListener(this);
		view.findViewById(R.id.all_order).setOnClickListener(this);		
		view.findViewById(R.id.mylefeng_beautifulfoot).setOnClickListener(this);
		view.findViewById(R.id.myfavorate).setOnClickListener(this);
		view.findViewById(R.id.myvoucher).setOnClickListener(this);
		view.findViewById(R.id.receive_addr).setOnClickListener(this);
		view.findViewById(R.id.i_have_bought).setOnClickListener(this);
		view.findViewById(R.id.viewhistory).setOnClickListener(this);	
		view.findViewById(R.id.helppage).setOnClickListener(this);		
		view.findViewById(R.id.setmylocal).setOnClickListener(this);
		view.findViewById(R.id.clearcache).setOnClickListener(this);
		view.findViewById(R.id.aboutlefeng).setOnClickListener(this);
		view.findViewById(R.id.callservice).setOnClickListener(this);
		view.findViewById(R.id.serviceguide).setOnClickListener(this);		
		// 推送开关
		LFSlipView mLfSlipView = (LFSlipView) view
				.findViewById(R.id.push_slipbutton);
		// The push switch state is stored under "slipbutton_status" and defaults to on when
		// nothing has been saved.
		mLfSlipView.setRememberStatus(PreferUtils.getBoolean(
				"slipbutton_status", true));
		mLfSlipView.setSlipOnOffClick(new LFSlipView.ISlipOnOffClick() {
			@Override
			public void OnOpen() {
				PreferUtils.putBoolean("slipbutton_status",
						true);
				Tools.MessageServiceOnStart();
			}

			@Override
			public void OnClose() {
				PreferUtils.putBoolean("slipbutton_status",
						false);
				// The service is stopped only if it is running; turning the switch on starts it
				// with no such check.
				if (Tools.MessageServiceIsStart()) {
					// 消息服务已启动时停止消息服务
					Tools.MessageServiceOnStop();
				}
			}
		});

		view.findViewById(R.id.checkupdate).setOnClickListener(this);
		view.findViewById(R.id.feedback).setOnClickListener(this);	
		moreAppView=view.findViewById(R.id.moreapp);
	
		// The more-apps row starts hidden, so its click case is reached only if something makes it
		// visible again.
		moreAppView.setVisibility(View.GONE);	
		return view;
	}
	@Override
	protected void customOnClick(View v) {
	
		// One order-list intent is built for every click, and each order case only adds the
		// "checkintenttype" extra that selects which list to show.
		Intent orderIntent = new Intent(this,OrderFormListActivity.class);
		switch (v.getId()) {
		case R.id.aboutlefeng:
			Intent intentAbout = new Intent(this,AboutActivity.class);
			startActivity(intentAbout);
			break;
		case R.id.callservice:
			// The dashes are removed before the number goes into the tel: URI, and ACTION_DIAL
			// opens the dialer without placing the call.
			String callService = "400-000-0000".replaceAll("-", "");
			MALLBI.getInstance(this).event_bodakefudianhua();
			Intent intent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + callService));
			startActivity(intent);
			break;
		case R.id.pendingorders:
 		    orderIntent.putExtra("checkintenttype","查看待付款订单");
 		    gotoActivity(orderIntent, true,22);
 			break;
		case R.id.bingshippedorders:
 		    orderIntent.putExtra("checkintenttype","查看待发货订单");
 		    gotoActivity(orderIntent, true,22);
 			break;
		case R.id.shippedorders:
 		    orderIntent.putExtra("checkintenttype","查看已发货订单");
 		    gotoActivity(orderIntent, true,22);
 			break;
		case R.id.hasfinishedorders:
 		    orderIntent.putExtra("checkintenttype","查看已完成订单");
 		    gotoActivity(orderIntent, true,22);
 			break;
		// Opens the same shipped-orders list as the shipped counter, but goes directly through
		// startActivity rather than gotoActivity.
		case R.id.flewstatus:
	    	orderIntent.putExtra("checkintenttype","查看已发货订单");
 		    startActivity(orderIntent);
 			break;
		case R.id.all_order:
 		    orderIntent.putExtra("checkintenttype","查看全部订单");
 		    gotoActivity(orderIntent, true,22);
 			break;
		case R.id.myfavorate:
			Intent favIntent = new Intent(this,MyFavoriteActivity.class);	
			favIntent.putExtra("jumptab", 0);
			gotoActivity(favIntent, true,18);
			break;		
	    case R.id.mylefeng_beautifulfoot:
	    	Intent beautifulFoot = new Intent(this,BeautifulFootprintsActivity.class);
	    	gotoActivity(beautifulFoot, true,35);
	    	break;			
		case R.id.receive_addr:
		    Intent addIntenet = new Intent(this,AddressMgrActivity.class);
		    gotoActivity(addIntenet, true,24);
			break;		
		case R.id.myvoucher:
			Intent voucherIntent = new Intent(this,MyVoucherActivity.class);
			gotoActivity(voucherIntent, true,23);
			break;

		case R.id.i_have_bought:
			Intent viewIntent = new Intent(this,MyBuyHistory.class);
			gotoActivity(viewIntent, true,34);
			break;			
		case R.id.viewhistory:
			Intent watchHistory = new Intent(this,ViewHistoryActivity.class);
			startActivity(watchHistory);
			break;		
		case R.id.helppage:
			Intent intentHelp = new Intent(this,HelpActivity.class);
			startActivity(intentHelp);
		    break;
		case R.id.setmylocal:
			Intent	myCityIntent = new Intent(MyPelneRiaActivity.this,
						MyCityModifyActivity.class);
			// Opened for a result with request code 0; the city label is read again from
			// LFAccountManager in onStart when this page comes back.
			startActivityForResult(myCityIntent,0);
			break;
		case R.id.clearcache:	
			// Resets the stored "adimgid" to 0 before clearing the cache.
			PreferUtils.putInt("adimgid", 0);
			TextView message = (TextView)findViewById(R.id.message);
			message.setText(getResources().getString(R.string.clean));
			// Clearing data runs on a new thread with the progress indicator shown around it, and
			// the success message appears before the progress indicator is dismissed.
			new Thread(new Runnable() {
				@Override
				public void run() {		
					showProgress();
					DataServer.cleanApplicationData();
					showErrorDialog(getString(R.string.cleardatasuccess));
					dismissProgress();
				}
			}).start();	    
			break;
		case R.id.checkupdate:
			// Both the update check and feedback need a network connection; without one, only a
			// toast is shown.
			if (NetUtils.isNetConnected(this)) {
				UpdateAppManager.checkUpdate(this, true);
			}else {
				showToast(R.string.not_net_connect_err);
			}
			break;
		case R.id.moreapp:
    		MALLBI.getInstance(this).event_gengduoyingyong();
    		Intent moreIntent = new Intent(this,MoreAppActivitiy.class);     			   
    		startActivity(moreIntent);
    		break;   
		case R.id.feedback:
			if (NetUtils.isNetConnected(this)) {
				Intent feedIntent = new Intent(this,FeedBackActivitiy.class);
				// Passes the current user id to the feedback screen.
				feedIntent.putExtra("uid", LFAccountManager.getUserId());
				gotoActivity(feedIntent, true,21);
			} else {
				showToast(R.string.not_net_connect_err);
			}
			break;
		case R.id.serviceguide:
			Intent mIntent = new Intent(this, BasicWebviewActivity.class);
			mIntent.putExtra(
				BasicWebviewActivity.LOADURL_INTENT_KEY,
				LFProperty.SERVICEGUIDE);
		    mIntent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,
				getString(R.string.online_service));
		    startActivity(mIntent);
		    break;
		case R.id.goout:
		    showLoginOffDialog();
			break;		
		case R.id.bindlayout:
            // The bound text view is passed along so that gotoBindPhone can tell from its text
            // whether a phone is already bound.
            gotoBindPhone(mBindphone_tv);			
			break;		
		}
	}

	/**
	 * Does nothing for a null bean. Otherwise it shows the name and points, switches the phone
	 * button between its bound and unbound styles, and redraws the four counters.
	 */
	private void changeView(MyPelneRiaBean bean) {
		
		if (bean != null) {
			String userName = bean.userName;
			// Names that contain the marked prefix are masked: the part before the last underscore
			// is kept and only the last four characters are shown, so a name ending in "_12345678"
			// becomes "<part before>_***5678".
			if(userName.contains("t_alipay_")){
				String startName = userName.substring(0,userName.lastIndexOf("_"));
				String endName = userName.substring(userName.length()-4, userName.length());
				userName = startName+"_***"+endName;
			}
			mUserName_tv.setText(userName);
			userlogo.setVisibility(View.VISIBLE);
			mUsablePollen_tv.setText(bean.point);
			// An empty value or "0" counts as no phone bound, and the button then shows the bind
			// prompt text that gotoBindPhone checks for.
			if (!TextUtils.isEmpty(bean.bindPhoneNum)
					&& !"0".equals(bean.bindPhoneNum)) {
				userlogo.setVisibility(View.VISIBLE);
				mBindphone_tv.setText(telPhoneNumToXing(bean.bindPhoneNum));
				mBindphone_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_phone, 0, 0, 0);
				mBindphone_btn.setBackgroundResource(getResources().getColor(R.color.transparent));
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mBindphone_btn.getLayoutParams();
				params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				mBindphone_btn.setLayoutParams(params);
				mBindphone_btn.setGravity(Gravity.LEFT);		

			} else {
				mBindphone_tv.setText(R.string.mylefeng_phone);
				mBindphone_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				params = (RelativeLayout.LayoutParams) mBindphone_btn.getLayoutParams();
		        params.width = (int) getResources().getDimension(
		        	R.dimen.button_width_bindphone);
		        params.height = (int) getResources().getDimension(
			        R.dimen.button_height_l);
		        mBindphone_btn.setLayoutParams(params);
		        mBindphone_btn.setGravity(Gravity.CENTER);
		        mBindphone_btn.setBackgroundResource(R.drawable.common_button_color_ffffff);
		    }			
		    // Restores this activity as the click handler, replacing the login listener that
		    // showInitView may have installed.
		    mBindphone_btn.setOnClickListener(this);
		    ArrayList<Integer> counts = bean.counts;
		    // Only indexes 1 to 4 are read, so the list needs more than four entries; a shorter or
		    // null list leaves the counters as they are.
		    if (null != counts && counts.size() > 4) {
			    // A positive count replaces the "0" in the label template and colours a span from
			    // index 0 as long as the count's digits, for example count 12 gives a span of 2. A
			    // zero count is drawn white over one character, and the text size is enlarged by
			    // 10 in both cases.
			    if (counts.get(1) > 0) {
			        Tools.setColorForStirngId(pendingOrders,getResources().getColor(R.color.color_f50050),
				    getString(R.string.pendingorders).replace("0", "" + String.valueOf(counts.get(1))), 0,String.valueOf(counts.get(1)).length()
					,(int) pendingOrders.getTextSize() + 10);
			    } else {
			        Tools.setColorForStirngId(pendingOrders,getResources().getColor(R.color.white),
				    getString(R.string.pendingorders).replace("0",""+ String.valueOf(counts.get(1))), 0,1
					,(int) pendingOrders.getTextSize() + 10);
			    }
			    if (counts.get(2) > 0) {
				    Tools.setColorForStirngId(bingshippedOrders,getResources().getColor(R.color.color_f50050),
				    getString(R.string.bingshippedorders).replace("0", "" + String.valueOf(counts.get(2))), 0,String.valueOf(counts.get(2)).length()
					,(int) bingshippedOrders.getTextSize() + 10);
			    } else {
				    Tools.setColorForStirngId(bingshippedOrders,getResources().getColor(R.color.white),
				    getString(R.string.bingshippedorders).replace("0", "" + String.valueOf(counts.get(2))), 0,1
					,(int) bingshippedOrders.getTextSize() + 10);
			    }
			    if (counts.get(3) > 0) {
				    Tools.setColorForStirngId(shippedOrders,getResources().getColor(R.color.color_f50050),
				    getString(R.string.shippedorders).replace("0", "" + String.valueOf(counts.get(3))), 0,String.valueOf(counts.get(3)).length()
					,(int) shippedOrders.getTextSize() + 10);
			    } else {
				    Tools.setColorForStirngId(shippedOrders,getResources().getColor(R.color.white),
				    getString(R.string.shippedorders).replace("0", "" + String.valueOf(counts.get(3))), 0,1
					,(int) shippedOrders.getTextSize() + 10);
			    }
			    if (counts.get(4) > 0) {
				    Tools.setColorForStirngId(hasfinishedOrders,getResources().getColor(R.color.color_f50050),
				    getString(R.string.hasfinishedorders).replace("0", "" + String.valueOf(counts.get(4))), 0,String.valueOf(counts.get(4)).length()
					,(int) hasfinishedOrders.getTextSize() + 10);
				 } else {
				    Tools.setColorForStirngId(hasfinishedOrders,getResources().getColor(R.color.white),
				    getString(R.string.hasfinishedorders).replace("0", "" + String.valueOf(counts.get(4))), 0,1
					,(int) hasfinishedOrders.getTextSize() + 10);
				 }
			}			
		}
	}

	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		// Responses of any other type are left to the base class only.
		if (obj instanceof MyPelneRiaResponse) {
			MyPelneRiaResponse myPelneRiaResponse = (MyPelneRiaResponse) obj;
			if (myPelneRiaResponse.data != null) {
				// Only the first bean of the data list is used.
				mMyPelneRiaBean = ((MyPelneRiaResponse) obj).data
						.get(0);				
				changeView(mMyPelneRiaBean);
				
				
			} else if (myPelneRiaResponse.code == 3) {
				Tools.userLogout();
				showInitView();
			}

		}

	}

	private void showReLonginDialog(final String msg) {
		mLfAlertDialog = new LFAlertDialog.Builder(this)
				.setTitle(getString(R.string.prompt))
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Tools.userLogout();
								gotoMyPelneRia();
								finish();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Tools.userLogout();
							}
						}).create();

		mLfAlertDialog.show();

	}

	@Override
	protected void onStart() {
		// Runs on each start, so the city, the login state and the server data are refreshed
		// whenever the page becomes visible.
		super.onStart();
		// 获取存储在本地的城市名		
		myLocattext.setText(LFAccountManager.getUserLocal());
		if (LFAccountManager.hasLogin()) {
			hasNotLogon.setVisibility(View.GONE);
			mUserName_tv.setVisibility(View.VISIBLE);
			mUsablePollen_tv.setVisibility(View.VISIBLE);
			mUsablePollen_Name_tv.setVisibility(View.VISIBLE);
			mExitApplication.setVisibility(View.VISIBLE);			
			// The request goes out asynchronously through basicHandler, and the MyPelneRiaResponse
			// it returns is the type that inflateContentViews looks for.
			DataServer.asyncGetData(new MyPelneRiaRequest(),
					MyPelneRiaResponse.class, basicHandler);

		} else {
			showInitView();
		}
	}
    @SuppressLint("NewApi") 
	public void showInitView() {
    	
		mUserName_tv.setText("");
		mUserName_tv.setVisibility(View.GONE);
		mUsablePollen_Name_tv.setVisibility(View.GONE);
		mUsablePollen_tv.setVisibility(View.GONE);
		mExitApplication.setVisibility(View.GONE);
		hasNotLogon.setVisibility(View.VISIBLE);
		hasNotLogon.setText(getString(R.string.logonoutstatus));
		hasNotLogon.setTextColor(getResources().getColor(R.color.color_ffe0ea));
		mBindphone_tv.setText(getString(R.string.clickheretologon));
		params = (RelativeLayout.LayoutParams) mBindphone_btn.getLayoutParams();
		params.width = (int) getResources().getDimension(
				R.dimen.button_width_login);
		params.height = (int) getResources().getDimension(
				R.dimen.button_height_login);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	    mBindphone_btn.setLayoutParams(params);
		mBindphone_btn.setGravity(Gravity.CENTER);
		userlogo.setVisibility(View.GONE);
		hasNotLogon.setGravity(Gravity.CENTER);
		mBindphone_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		mBindphone_btn.setBackgroundResource(R.drawable.common_button_color_ffffff);
		mBindphone_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent intent_mylefeng = new Intent(MyPelneRiaActivity.this,
						LFLoginActivity.class);
				intent_mylefeng.putExtra("willgotoactivity", 16);
				startActivity(intent_mylefeng);
			}
		});
		mUsablePollen_tv.setText("");
	}

	/**
	 * Asks for confirmation before logging out; Cancel only closes the dialog.
	 */
	private void showLoginOffDialog() {
		LFAlertDialog.Builder builder =new LFAlertDialog.Builder(this);
		builder.setTitle(R.string.prompt).setMessage(R.string.login_off_dialog).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Tools.userLogout();
				MALLBI.getInstance(MyPelneRiaActivity.this).event_yonghuzhuxiao();
				// After logout, the counters are reset to zero and onStart runs again; since
				// hasLogin is now false, this shows the logged-out view. The page then scrolls to
				// the top and pending reminders are cancelled.
				initLogisticsInfo();
				onStart();
				mScrollView.scrollTo(0, 0);	
				mPreheatcollectingManager.cancelPreheatRemind();
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * Masks the 4th to 7th characters of an 11-character number, for example "13812345678" becomes
	 * "138****5678"; numbers of any other length are returned unchanged.
	 */
	private String telPhoneNumToXing(String tel) {
		if (tel.length() == 11) {
			// 隐藏第4到第7位
			tel = tel.substring(0, 3) + "****" + tel.substring(7);
		}
		return tel;
	}

	/**
	 * If the text still shows the unbound prompt, the bind screen opens directly. If a number is
	 * shown, a dialog asks the user to confirm rebinding first.
	 */
	private void gotoBindPhone(TextView v) {
		if (v.getText().equals(getString(R.string.mylefeng_phone))) {
			Intent intentBind = new Intent(MyPelneRiaActivity.this,
					BindPhoneActivity.class);
			startActivity(intentBind);
		} else {
			LFAlertDialog.Builder builder = new LFAlertDialog.Builder(this);
			builder.setTitle(R.string.prompt);
			builder.setMessage(R.string.mylefeng_rebindphone);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intentBind = new Intent(
									MyPelneRiaActivity.this,
									BindPhoneActivity.class);
							startActivity(intentBind);
						}
					});
			builder.setNegativeButton(R.string.cancel,null);
			builder.show();
		}
	}

	@Override
	public void onBackPressed() {
    // While the progress overlay is visible, Back only hides it. Otherwise the normal Back runs
    // first, and then the bottom menu's sale button is clicked.
    if (mLoadingProgressBar != null && mProgressBarLayout.getVisibility() == View.VISIBLE) {
		dismissProgress();
	} else {
		super.onBackPressed();
		mSale_btn.performClick();
	}

	}

	@Override
	protected void onResume() {

		// Other screens may change the shared bottom-menu flags, so this page restores them to tab
		// 5 before super.onResume() runs.
		if (!hasBottomMenu || menu_tag != 5) {
			hasBottomMenu = true;
			menu_tag = 5;
		}
		super.onResume();
	}

	/**
	 * Draws each of the four counters from its label template with a white one-character span at
	 * index 0 and the text size enlarged by 10, which matches the zero case in changeView.
	 */
	private void initLogisticsInfo() {
		Tools.setColorForStirngId(pendingOrders,getResources().getColor(R.color.white),
				getString(R.string.pendingorders).replace("0", "0"), 0,1,(int) pendingOrders.getTextSize() + 10);
	    Tools.setColorForStirngId(bingshippedOrders,getResources().getColor(R.color.white),
		 		getString(R.string.bingshippedorders).replace("0", "0"), 0,1,(int) bingshippedOrders.getTextSize() + 10);
		Tools.setColorForStirngId(shippedOrders,getResources().getColor(R.color.white),
				getString(R.string.shippedorders).replace("0", "0"), 0,1,(int) shippedOrders.getTextSize() + 10);
		Tools.setColorForStirngId(hasfinishedOrders,getResources().getColor(R.color.white),
				getString(R.string.hasfinishedorders).replace("0", "0"), 0,1,(int) hasfinishedOrders.getTextSize() + 10);
	}}
