/*
 * Runs a shake-and-blow prize draw screen. It loads page data with the free-draw count, the point
 * count and recent prizes, then rotates those prizes in a ticker through a Timer that posts to
 * basicHandler. An accelerometer shake or a RecordThread blow level starts paired scale
 * animations. When a blow animation ends at level 5, a draw request is sent, and its response
 * updates the counts and opens ShakeDialog. The isShake flag gates shake detection, and dialog
 * dismissals, button clicks and lifecycle callbacks re-arm it and restart the blow thread in a
 * fixed order.
 */
package com.pelneria.mobile.shake;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.AppUtils;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.html5.BasicWebviewActivity;
import com.pelneria.mobile.voucher.MyVoucherActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ShakeActivity1 extends BasicActivity implements ViewSwitcher.ViewFactory, SensorEventListener,
		ShakeAnimation.IShakeAnimationListener {
	/**
	 * Views from shake_layout: priceShow cycles recent prize texts, freeChance and usablePollen
	 * show the counts with the number highlighted, and myPrize opens the prize list.
	 */
	TextSwitcher priceShow;
	TextView freeChance;
	TextView usablePollen;
	TextView myPrize;

	int freeOfDay ; //  每日上限
	int pointOfShake;//每次摇花粉所需花粉数

	/**
	 * Message code posted by SwitchRecordTask on each timer tick to advance the prize ticker.
	 */
	private static final int PRICE_SHOW = 100;

	/**
	 * handler msg type,when shake success.
	 */
	private static final int SENSOR_SHAKE = 101;
	/**
	 * handler msg type,when shake finished.
	 */
	private static final int SENSOR_SHAKE_FINISH = 102;
	/**
	 * handler msg type,when shake failed.
	 */
	private static final int SENSOR_SHAKE_FAIL = 103;
	/**
	 * handler msg type,when shake no prize.
	 */
	private static final int SENSOR_SHAKE_NO_PRIZE = 104;

	/**
	 * Button statuses for the dialog's left and right buttons. The listeners in initShakeDialog
	 * switch on them, and initShakeDialogData also passes SHAKE_COMEON or SHAKE_CANCEL to
	 * switchButton as the button mode.
	 */
	private static final int SHAKE_COMEON = 1;
	private static final int SHAKE_CANCEL = 2;
	private static final int SHAKE_DECLARE = 3;

	/**
	 * Request type values sent with a draw: requestShakeData picks SHAKE_POLLEN when free_num is
	 * "0" and SHAKE_FREE otherwise.
	 */
	private static final String SHAKE_FREE = "5";
	private static final String SHAKE_POLLEN = "6";
	String shakeType = SHAKE_FREE;

	ShakeRequest shakeRequest;
	/**
	 * Default pairing: left cancels and right accepts spending points. A winning result switches
	 * them to left SHAKE_DECLARE and right SHAKE_CANCEL.
	 */
	int mShakeDialogLeftStatus = SHAKE_CANCEL;
	int mShakeDialogRightStatus = SHAKE_COMEON;

	/**
	 * Animation layout.
	 */
	private LinearLayout mAnimContent = null;
	/**
	 * Left part of the animation.
	 */
	private TextView mTextViewA = null;
	/**
	 * Right part of the animation.
	 */
	private TextView mTextViewB = null;

	private Animation mAnimationAA = null;
	private Animation mAnimationAB = null;

	/**
	 * Dialog used in shake activity.
	 */
	ShakeDialog mShakeDialog;
	/**
	 * Current blow-detection thread. InitRecordThread replaces it, and startAnim, onStop,
	 * onBackPressed and blow message 7 stop it.
	 */
	private RecordThread recordThread = null;
	/**
	 * Built with the no-arg constructor while the activity is constructed, so its messages run on
	 * the looper of that thread.
	 */
	BlowHandler handler = new BlowHandler();
	/**
	 * Prizes of the first page item; the ticker walks through them in order and wraps around.
	 */
	ArrayList<ShakePageResponse.PrizeList> recordList = new ArrayList<ShakePageResponse.PrizeList>();
	/**
	 * Free draws left, kept as the server's string. Only exactly "0" counts as none, and any other
	 * value is treated as a free chance.
	 */
	String free_num = "0";

	String pollen_num = "0";
	/**
	 * Ticker period in milliseconds. currentIndex starts at -1 so the first next() returns 0.
	 */
	long showTime = 2000L;
	Timer timer = null;
	int currentIndex = -1;

	SensorManager mSensorManager = null;
	Vibrator mVibrator = null;
	MediaPlayer mMediaPlayer = null;
	ArrayList<ShakePageResponse.ShakeItem> shakeItems =  new ArrayList<ShakePageResponse.ShakeItem>();

	/**
	 * While true, onSensorChanged ignores motion. It starts true, so nothing fires until page data
	 * shows free chances or a dialog is dismissed.
	 */
	boolean isShake = true;

	/** Set while the activity is stopped, so no recording thread is started. */
	boolean isStopped = false;

	/** Mark pollen_shake or not. */
	boolean isPollenShake = false;
	/**
	 * Prize type of the last draw, forwarded to the voucher screen by the left button in
	 * SHAKE_DECLARE state.
	 */
	int prizetype = 1;

	@Override
	public void handleCreate() {
		isNetShowDialog = false;
		// When not logged in, the account fields stay null and both requests carry null user
		// fields.
		if (LFAccountManager.hasLogin()) {
			initAccountData();
		}
		hideBottomMenu();

		initShakeDialog();
		setTitleContent(R.string.shake);
		setTitleRight(R.string.rule_description);
		setTitleRightBackground(R.drawable.common_button_f6f0e8);
		setTitleRightVisibility(View.VISIBLE);

		// Until data arrives the counts show "...", so the span 5 to 8 covers exactly those three
		// characters. The last argument is the text size plus 5 for the free count and 0 for the
		// point count.
		Tools.setColorForStirngId(freeChance, getResources().getColor(R.color.color_bd3535), 
				getString(R.string.shake_chance, "..."), 5, 8, (int) freeChance.getTextSize() + 5);
		Tools.setColorForStirngId(usablePollen, getResources().getColor(R.color.color_bd3535), 
				getString(R.string.shake_pollen, "..."), 5, 8, 0);

		// Page data and the blow thread both start here; shake detection stays off until the page
		// response is handled.
		requestShakePageData();

		InitRecordThread();
	}

	@Override
	public View initContentView  () {
		View contentView = LayoutInflater.from(this).inflate(R.layout.shake_layout, null, false);
		priceShow = (TextSwitcher) contentView.findViewById(R.id.shake_price_show);
		priceShow.setFactory(this);
		priceShow.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_up_in));
		priceShow.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_up_out));
		// Shows the tip while no prize records are loaded; updateRecordText falls back to the same
		// text.
		if(recordList == null || recordList.size() == 0)
			priceShow.setText(getString(R.string.shake_prize_tip));


		freeChance = (TextView) contentView.findViewById(R.id.shake_chance);
		usablePollen = (TextView) contentView.findViewById(R.id.shake_pollen);
		myPrize = (TextView) contentView.findViewById(R.id.shake_my_prize);

		myPrize.setOnClickListener(this);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		// Closing the base class's error dialog re-arms shake detection, just as dismissing the
		// shake dialog does.
		if(mErrorDialog != null) {
			mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					isShake = false;
				}
			});
		}

		mAnimContent = (LinearLayout) contentView.findViewById(R.id.animcontent);
		mTextViewA = (TextView) contentView.findViewById(R.id.content_a);
		mTextViewB = (TextView) contentView.findViewById(R.id.content_b);
		mChuiNum = (TextView) contentView.findViewById(R.id.chuinum);
		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.shake_my_prize :
			Intent intent = new Intent(this, ShakePrizeListActivity.class);
			// Account extras for the prize list; they are null when the user was not logged in at
			// creation.
			intent.putExtra("version",mAppVersion);
			intent.putExtra("id",useID);
			intent.putExtra("name",useName);
			intent.putExtra("sign",userSign);
			gotoActivity(intent);
			break;
		}
	}

	@Override
	protected void onClickTitleRight(View v) {
		super.onClickTitleRight(v);
		Intent webIntent = new Intent(this, BasicWebviewActivity.class);
		// Opens the rule page in the web view screen with its own title.
		webIntent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_SHAKE_RULE);
		webIntent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY, getString(R.string.shake_rule));
		startActivity(webIntent);
	}

	private String mAppVersion;
	private String useID;
	private String useName;
	private String userSign;

	private void initAccountData() {
		mAppVersion = AppUtils.getVersionNameInManifest();
		useID = LFAccountManager.getUserId();
		useName = LFAccountManager.getUserName();
		userSign = LFAccountManager.getUserSign();
	}

	private void requestShakePageData() {
		shakeRequest = null;
		// A fresh request object replaces shakeRequest on every call.
		shakeRequest  = new ShakeRequest(LFProperty.LAFASO_SHAKE);
		shakeRequest.version = mAppVersion;
		shakeRequest.userId = useID;
		shakeRequest.userName = useName;
		shakeRequest.userSign = userSign;
		LFLog.log("qiang", "shake info ... " + shakeRequest.platform + "/" + shakeRequest.appSource + "/" + shakeRequest.orderSource 
				+ "/" + shakeRequest.version + "/" + shakeRequest.userId + "/" + shakeRequest.userName);
		// inflateContentViews handles the ShakePageResponse: it fills the ticker and counts, then
		// builds the dialog.
		DataServer.asyncGetData(shakeRequest, ShakePageResponse.class, basicHandler);
	}

	private void requestShakeData() {
		shakeRequest = null;
		shakeRequest = new ShakeRequest(LFProperty.LAFASO_SHAKE_SHAKE);
		shakeRequest.version = mAppVersion;
		shakeRequest.userId = useID;
		shakeRequest.userName = useName;
		shakeRequest.userSign = userSign;
		//判断是否使用免费摇一摇次数
		if ("0".equals(free_num)){
			shakeType =SHAKE_POLLEN;
		} else {
			shakeType = SHAKE_FREE;
		}
		shakeRequest.type = shakeType;
		// The ShakeResponse also arrives in inflateContentViews, which updates the counts and
		// shows the result dialog.
		DataServer.asyncGetData(shakeRequest, ShakeResponse.class, basicHandler);

	}

	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		// Both response kinds reach initShakeDialogData at the bottom, except for the early return
		// below.
		if(obj instanceof ShakePageResponse) {
			ShakePageResponse shakePageResponse = (ShakePageResponse) obj;
			// Cleared first, so a repeated page load replaces the old records instead of appending
			// to them.
			recordList.clear();
			shakeItems.clear();
			if(shakePageResponse.data != null && shakePageResponse.data.size() > 0) {
				shakeItems.addAll(shakePageResponse.data);
				// Only the first item's prizeList feeds the ticker, and only the first item's
				// counts are read.
				recordList.addAll(shakePageResponse.data.get(0).prizeList);
				free_num = shakeItems.get(0).free;
				pollen_num = shakeItems.get(0).point;

				freeOfDay = shakeItems.get(0).freeOfDay;
				pointOfShake = shakeItems.get(0).pointOfShake;

				//设置每日赠送及可用花粉数量
				Tools.setColorForStirngId(freeChance, getResources().getColor(R.color.color_bd3535), 
						getString(R.string.shake_chance, free_num), 5, String.valueOf(free_num).length() + 5, (int) freeChance.getTextSize() + 5);
				// Same span rule with the real value: a four-digit point count colours 5 to 9.
				Tools.setColorForStirngId(usablePollen, getResources().getColor(R.color.color_bd3535), 
						getString(R.string.shake_pollen, pollen_num), 5, String.valueOf(pollen_num).length() + 5, 0);

				// The new Timer fires after 1 ms and then every showTime ms, so with 2000 the
				// ticker changes every two seconds. onDestroy cancels the timer held in this
				// field.
				timer = new Timer();
				timer.schedule(new SwitchRecordTask(), 1, showTime);
			}
		} else if(obj instanceof ShakeResponse) {

			// The feedback sound is triggered for every draw response, whatever its code.
			Message msg = new Message();
			msg.what = SENSOR_SHAKE_FINISH;
			basicHandler.sendMessage(msg);

			ShakeResponse shakeResponse = (ShakeResponse) obj;
			if(shakeResponse.code == 0){
				// Without the return, the call at the end would build the same error dialog a
				// second time.
				if (shakeResponse.data == null || shakeResponse.data.size() == 0){
					// A successful shake response without data shows the error dialog before
					// returning.
					initShakeDialogData(obj);
					return;
				}
				ShakeResponse.PrizeItem item = shakeResponse.data.get(0);
				// A draw returns the updated counts. They replace the stored strings and redraw
				// both labels; for example, free "1" colours characters 5 to 6.
				prizetype=item.prizeType;
				free_num = item.free;
				pollen_num = item.point;
				LFLog.log("qiang",prizetype+"...................");
				Tools.setColorForStirngId(freeChance, getResources().getColor(R.color.color_bd3535), 
						getString(R.string.shake_chance, item.free), 5, String.valueOf(item.free).length() + 5, (int) freeChance.getTextSize() + 5);
				Tools.setColorForStirngId(usablePollen, getResources().getColor(R.color.color_bd3535), 
						getString(R.string.shake_pollen, item.point), 5, String.valueOf(item.point).length() + 5, 0);
			}
		}

		initShakeDialogData(obj);
	}

	@Override
	public View makeView() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.shake_item, null, false);
		TextView tv = (TextView) contentView.findViewById(R.id.switcher_item);
		tv.setBackgroundColor(getResources().getColor(R.color.transparent));
		// The item text comes from recordList at currentIndex only when records exist; otherwise
		// the view is returned without text.
		if(recordList != null && recordList.size() > 0)
			tv.setText(recordList.get(currentIndex).prize);
		return tv;
	}

	private int next() {
		// Wraps past the end. With 3 records, index 2 gives 3, which exceeds 2, so the result is
		// 0; from -1 it gives 0. With no records it returns 0, and updateRecordText then shows the
		// tip.
		int i = currentIndex + 1;
		if (i > recordList.size() - 1) {
			i = i - recordList.size();
		}
		return i;
	}

	private void updateRecordText() {
		if(recordList != null && recordList.size() > 0)
			priceShow.setText(recordList.get(currentIndex).prize);
		else
			priceShow.setText(getString(R.string.shake_prize_tip));
	}

	private class SwitchRecordTask extends TimerTask {
		@Override
		public void run() {
			// The task runs on the Timer's own thread, so it only posts PRICE_SHOW, and the text
			// change happens in handleMessage.
			Message message = new Message();
			message.what = PRICE_SHOW;
			basicHandler.sendMessage(message);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if(!isShake) {
			int sensorType = event.sensor.getType();
			// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
			float[] type = event.values;
			if (sensorType == Sensor.TYPE_ACCELEROMETER) {
				// The threshold is 14 m/s² on any single axis. Gravity alone, about 9.8 on one
				// axis, stays below it, so a phone lying still does not fire.
				int medumValue = 14;// 这个值仅供参考，可以根据需求调整
				if (Math.abs(type[0]) > medumValue || Math.abs(type[1]) > medumValue
						|| Math.abs(type[2]) > medumValue) {
					// isShake is set before posting, so later events are ignored until a dismissal
					// or button re-arms it, giving one trigger per shake.
					isShake = true;
					mVibrator.vibrate(200);
					Message msg = new Message();
					msg.what = SENSOR_SHAKE;
					basicHandler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sensor events arrive only between onResume and onPause.
		mSensorManager.unregisterListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This flag is set before the dismiss below, so the dialog's dismiss listener, which calls
		// InitRecordThread, starts no thread.
		isStopped = true;
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		if(mShakeDialog != null)
			mShakeDialog.dismiss();
		if(recordThread != null)
			recordThread.stopRecord();
		// Reset so that after returning, a shake with no free chances asks about spending points
		// again.
		isPollenShake = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isStopped = false;
		if(mSensorManager == null)
			mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// The listener is registered on each resume and paired with the unregister in onPause.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		InitRecordThread();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the timer held last is cancelled.
		if (timer != null) {
			timer.cancel();
		}
	}

	private void soundPrompt(int sound){
		// Each call creates a new player; the earlier reference is dropped, and its completion
		// listener releases it.
		mMediaPlayer = null;
		mMediaPlayer = MediaPlayer.create(ShakeActivity1.this, sound);
		try {
			mMediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				// The identity check keeps a player that finishes late from clearing the reference
				// to a newer one.
				if (mMediaPlayer == mp) {
					mMediaPlayer = null;
				}
			}
		});
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case PRICE_SHOW :
			currentIndex = next();
			updateRecordText();
			break;
		case SENSOR_SHAKE :
			mAnimContent.setVisibility(View.VISIBLE);
			soundPrompt(R.raw.s_shake);
			// With no free chances, the first shake opens the point prompt, and only after its
			// right button sets isPollenShake does a shake animate. With free chances, the
			// animation starts at once.
			if ("0".equals(free_num)) {
				if("0".equals(free_num)&&isPollenShake){
					mTextViewA.startAnimation(mAnimationAA);
					mTextViewB.startAnimation(mAnimationAB);
				} else {
					showTwoBtnDialog();
				}
			} else {
				mTextViewA.startAnimation(mAnimationAA);
				mTextViewB.startAnimation(mAnimationAB);
			}
			break;
		case SENSOR_SHAKE_FINISH:
			soundPrompt(R.raw.s_feedback);
			break;
		case SENSOR_SHAKE_FAIL:
			// Shows the message's obj as toast text.
			Toast.makeText(ShakeActivity1.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			break;
		case SENSOR_SHAKE_NO_PRIZE :
			break;
		}
	}

	private void initShakeDialog() {
		if(mShakeDialog == null)
			mShakeDialog = new ShakeDialog(this);
		// Routes clicks by the status fields. Each path ends in InitRecordThread, so blow
		// detection resumes after a draw left the thread stopped.
		mShakeDialog.setDialogListener(new ShakeDialog.IShakeDialogButtonListener() {
			@Override
			public void onRightBtnClick() {
				switch(mShakeDialogRightStatus) {
				case SHAKE_COMEON :
					if(mShakeDialog != null)
						mShakeDialog.dismiss();
					// Accepting re-arms detection and marks a point shake, so the next
					// SENSOR_SHAKE animates instead of asking again.
					isShake = false;
					isPollenShake = true;
					break;
				case SHAKE_CANCEL :
					if(mShakeDialog != null)
						mShakeDialog.dismiss();
					isShake = false;
					break;
				// In SHAKE_DECLARE the right button does nothing to the dialog but still restarts
				// the blow thread below.
				case SHAKE_DECLARE :
					break;
				}
				InitRecordThread();
			}

			@Override
			public void onCloseBtnClick() {

			}

			@Override
			public void onLeftBtnClick() {
				switch(mShakeDialogLeftStatus) {
				case SHAKE_COMEON :
					break;
				case SHAKE_CANCEL :
					if(mShakeDialog != null)
						mShakeDialog.dismiss();
					isShake = false;
					isPollenShake = false;
					break;
				case SHAKE_DECLARE :
					// After a win, the left button closes the dialog and opens the voucher screen
					// with the last prize type.
					if(mShakeDialog != null)
						mShakeDialog.dismiss();
					Intent intent = new Intent(ShakeActivity1.this, MyVoucherActivity.class);
					intent.putExtra("prizetype", prizetype);
					gotoActivity(intent);
					isShake = false;
					break;
				}
				InitRecordThread();
			}

			@Override
			public void onCenterBtnClick() {
				if(mShakeDialog != null)
					mShakeDialog.dismiss();
				isShake = false;
				InitRecordThread();
			}

			@Override
			public void onNoPrizeBtnClick() {
			}

			@Override
			public void onPrizeBtnClick() {
			}
		});
		// Every dismissal, whatever closed the dialog, re-arms shake detection and makes sure the
		// blow-recording thread runs unless the activity is stopped.
		mShakeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				isShake = false;
				InitRecordThread();
			}
		});
	}

	/**
	 * Builds the dialog text and buttons from a response and shows it. offset and length mark the
	 * highlighted span; the error branches leave both at 0, so nothing is coloured. Only a page
	 * response with free chances returns early without a dialog. Other codes leave showContent
	 * empty but still reach the show step.
	 */
	private void initShakeDialogData(Object obj) {

		StringBuilder showContent = new StringBuilder();
		int offset = 0;
		int length = 0;
		String temp;
		if(obj instanceof ShakePageResponse) {
			ShakePageResponse response = (ShakePageResponse) obj;
			switch (response.code) {

			case 0 :
				if(response.data != null && response.data.size() > 0) {
					ShakePageResponse.ShakeItem item = response.data.get(0);
					free_num = item.free;
					pointOfShake = item.pointOfShake;
					// With free chances left, shake detection is enabled and no dialog appears.
					if ("0".equals(free_num)) {
						mShakeDialogLeftStatus = SHAKE_CANCEL;
						mShakeDialogRightStatus = SHAKE_COMEON;
						// The point prompt highlights its whole text, from offset 0 to its full
						// length.
						offset = 0;
						temp = getString(R.string.shake_tip1, pointOfShake);
						length = temp.length() - offset;
						showContent.append(temp);
					} else {
						isShake = false;
						return;
					}
				} else {
					LFLog.log("qiang", "ShakeActivity Dialog error msg[ShakePageResponse] : " + response.msg + "error code : " + response.code);
					temp = getString(R.string.request_net_err);
					showContent.append(temp);
					// A success code without data shows the network error text with a single
					// confirm button.
					mShakeDialog.switchButton(SHAKE_DECLARE);
					mShakeDialog.setCenterBtnText(R.string.affirm);
				}
				break;
			case 1 :
			case 3 :
				LFLog.log("qiang", "ShakeActivity Dialog[ShakePageResponse] error msg : " + response.msg + "error code : " + response.code);
				temp = getString(R.string.request_net_err);
				showContent.append(temp);
				mShakeDialog.switchButton(SHAKE_DECLARE);
				mShakeDialog.setCenterBtnText(R.string.affirm);
				break;
			default :

				break;
			}
		} else if(obj instanceof ShakeResponse) {
			ShakeResponse response = (ShakeResponse) obj;
			switch (response.code) {

			case 0 :
				if(response.data != null && response.data.size() > 0) {
					ShakeResponse.PrizeItem item = response.data.get(0);
					int isSuccess = 0;
					/**
					 * 1：抽奖成功
					 * 2：抽奖不成功
					 */
					if(item.result == 1) {
						isSuccess = SHAKE_COMEON;
					} else {
						isSuccess = SHAKE_CANCEL;
					}
					if(isSuccess == SHAKE_COMEON){
						mShakeDialogLeftStatus = SHAKE_DECLARE;
						mShakeDialogRightStatus = SHAKE_CANCEL;
						temp = item.prize;
						offset = 0;
						// The whole prize name is highlighted; a six-character prize spans 0 to 6.
						length = item.prize.length();
						showContent.append(temp);
					}else if(isSuccess==SHAKE_CANCEL){
						temp = getString(R.string.shake_tip4);
						offset = 0;
						// The span length is fixed at 12 characters, whatever the length of
						// shake_tip4.
						length = 12;
						showContent.append(temp);
					}
					// The used-points note is appended after the highlighted span, so it stays
					// uncoloured.
					if(item.usedPoint!=0){
						showContent.append(getString(R.string.shake_tip5, item.usedPoint));
					}

					free_num = item.free;
					pollen_num = item.point;
					mShakeDialog.setLeftBtnText(R.string.shake_look);
					// switchButton gets SHAKE_COMEON on a win and SHAKE_CANCEL otherwise; the left
					// text is set to shake_look in both cases.
					mShakeDialog.switchButton(isSuccess);
				} else {
					LFLog.log("qiang", "ShakeActivity Dialog[ShakeResponse] error msg : " + response.msg + "error code : " + response.code);
					temp = getString(R.string.request_net_err);
					showContent.append(temp);
					mShakeDialog.switchButton(SHAKE_DECLARE);
					mShakeDialog.setCenterBtnText(R.string.affirm);
				}

				break;
			case 1 :
			case 502 :
				// Codes 1, 502 and 3 show the server's own message with the confirm button.
				showContent.append(response.msg);
				mShakeDialog.switchButton(SHAKE_DECLARE);
				mShakeDialog.setCenterBtnText(R.string.affirm);
				break;
			case 3 :
				showContent.append(response.msg);
				mShakeDialog.switchButton(SHAKE_DECLARE);
				mShakeDialog.setCenterBtnText(R.string.affirm);
				break;
			case 501 :
				mShakeDialog.switchButton(SHAKE_DECLARE);
				mShakeDialog.setCenterBtnText(R.string.affirm);
				// Code 501 shows the point-cost tip with the confirm button and highlights all of
				// it.
				temp = getString(R.string.shake_tip1, pointOfShake);
				length = temp.length();
				showContent.append(temp);
				break;
			default :

				break;
			}
		}

		// Colours the characters from offset to offset + length of the built content.
		Tools.setColorForStirngId(mShakeDialog.mContent, 
				getResources().getColor(R.color.color_FF8C00),
				showContent.toString(), 
				offset, 
				offset + length,
				mShakeDialog.getContextTextSize());
		// Nothing is shown while finishing. The width is set after show to 80 percent of the
		// screen, so a 1080 px screen gives 864.
		if(!this.isFinishing()){
			mShakeDialog.show();
			Window dialogWindow = mShakeDialog.getWindow();
			WindowManager.LayoutParams p = mShakeDialog.getWindow().getAttributes();
			p.width = (int) (DeviceUtils.getScreenWidth() * 0.8);
			dialogWindow.setAttributes(p);
		}

	}

	/**
	 * Shows the point prompt straight from a shake, without any response, using the same text and
	 * statuses as the page branch of initShakeDialogData.
	 */
	private void showTwoBtnDialog(){
		mShakeDialogLeftStatus = SHAKE_CANCEL;
		mShakeDialogRightStatus = SHAKE_COMEON;
		int offset = 0;
		String temp = getString(R.string.shake_tip1, pointOfShake);
		int length = temp.length() - offset;
		Tools.setColorForStirngId(mShakeDialog.mContent, 
				getResources().getColor(R.color.color_FF8C00), 
				""+temp, 
				offset, 
				offset+length,
				mShakeDialog.getContextTextSize());
		mShakeDialog.switchButton(ShakeDialog.OLDTWOBTN);
		mShakeDialog.setLeftBtnText(R.string.cancel);
		if(!this.isFinishing()){
			mShakeDialog.show();
			Window dialogWindow = mShakeDialog.getWindow();
			WindowManager.LayoutParams p = mShakeDialog.getWindow().getAttributes();
			p.width = (int) (DeviceUtils.getScreenWidth() * 0.8);
			dialogWindow.setAttributes(p);
		}
	}


	@Override
	public void onBackPressed() {
		// Stops and releases the blow thread before finishing; onStop only stops it.
		if(recordThread!=null){
			recordThread.stopRecord();
			recordThread.release();
			LFLog.log("qiang", "ShakeActivity1...stopRecord...release");
		}
		finish();
	}

	/**
	 * Start a Thread to recognize the Blow.
	 */
	private void InitRecordThread() {
		Log.d("XX", "InitRecordThread");
		// While the activity is stopped no thread starts. Otherwise a new thread starts only when
		// there is none or getRecordStatus() returns true. The many
		// callers here therefore do not start a second one while it returns false.
		if(isStopped)
			return;
		if(recordThread==null||recordThread.getRecordStatus()){
			recordThread = new RecordThread(this,handler);
			recordThread.start();
		}
	}

	/**
	 *  Display Animation When recognize the blow.
	 *  
	 * @param msg
	 */
	private void startAnim(int msg){
		LFLog.log("XX", "handleMessage .. "+msg);

		mAnimContent.setVisibility(View.VISIBLE);
		mTextViewA.setVisibility(View.VISIBLE);
		mTextViewB.setVisibility(View.VISIBLE);
		// Recording stops during the animation so no further levels arrive. It resumes from
		// onShakeAnimationEnd or from a dialog button.
		recordThread.stopRecord();
		// Levels 1 to 5 choose an animation pair; any other value shows the views but starts
		// nothing.
		switch(msg){

		case 1:
			startScaleAnimA();
			break;
		case 2:
			startScaleAnimB();
			break;
		case 3:
			startScaleAnimC();
			break;
		case 4:
			startScaleAnimD();
			break;
		case 5:
			startScaleAnimE();
			break;
		}
	}

	private void startScaleAnimA(){
		// Each level gives the left and right halves a paired animation, with this activity passed
		// as the listener argument.
		mTextViewA.startAnimation(
				ShakeAnimation.getInstance(this).getAnimation(R.anim.scale_anim_a_left, this)
		);
		mTextViewB.startAnimation(
				ShakeAnimation.getInstance(this).getAnimation(R.anim.scale_anim_a_right, this)
		);
	}

	private void startScaleAnimB(){
		mTextViewA.startAnimation(
				ShakeAnimation.getInstance(this).getAnimation(R.anim.scale_anim_b_left, this)
		);
		mTextViewB.startAnimation(
				ShakeAnimation.getInstance(this).getAnimation(R.anim.scale_anim_b_right, this)
		);
	}

	private void startScaleAnimC(){
		mTextViewA.startAnimation(
				ShakeAnimation.getInstance(this).getAnimation(R.anim.scale_anim_c_left, this)
		);
		mTextViewB.startAnimation(
				ShakeAnimation.getInstance(this).getAnimation(R.anim.scale_anim_c_right, this)
		);
	}

	private void startScaleAnimD(){
		mTextViewA.startAnimation(
				ShakeAnimation.getInstance(this).getAnimation(R.anim.scale_anim_d_left, this)
		);
		mTextViewB.startAnimation(
				ShakeAnimation.getInstance(this).getAnimation(R.anim.scale_anim_d_right, this)
		);
	}

	private void startScaleAnimE(){
		mTextViewA.startAnimation(
				ShakeAnimation.getInstance(this).getAnimation(R.anim.scale_anim_e_left, this)
		);
		mTextViewB.startAnimation(
				ShakeAnimation.getInstance(this).getAnimation(R.anim.scale_anim_e_right, this)
		);
	}

	/**
	 * Last blow level received; only 5 leads to a draw when the animation ends.
	 */
	private int mCurrentMsgValue = 0;
	/**
	 * Handler for the messages of RecordThread.
	 *
	 */
	class BlowHandler extends Handler{

		/**
		 * Drops pending what-0 messages and posts a what-2 message after the delay, which the
		 * switch treats as a level-2 blow.
		 */
		public void sleep(long delayMillis) {
			removeMessages(0);
			sendMessageDelayed(obtainMessage(2), delayMillis);
		}
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){

			// Levels 1 to 5 fall through to one shared branch.
			case 1:

			case 2:

			case 3:

			case 4:

			case 5:
				mCurrentMsgValue = msg.what;
				startAnim(msg.what);
				break;
			case 6:
				// Message 6 carries the blow count in obj.
				mChuiNum.setText(""+msg.obj);
				break;
			case 7:
				LFLog.log("qiang", "cpu is busy || time out,please take a rest");
				// Message 7 resets the count, then stops the thread and starts a new one.
				mChuiNum.setText("0");
				recordThread.stopRecord();
				InitRecordThread();
				break;
			}
		}
	};
	/**
	 * Shows the blow count.
	 */
	TextView mChuiNum=null;

	@Override
	public void onShakeAnimationStart() {
	}

	/**
	 * Callback when animation ends.
	 *  
	 */
	@Override
	public void onShakeAnimationEnd() {
		// Hides the animation views before the next step.
		mAnimContent.setVisibility(View.GONE);
		mTextViewA.setVisibility(View.GONE);
		mTextViewB.setVisibility(View.GONE);
		//抽奖
		if(5 == mCurrentMsgValue){
			mCurrentMsgValue = 0;
			requestShakeData();
		}else{
			//提示没有吹够气
			Toast.makeText(this, R.string.blowtip, Toast.LENGTH_SHORT).show();
			// A weaker blow shows the hint and restarts the thread for another try.
			InitRecordThread();
		}
	}
}
