/*
 * Builds the system settings screen. initContentView inflates the layout, wires each row to the
 * shared click handler and restores the push toggle from preferences. customOnClick sends each row
 * id to a web page, another activity, a dial intent or a background task. The message-count label
 * is refreshed on every resume from the public count plus, when logged in, the private count. The
 * location label is set when the view is built and refreshed when the city picker, launched with
 * request code 0, returns.
 */
package com.pelneria.mobile.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.update.UpdateAppManager;
import com.pelneria.mobile.commons.utils.NetUtils;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.LFSlipView;
import com.pelneria.mobile.html5.BasicWebviewActivity;
import com.pelneria.mobile.message.MyMessageActivity;
import com.pelneria.mobile.message.PrivateMessageService;
import com.pelneria.mobile.message.PublicMessageResolver;
import com.pelneria.mobile.moreapp.MoreAppActivitiy;
import com.pelneria.mobile.setting.about.AboutActivity;
import com.pelneria.mobile.setting.feedback.FeedBackActivitiy;
import com.pelneria.mobile.setting.location.MyCityModifyActivity;
import com.britenix.lafaso.R;

public class SettingActivity extends BasicActivity {

	private TextView msgCountView;
	private TextView myLocalView;
	private LFSlipView mLfSlipView;

	/**
	 * Records the page-view analytics event and clears the menu background on first creation;
	 * onRestart repeats only the event.
	 */
	@Override
	public void handleCreate() {
		MALLBI.getInstance(SettingActivity.this).page_xitongshezhi();
		clearMenuBg();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(SettingActivity.this).page_xitongshezhi();
	}

	@SuppressLint("InflateParams")
	@Override
	public View initContentView() {
		View viewContent = LayoutInflater.from(
				SettingActivity.this).inflate(
				R.layout.setting_layout, null);
		((TextView) viewContent.findViewById(R.id.titlelay).findViewById(
				R.id.title_content)).setText(getString(R.string.system_setting));
		viewContent.findViewById(R.id.titlelay).findViewById(R.id.title_right)
				.setVisibility(View.INVISIBLE);
		viewContent.findViewById(R.id.callservice).setOnClickListener(this);
		viewContent.findViewById(R.id.howtoorder).setOnClickListener(this);
		viewContent.findViewById(R.id.howtocheckgoods).setOnClickListener(this);
		viewContent.findViewById(R.id.aboutcashondelivery).setOnClickListener(
				this);
		viewContent.findViewById(R.id.returnpolicy).setOnClickListener(this);
		viewContent.findViewById(R.id.couponusagerules).setOnClickListener(
				this);
		// msgCountView gets its text only in onResume, which runs after this view is built.
		msgCountView = (TextView) viewContent
				.findViewById(R.id.systemmessage);
		viewContent.findViewById(R.id.systemmessage).setOnClickListener(this);
		myLocalView = (TextView) viewContent.findViewById(R.id.iamat);
		// Shows the stored user location through the iamat format string; onActivityResult
		// refreshes it after the city picker returns.
		myLocalView.setText(getString(R.string.iamat,LFAccountManager.getUserLocal()));
		mLfSlipView = (LFSlipView) viewContent.findViewById(R.id.push_slipbutton);
		// The toggle starts on when no preference has been saved yet, because the default passed
		// is true.
		mLfSlipView.setRememberStatus(PreferUtils.getBoolean("slipbutton_status", true));
		mLfSlipView.setSlipOnOffClick(new LFSlipView.ISlipOnOffClick() {
			
			@Override
			public void OnOpen() {
				// Persists the new state under the same key read above, then starts the message
				// service.
				PreferUtils.putBoolean("slipbutton_status", true);
				Tools.MessageServiceOnStart();
			}

			@Override
			public void OnClose() {
				PreferUtils.putBoolean("slipbutton_status", false);
				// Stops the message service only when it reports itself running.
				if( Tools.MessageServiceIsStart()){
					Tools.MessageServiceOnStop();
				}
			}
		});
		viewContent.findViewById(R.id.iamat).setOnClickListener(this);
		viewContent.findViewById(R.id.cleardata).setOnClickListener(this);
		viewContent.findViewById(R.id.beautyessential)
				.setOnClickListener(this);
		viewContent.findViewById(R.id.checkupdate).setOnClickListener(this);
		viewContent.findViewById(R.id.aboutlefeng).setOnClickListener(this);
		viewContent.findViewById(R.id.feedback).setOnClickListener(this);
		return viewContent;
	}

