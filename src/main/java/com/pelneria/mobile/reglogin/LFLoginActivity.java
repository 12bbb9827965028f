/*
 * Handles sign-in by account and password or through third-party providers, then sends the user on
 * to the screen the caller asked for. LoginManager owns the input fields, the captcha and the
 * remember-account switch, and calls back onLoginSuccess or onLoginError. QQ and Sina sign-in go
 * through UnLoginActivity, while Alipay and WeChat go through UnLoginManager with
 * mIUnLoginListener. The register, reset-password and third-party screens are opened for a result,
 * and onActivityResult routes their RESULT_OK replies. Each success ends in gotoActivities, which
 * reads the "willgotoactivity" extra, starts the matching screen with the incoming intent, posts
 * the preheat request and finishes; the preheat reply comes back in inflateContentViews, which
 * stores reminder rows for the user.
 */
package com.pelneria.mobile.reglogin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.addressmgr.AddressMgrActivity;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.reglogin.ILoginListener;
import com.pelneria.mobile.commons.reglogin.IUnLoginListener;
import com.pelneria.mobile.commons.reglogin.LoginManager;
import com.pelneria.mobile.commons.reglogin.UnLoginManager;
import com.pelneria.mobile.commons.utils.NetUtils;
import com.pelneria.mobile.commons.view.LFSlipView;
import com.pelneria.mobile.html5.NativeHtml5;
import com.pelneria.mobile.html5.NativeProxyObject;
import com.pelneria.mobile.html5.SecKillCheckCodeActivity;
import com.pelneria.mobile.mylefeng.AttentionPreheatBean;
import com.pelneria.mobile.mylefeng.AttentionPreheatRequest;
import com.pelneria.mobile.mylefeng.AttentionPreheatResponse;
import com.pelneria.mobile.mylefeng.BeautifulFootprintsActivity;
import com.pelneria.mobile.mylefeng.MyBuyHistory;
import com.pelneria.mobile.mylefeng.MyFavoriteActivity;
import com.pelneria.mobile.mylefeng.MyPelneRiaActivity;
import com.pelneria.mobile.mylefeng.PreheatcollectingBean;
import com.pelneria.mobile.mylefeng.PreheatcollectingDbUtil;
import com.pelneria.mobile.mylefeng.RemindManager;
import com.pelneria.mobile.orderform.OrderFormListActivity;
import com.pelneria.mobile.sale.SisterhoodActivity;
import com.pelneria.mobile.setting.feedback.FeedBackActivitiy;
import com.pelneria.mobile.settlement.SettlementActivity;
import com.pelneria.mobile.shake.ShakeActivity;
import com.pelneria.mobile.voucher.MyVoucherActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LFLoginActivity extends BasicActivity implements ILoginListener {

	/**
	 * Request codes for the screens this activity starts for a result; onActivityResult tells
	 * their replies apart by these values.
	 */
	private final int REGISTER_REQUEST_CODE = 1000;
	private final int FINDPASSWORD_REQUEST_CODE = 1001;
	private final String LOGIN_SUCCESS_FROM_REGISTER = "register";
	private PreheatcollectingDbUtil mDbUtil;
	
	private TextView mTvUidClear;
	private TextView mTvPwdClear;

    private final int UNLOGIN_REQUEST_CODE = 1;

	private LoginManager mLoginManager;
	private LFAlertDialog mSimpleAlertDialog;

	/**
	 * Callback for the Alipay and WeChat sign-ins started from customOnClick; a success continues
	 * like a login without the register marker, and the QQ auth hook does nothing.
	 */
	private IUnLoginListener mIUnLoginListener = new IUnLoginListener() {

		@Override
		public void onUnLoginSuccess(int aCode) {
			gotoActivities(null);
		}

		@Override
		public void onUnLoginError(int aCode, String aErrMsg) {
			showErrorDialog(aErrMsg);
		}

		@Override
		public void onStartQQAuth(Intent argIntent, int aRequestCode,
				int aCode) {
		}
		
	};

	@Override
	public void handleCreate() {
		// The page event is logged here and again in onRestart, so coming back from another screen
		// counts as a new visit.
		MALLBI.getInstance(this).page_dengluye();

		setTitleContent(R.string.login);
		setTitleRight(R.string.toreg);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_dengluye();
	}
	
	@Override
	public View initContentView() {
		hasBottomMenu = false;
		// The activity serves as both the context and the ILoginListener, so login results come
		// back to onLoginSuccess, onLoginError and onLoginVerification.
		mLoginManager = new LoginManager(LFLoginActivity.this,
				LFLoginActivity.this);
		View aView = LayoutInflater.from(this).inflate(R.layout.login,
				null, false);

		EditText aEdtUserName = (EditText) aView.findViewById(R.id.usredt);
		EditText aEdtPassword = (EditText) aView.findViewById(R.id.pasedt);
		mTvUidClear  =(TextView) aView.findViewById(R.id.tv_uid_clear);
		mTvPwdClear = (TextView) aView.findViewById(R.id.tv_pwd_clear);
		// 用户名输入框绑定
		mLoginManager.bindEditText(aEdtUserName, mTvUidClear, 3, null);
		// 密码输入框绑定
		mLoginManager.bindEditText(aEdtPassword, mTvPwdClear, 4, null);

		RelativeLayout aYzmLayout = (RelativeLayout) aView
				.findViewById(R.id.layout_yzm);
		EditText aEdtCheckText = (EditText) aView.findViewById(R.id.et_yzm);
		ImageView aVerification = (ImageView) aView
				.findViewById(R.id.verification);
		TextView btnVerification = (TextView) aView.findViewById(R.id.tv_huan);

		// Clicks on these views are told apart by id in customOnClick.
		aView.findViewById(R.id.tv_login).setOnClickListener(this);
		aView.findViewById(R.id.qqLoginBtn).setOnClickListener(this);
		aView.findViewById(R.id.wxLoginBtn).setOnClickListener(this);
		aView.findViewById(R.id.sinaLoginBtn).setOnClickListener(this);
		aView.findViewById(R.id.alipayLoginBtn).setOnClickListener(this);
		aView.findViewById(R.id.tv_forget_password).setOnClickListener(this);

        // 验证码绑定
        mLoginManager.bindVerification(aYzmLayout, aEdtCheckText, aVerification, btnVerification);

        // The switch callbacks do nothing here; the remember-account behaviour comes from handing
        // the switch to the manager below.
        LFSlipView mLFSlipView = (LFSlipView) aView.findViewById(R.id.slipbutton);
        mLFSlipView.setSlipOnOffClick(new LFSlipView.ISlipOnOffClick() {
			
			@Override
			public void OnOpen() {
			}
			
			@Override
			public void OnClose() {
			}
		});
		// 绑定记住账号的图形开关，必须放在慢滑开关控件控件实例化后，否则会引起空指针
		mLoginManager.bindRecordAccountGallery(mLFSlipView);
		
		// inflateContentViews reads this helper when the preheat reply arrives, so it must be set
		// before any login can succeed.
		mDbUtil = PreheatcollectingDbUtil.gethelp(this);
		return aView;
	}
	
	@Override
	protected void onClickTitleLeft(View v) {
		super.onClickTitleLeft(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否点击了返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the screen without setting a result, so a caller waiting on this
			// activity gets the default cancelled result.
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onClickTitleRight(View v) {
		super.onClickTitleRight(v);
		// A RESULT_OK reply from the registration screen is handled in onActivityResult as a login
		// that carries the register marker.
		startActivityForResult(
				new Intent(LFLoginActivity.this, RegisterActivity.class),
				REGISTER_REQUEST_CODE);
	}

	@Override
	protected void customOnClick(View v) {

		switch (v.getId()) {
		case R.id.tv_forget_password: {
			Intent intent = new Intent();
			intent.setClass(LFLoginActivity.this,FindPassWordActivity.class);
			startActivityForResult(intent, FINDPASSWORD_REQUEST_CODE);
		}
			break;

		case R.id.tv_login: {
			// This only starts the request; the outcome arrives later through onLoginSuccess or
			// onLoginError.
			mLoginManager.login();
			MALLBI.getInstance(this).event_yonghudenglu();
		}
			break;

		case R.id.qqLoginBtn:
			// QQ and Sina both open UnLoginActivity and differ only in the type value passed
			// along.
			gotoUnLogin(1);
			break;

		case R.id.sinaLoginBtn:
			gotoUnLogin(2);
			break;
		case R.id.alipayLoginBtn:
			// A new UnLoginManager is created on each tap and reports to mIUnLoginListener.
			UnLoginManager aUnLoginManager = new UnLoginManager(
					LFLoginActivity.this, mIUnLoginListener);
			aUnLoginManager.alipayAuth();
			break;

		case R.id.wxLoginBtn: {
			{
				UnLoginManager manager = new UnLoginManager(LFLoginActivity.this, mIUnLoginListener);
				manager.weixinAuth();
			}
		}
			break;
		}
	}
	
	private void gotoUnLogin(int aType) {
		// Without a network connection the provider screen is never opened, and an error dialog is
		// shown instead.
		if (NetUtils.isNetConnected(this)) {
			Intent intent = new Intent(this, UnLoginActivity.class);
			intent.putExtra("type", aType);
			// 设置标识位
			if (2 == aType) {
				// Only type 2 carries this marker; type 1 is sent with the type extra alone.
				intent.putExtra("from", "login");
			}
			startActivityForResult(intent, UNLOGIN_REQUEST_CODE);
		} else {
			showErrorDialog(getResources().getString(R.string.not_net_connect_err));
		}
	}
	
	private void gotoActivities(String fromLogin) {
		// Destination code from the caller; a missing extra gives 0, which matches no case, so the
		// activity only posts the preheat request and finishes.
		int gotoflag = getIntent().getIntExtra("willgotoactivity", 0);

		// The caller's own intent is reused, so every extra it carried, including
		// "willgotoactivity", is passed on to the next screen.
		Intent intent = getIntent();

		switch (gotoflag) {
		case 16:
		{
			// success_toast receives the register marker or null, and REORDER_TO_FRONT brings an
			// already running instance forward instead of stacking a new one.
			intent.setClass(LFLoginActivity.this, MyPelneRiaActivity.class);
			//标识是注册还是登陆
			intent.putExtra("success_toast", fromLogin);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			LFLoginActivity.this.startActivity(intent);
		}
			break;
		case 17: {
            intent.setClass(LFLoginActivity.this, SettlementActivity.class);
            LFLoginActivity.this.startActivity(intent);
        	}
			break;
		case 18: {
			intent.setClass(LFLoginActivity.this, MyFavoriteActivity.class);
			LFLoginActivity.this.startActivity(intent);
		}
			break;
		case 19: {
			intent.setClass(LFLoginActivity.this, ShakeActivity.class);
			LFLoginActivity.this.startActivity(intent);
		}
			break;
		case 20:
			// For code 20 no screen is started; the caller receives result code 597 once this
			// activity finishes.
			this.setResult(597);
			break;
		case 21: {
			intent.setClass(LFLoginActivity.this, FeedBackActivitiy.class);
			intent.putExtra("uid", LFAccountManager.getUserId());
			this.startActivity(intent);
		}
			break;
		case 22: {
			intent.setClass(this, OrderFormListActivity.class);
			intent.putExtra("checkintenttype", getIntent().getStringExtra("checkintenttype"));
			this.startActivity(intent);
		}
			break;
		case 23: {
			intent.setClass(this, MyVoucherActivity.class);
			this.startActivity(intent);
		}
			break;
		case 24: {
			intent.setClass(this, AddressMgrActivity.class);
			this.startActivity(intent);
		}
			break;

		case 25: {
			intent.setClass(this, SecKillCheckCodeActivity.class);
			this.startActivity(intent);
		}
			break;

		case 33:// 专门为html5提供的跳转
		{
			// For code 33 the "args" string is handed to the HTML5 bridge instead of starting an
			// activity; nothing happens when no proxy instance exists.
			String mArgs = getIntent().getStringExtra("args");
			NativeProxyObject nps = NativeProxyObject.getInstance();
			if (nps != null) {
				NativeHtml5.getInstance(nps.getBasicActivity(), nps.getWebView()).h5_2_android(mArgs);
			}
		}
			break;

		case 34: {

			intent.setClass(this, MyBuyHistory.class);
			this.startActivity(intent);

		}
			break;

		case 35: {
			intent.setClass(this, BeautifulFootprintsActivity.class);
			this.startActivity(intent);
			break;

		}

		case 36: {
			intent.setClass(this, SisterhoodActivity.class);
			this.startActivity(intent);
		}
			break;
		}

		// Runs after every case, then the login screen removes itself so Back does not return to
		// it.
		isAddPreHeatData();
		this.finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The touch is dispatched first, so child views handle it before the clear buttons are
		// hidden and the keyboard is closed.
		boolean res = super.dispatchTouchEvent(ev);

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Each press anywhere on the screen hides both clear buttons.
			mTvPwdClear.setVisibility(View.INVISIBLE);
			mTvUidClear.setVisibility(View.INVISIBLE);

			// 隐藏键盘
			View view = getCurrentFocus();
			if (view != null) {
				IBinder iBinder = view.getWindowToken();
				if (iBinder != null) {
					InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(iBinder,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}

		return res;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		// 注册
		if (REGISTER_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
			gotoActivities(LOGIN_SUCCESS_FROM_REGISTER);
			return;
		}

		// A third-party login finished in UnLoginActivity ends the same way as a password login.
		if (UNLOGIN_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
			gotoActivities(null);
			return;
		}

		// A finished password reset only shows a confirmation; the user still has to sign in here.
		if (FINDPASSWORD_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
			View aView = LayoutInflater.from(this).inflate(
					R.layout.register_success_layout, null, false);
			TextView promptTv = (TextView) aView.findViewById(R.id.prompt_tv);
			promptTv.setText(R.string.find_pwd_success);
			mSimpleAlertDialog = new LFAlertDialog.Builder(this).setView(
					aView).create();
			mSimpleAlertDialog.show();
			// java.util.Timer runs the task on its own thread after 2000 ms, and the task cancels
			// the timer so that thread ends after the single dismissal.
			final Timer timer = new Timer();// 实例化Timer类
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					mSimpleAlertDialog.dismiss();
					timer.cancel();
				}
			};
			timer.schedule(task, 2000);// 2秒后隐藏提示框
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the captcha bitmap held by the manager before the activity goes away.
		mLoginManager.recycleBitmap();
		super.onDestroy();

	}

	@Override
	public void onLoginSuccess() {
		// gotoActivities posts the same preheat request again, so this path sends it twice.
		isAddPreHeatData();
		gotoActivities(null);
	}

	@Override
	public void onLoginError(int aCode, String aMsgErr) {
		showErrorDialog(aMsgErr);
	}

	@Override
	public void onLoginVerification(int aCode, String aMsg, Bitmap aBitmap) {
	}

	/**
	 * 判断是否有预热需要提醒的商品
	 */
	private void isAddPreHeatData() {

		// POSTs to the ATTENTION_PREHEAT address with orderSource "17"; the reply arrives through
		// basicHandler in inflateContentViews.
		AttentionPreheatRequest myPreheatDefaultRequest = new AttentionPreheatRequest(
				LFProperty.ATTENTION_PREHEAT);
		myPreheatDefaultRequest.setMethod("POST");
		myPreheatDefaultRequest.orderSource = "17";
		DataServer.asyncGetData(myPreheatDefaultRequest,
				AttentionPreheatResponse.class, basicHandler);
	}
	
	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		// Other responses are left to the base class; only a preheat reply with code 0 and a
		// non-null first data entry is handled.
		if (obj != null && obj instanceof AttentionPreheatResponse) {
			AttentionPreheatResponse defaulttResponse = (AttentionPreheatResponse) obj;
			if (defaulttResponse.code == 0 ) {
				if(defaulttResponse.data != null&&!defaulttResponse.data.isEmpty()&&defaulttResponse.data.get(0) != null ){
					String userid = LFAccountManager.getUserId();
					// 获取到的数据
					ArrayList<AttentionPreheatBean> startingItems = defaulttResponse.data.get(0).startingItem;
					ArrayList<AttentionPreheatBean> nextDayItems = defaulttResponse.data.get(0).nextDayItem;
					ArrayList<AttentionPreheatBean> preStartItems = defaulttResponse.data.get(0).preStartItem;

					// Rows are written only when the stored count for this user differs from the
					// total of all three lists, for example 2 stored against 1+1+1=3; only
					// startingItems are then added, one row each.
					if (startingItems != null && nextDayItems != null && preStartItems != null
							&& mDbUtil.selectDataCount(userid) != (startingItems.size() + nextDayItems.size() + preStartItems.size())) {
						// 将新请求回来的收藏加入通知表中
						for (AttentionPreheatBean attentionPreheatBean : startingItems) {
							attentionPreheatBean.getStartTime();
							// 存入数据库 
							PreheatcollectingBean pre = new PreheatcollectingBean();
							// startTime is parsed from its trimmed text, so a non-numeric value
							// throws NumberFormatException.
							pre.startTime = Long.valueOf(attentionPreheatBean
									.getStartTime().toString().trim());
							pre.activityId = attentionPreheatBean.getId();
							pre.userId = userid;
							mDbUtil.addData(pre);
						}
					}
					// 更新数据库中的本地收藏预热商品
					RemindManager premaManager = RemindManager.getInstance(this);
					premaManager.preheatRemind(userid);
					premaManager.deleteAllSecKillData();
				}
			}
		}
	}
			

}