	@Override
	protected void customOnClick(View v) {
		// One web intent is built up front and sent only by the five web-page cases, each of which
		// sets a URL and a title from the string resources.
		Intent webIntent = new Intent(SettingActivity.this,
				BasicWebviewActivity.class);
		switch (v.getId()) {
		case R.id.howtoorder:
			webIntent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY,
					LFProperty.PELNERIA_HOWTOORDER_URL);
			webIntent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,
					getString(R.string.howtoorder));
			startActivity(webIntent);
			break;
		case R.id.howtocheckgoods:
			webIntent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY,
					LFProperty.PELNERIA_INSPECTION_URL);
			webIntent
					.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,
							getString(R.string.howtocheckgoods));
			startActivity(webIntent);
			break;
		case R.id.aboutcashondelivery:
			webIntent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY,
					LFProperty.PELNERIA_DELIVERY_URL);
			webIntent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,
					getString(R.string.aboutcashondelivery));
			startActivity(webIntent);
			break;
		case R.id.returnpolicy:
			webIntent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY,
					LFProperty.PELNERIA_RETURN_URL);
			webIntent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,
					getString(R.string.returnpolicy));
			startActivity(webIntent);
			break;
		case R.id.couponusagerules:
			webIntent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY,
					LFProperty.PELNERIA_COUPON_URL);
			webIntent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,
					getString(R.string.couponusagerules));
			startActivity(webIntent);
			break;
		case R.id.aboutlefeng:
			startActivity(new Intent(this,AboutActivity.class));
			break;
		case R.id.callservice:
			MALLBI.getInstance(SettingActivity.this).event_bodakefudianhua();
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			startActivity(intent);
			break;
		case R.id.checkupdate: //检查更新
			// Update check and feedback both require a network connection and otherwise show the
			// same error toast.
			if(NetUtils.isNetConnected(SettingActivity.this)){
				UpdateAppManager.checkUpdate(this, true);
			}else{
				showToast(R.string.not_net_connect_err);
			}
			break;
		case R.id.feedback:
			if(NetUtils.isNetConnected(SettingActivity.this)){
				Intent feedIntent = new Intent(this,FeedBackActivitiy.class);
				feedIntent.putExtra("uid", LFAccountManager.getUserId());
				// The user id travels as the uid extra; request code 21 is passed to gotoActivity.
				gotoActivity(feedIntent, true, 21);
			}else{
				showToast(R.string.not_net_connect_err);
			}
			break;
		case R.id.systemmessage:
			Intent myMessageIntent = new Intent(SettingActivity.this,
					MyMessageActivity.class);
			// Extras are passed as strings, and the back label shows the home page text.
			// FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top of the stack instead of
			// stacking a new one.
			myMessageIntent.putExtra("is_push", "1");
			myMessageIntent
					.putExtra("type", "1");
			myMessageIntent.putExtra("backText", getString(R.string.homepage));
			myMessageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(myMessageIntent);
			break;
		case R.id.iamat:
			// Request code 0 marks the city picker; onActivityResult keys on it to refresh the
			// location label.
			startActivityForResult(new Intent(SettingActivity.this,
					MyCityModifyActivity.class), 0);
			break;
		case R.id.cleardata:
			// Clearing application data runs on a new thread, with the progress indicator shown
			// before the clean and dismissed after the success dialog.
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
		case R.id.beautyessential:
			MALLBI.getInstance(SettingActivity.this).event_gengduoyingyong();
			Intent moreIntent = new Intent(SettingActivity.this,
					MoreAppActivitiy.class);
			startActivity(moreIntent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounting on every resume makes the label reflect messages read or received while
		// another screen was in front.
		msgCountView.setText(getString(R.string.systemmessage, getMessageCount()));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the city picker, whatever its result code, reloads the user location,
		// since the picker may have changed it.
		if(requestCode == 0) {
			String local = LFAccountManager.getUserLocal();
			myLocalView.setText(getString(R.string.iamat, local));
		}
		// Result code 3 also reads three invoice-related extras and shows them in a toast; data
		// must be non-null here or the read throws.
		if (requestCode == 0 && resultCode == 3) {
			String invoiceTaitou = data.getStringExtra("invoice_head");
			String invoiceContent = data.getStringExtra("invoice_content");
			String remark = data.getStringExtra("remark");
			showToast(invoiceTaitou + ":content = " + invoiceContent + ":"
					+ remark);
		}
	}
	
	/**
	 * Sums the public message count with the private count when a user is logged in; the private
	 * count is cast to int and the service is closed after reading. Example: 3 public and 2
	 * private messages give 5, while a logged-out user sees only the 3.
	 */
	public int getMessageCount(){
		int msgCount = 0;
		msgCount += PublicMessageResolver.getPublicMessageResolver(
				SettingActivity.this).getCount();
    	if( LFAccountManager.hasLogin() ){
    		PrivateMessageService service = new PrivateMessageService(getApplicationContext());
    		msgCount += (int) service.getCount();
    		if(service!=null){
    			service.close();
    		}
    	}
    	return msgCount;
	}


	@Override
	protected void inflateContentViews(Object result) {
		// Only delegates to the base class; no result handling happens here.
		super.inflateContentViews(result);
	}
}
