/*
 * Runs a shake-to-win screen. A ShakeListener reports each shake to onShake, which vibrates and
 * posts SENSOR_SHAKE to basicHandler; handleMessage then plays a sound and either asks the user to
 * spend pollen or sends a shake request. Server replies reach inflateContentViews, which updates
 * the free-chance and pollen counts and passes the result to initShakeDialogData to fill and show
 * the ShakeDialog. The isShake flag gates shaking, and dialog dismissal clears it. Separately,
 * self-rescheduling PRICE_SHOW messages rotate prize records in a TextSwitcher while the activity
 * is resumed.
 */
package com.pelneria.mobile.shake;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.AppUtils;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.commons.utils.LFAnimationUtils;
import com.pelneria.mobile.commons.utils.NetUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.petal.PetalView;
import com.pelneria.mobile.html5.BasicWebviewActivity;
import com.pelneria.mobile.voucher.MyVoucherActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class ShakeActivity extends BasicActivity implements ViewSwitcher.ViewFactory,
		ShakeListener.OnShakeListener {

	private static final int PRICE_SHOW = 100;
	private static final int SENSOR_SHAKE = 101;
	private static final int SENSOR_SHAKE_FINISH = 102;
	private static final int SENSOR_SHAKE_FAIL = 103;
	private static final int SENSOR_SHAKE_NO_PRIZE = 104;
	private static final int START_OR_CLOSE_PRICE_SHOW = 105;

	private String HANDLER_PRICE_LABE = "isStart";
	private boolean isStartPrice = false;

	/**
	 * Request type for the next shake: SHAKE_FREE ("5") while free chances remain, SHAKE_POLLEN
	 * ("6") once free_num is "0"; chosen in requestShakeData.
	 */
	String shakeType = "5";
	private static final String SHAKE_FREE = "5";
	private static final String SHAKE_POLLEN = "6";
	int mShakeDialogLeftStatus = 2; // 2为取消，3为查看
	/**
	 * 1 means the right button confirms a pollen shake, and 2 means continue after a prize; read
	 * by onRightBtnClick.
	 */
	int mShakeDialogRightStatus = 1; // 1摇一摇已用完钱并且点击花粉摇一摇时，直接开始摇

	TextSwitcher priceShow; // 切换文字显示
	TextView freeChance; // 摇一摇剩余免费机会
	TextView usablePollen; // 可用花粉数
	ShakeDialog mShakeDialog;
	ArrayList<ShakePageResponse.PrizeList> recordList = null; // 记录列表
	ShakeRequest shakeRequest;
	/**
	 * Counts are kept as server strings and compared against "0", so a value such as "00" would
	 * not count as zero.
	 */
	String free_num = "0";
	String pollen_num = "0";
	/**
	 * Delay in milliseconds between prize record changes, passed to sendPriceHandler after each
	 * PRICE_SHOW.
	 */
	long showTime = 2000;

	int currentIndex = -1; // 标记列表中文字的序号

	private ShakeListener mShakeListener = null; // 摇一摇

	Vibrator mVibrator = null;
	MediaPlayer mMediaPlayer = null;

	ArrayList<ShakePageResponse.ShakeItem> shakeItems = new ArrayList<ShakePageResponse.ShakeItem>();

	TextView myPrize; // 我的奖品
	/**
	 * While true, onShake ignores shakes. It starts true, so shaking stays blocked until page data
	 * shows free chances, a result arrives empty, or a dialog or the error dialog is dismissed.
	 */
	boolean isShake = true;
	boolean isPollenShake = false; // ture 正在进行花粉摇一摇 false 取消花粉摇一摇

	@Override
	public void handleCreate() {
		// Records a page view for this screen; onRestart records it again each time the user
		// returns.
		MALLBI.getInstance(this).page_yaoyiyao();
		isNetShowDialog = false;
		if (LFAccountManager.hasLogin()) {
			initAccountData();
		}
		initShakeDialog();

		setTitleContent(R.string.shake);
		setTitleRight(R.string.rule_description);

		// freeChance and usablePollen must already be set by initContentView. The "···"
		// placeholder fills the range 5 to 8 until real counts arrive in inflateContentViews.
		Tools.setColorForStirngId(
				freeChance,
				getResources().getColor(R.color.color_f50050),
				getString(R.string.shake_chance, "···"), 5, 8,
				(int) freeChance.getTextSize() + 5);
		Tools.setColorForStirngId(
				usablePollen,
				getResources().getColor(R.color.color_f50050),
				getString(R.string.shake_pollen, "···"), 5, 8, 0);
		// The reply comes back as a ShakePageResponse in inflateContentViews, which may also
		// enable shaking through initShakeDialogData.
		requestShakePageData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_yaoyiyao();
	}

	boolean isPetal = false;
	PetalView petalView;

	@Override
	public View initContentView() {
		View v = null;
		// isPetal is false as initialised, so the standard layout with its frame animation is used
		// and every petal branch in this class is skipped.
		if (isPetal) {
			v = LayoutInflater.from(this).inflate(R.layout.shake_layout_petal,
					null, false);
		} else {
			v = LayoutInflater.from(this).inflate(R.layout.shake_layout, null,
					false);
			mShakeAnimationImage = (ImageView) v
					.findViewById(R.id.shake_show_img);
			mShakeAnimation = (AnimationDrawable) mShakeAnimationImage
					.getBackground();
			// Starts the shake frame animation. The petal layout has no such image, so
			// mShakeAnimation stays null in that case.
			LFAnimationUtils.animationOnOff(mShakeAnimationImage, mShakeAnimation,
					true);
		}
		// Set before the base class finishes building the screen; the field is inherited.
		hasBottomMenu = false;
		priceShow = (TextSwitcher) v.findViewById(R.id.shake_price_show);
		// setFactory calls makeView right away. recordList is still null at that point, so the
		// generated views get no record text.
		priceShow.setFactory(this);
		// Before any data, the switcher shows the generic prize tip. updateRecordText keeps
		// showing it for as long as recordList stays null.
		if (recordList == null || recordList.size() == 0) {
			priceShow.setText(getString(R.string.shake_prize_tip));
		}
		freeChance = (TextView) v.findViewById(R.id.shake_chance);
		usablePollen = (TextView) v.findViewById(R.id.shake_pollen);
		myPrize = (TextView) v.findViewById(R.id.shake_my_prize);

		if (isPetal) {
			petalView = (PetalView) v.findViewById(R.id.petal);
		}

		myPrize.setOnClickListener(this);

		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

		// Dismissing the network error dialog clears isShake so the user can shake again.
		if (mErrorDialog != null) {
			mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isShake = false;
				}
			});
		}
		return v;
	}

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.shake_my_prize: // 我的奖品
			MALLBI.getInstance(this).event_dianjiwodejiangpin();
			Intent mIntent = new Intent(this, ShakePrizeListActivity.class);
			// Passes the account details captured in initAccountData; they stay null when the user
			// was not logged in at creation.
			mIntent.putExtra("version", mAppVersion);
			mIntent.putExtra("id", useID);
			mIntent.putExtra("name", useName);
			mIntent.putExtra("sign", userSign);
			gotoActivity(mIntent);
			break;

		}
	}

	@Override
	protected void onClickTitleRight(View v) {
		super.onClickTitleRight(v);
		Intent intent = new Intent(this, BasicWebviewActivity.class);
		intent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY,
				LFProperty.PELNERIA_SHAKE_RULE);
		intent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,
				getString(R.string.shake_rule));
		intent.putExtra(BasicWebviewActivity.FROM_BI_INTENT_KEY,
				BasicWebviewActivity.FROM_SHAKE_BI);
		startActivity(intent);
	}

	private String mAppVersion;
	private String useID;
	private String useName;
	private String userSign;

	/**
	 * Copies the app version and the logged-in user's identity into fields. Both request builders
	 * send these, so it must run before any request and only runs when logged in.
	 */
	private void initAccountData() {
		mAppVersion = AppUtils.getVersionNameInManifest();
		useID = LFAccountManager.getUserId();
		useName = LFAccountManager.getUserName();
		userSign = LFAccountManager.getUserSign();
	}

	private void requestShakePageData() {
		// Each request gets a new ShakeRequest. The shared field is just the most recent one, so a
		// page load and a shake request can use it in turn.
		shakeRequest = null;
		shakeRequest = new ShakeRequest(LFProperty.LAFASO_SHAKE);
		shakeRequest.version = mAppVersion;
		shakeRequest.userId = useID;
		shakeRequest.userName = useName;
		shakeRequest.userSign = userSign;
		LFLog.log("qiang", "shake info ... " + shakeRequest.platform + "/"
				+ shakeRequest.appSource + "/" + shakeRequest.orderSource + "/"
				+ shakeRequest.version + "/" + shakeRequest.userId + "/"
				+ shakeRequest.userName);
		DataServer.asyncGetData(shakeRequest, ShakePageResponse.class,
				basicHandler);
	}

	private void requestShakeData() {
		shakeRequest = null;
		shakeRequest = new ShakeRequest(LFProperty.LAFASO_SHAKE_SHAKE);
		shakeRequest.version = mAppVersion;
		shakeRequest.userId = useID;
		shakeRequest.userName = useName;
		shakeRequest.userSign = userSign;
		// Once free chances reach "0", the shake is sent as a pollen shake. Otherwise it spends a
		// free chance. Each branch also logs its own analytics event.
		if ("0".equals(free_num)) {
			shakeType = SHAKE_POLLEN;
			MALLBI.getInstance(this).event_yaoyiyaohuafenyao();
		} else {
			shakeType = SHAKE_FREE;
			MALLBI.getInstance(this).event_yaoyiyaomianfeiyao();
		}
		shakeRequest.type = shakeType;
		DataServer.asyncGetData(shakeRequest, ShakeResponse.class, basicHandler);
	}

	/**
	 * Daily free count and the pollen cost of one shake, both taken from the page data.
	 * pointOfShake fills the pollen prompt in showTwoBtnDialog and in the 501 reply.
	 */
	int freeOfDay;
	int pointOfShake;
	
	@Override
	protected void inflateContentViews(Object result) {
		super.inflateContentViews(result);
		if (result instanceof ShakePageResponse) {
			ShakePageResponse shakePageResponse = (ShakePageResponse) result;
			// Page data replaces the record list and shake items entirely. An empty reply leaves
			// both empty, so the rotation shows the no-prize tip.
			if (recordList == null) {
				recordList = new ArrayList<ShakePageResponse.PrizeList>();
			}
			recordList.clear();
			shakeItems.clear();
			if (shakePageResponse.data != null
					&& shakePageResponse.data.size() > 0) {
				shakeItems.addAll(shakePageResponse.data);
				recordList.addAll(shakePageResponse.data.get(0).prizeList);
				// The slide-up animations are attached only once records exist, so the first
				// placeholder text appears without animation.
				if (recordList != null && recordList.size() > 0) {
					priceShow.setInAnimation(AnimationUtils.loadAnimation(this,
							R.anim.push_up_in));
					priceShow.setOutAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_up_out));
				}
				free_num = shakeItems.get(0).free;
				pollen_num = shakeItems.get(0).point;
				freeOfDay = shakeItems.get(0).freeOfDay;
				pointOfShake = shakeItems.get(0).pointOfShake;
				// Highlights the count after character 5. For free_num "12", the numbers passed
				// are 5 and 7; the text size is the view's current size plus 40.
				Tools.setColorForStirngId(freeChance, getResources()
						.getColor(R.color.color_f50050),
						getString(R.string.shake_chance, free_num), 5,
						String.valueOf(free_num).length() + 5,
						(int) freeChance.getTextSize() + 40);
				Tools.setColorForStirngId(usablePollen, getResources()
						.getColor(R.color.color_f50050),
						getString(R.string.shake_pollen, pollen_num), 5,
						String.valueOf(pollen_num).length() + 5,
						(int) usablePollen.getTextSize() + 20);
			}
		} else if (result instanceof ShakeResponse) {
			// The feedback sound is queued for every shake reply, whatever its code, before the
			// reply is inspected.
			Message msg = new Message();
			msg.what = SENSOR_SHAKE_FINISH;
			basicHandler.sendMessage(msg);
			ShakeResponse response = (ShakeResponse) result;
			if (response.code == 0) {
				// A successful reply with no items shows no dialog. Clearing isShake here is the
				// only thing that re-enables shaking in that case.
				if (response.data == null || response.data.size() == 0) {
					isShake = false;
					return;
				}
				ShakeResponse.PrizeItem item = response.data.get(0);
				// prizetype is kept so the "view prize" buttons can open MyVoucherActivity with
				// it.
				prizetype = item.prizeType;
				free_num = item.free;
				pollen_num = item.point;
				Tools.setColorForStirngId(freeChance, getResources()
						.getColor(R.color.color_f50050),
						getString(R.string.shake_chance, item.free), 5, String
								.valueOf(item.free).length() + 5,
						(int) freeChance.getTextSize() + 40);
				Tools.setColorForStirngId(usablePollen, getResources()
						.getColor(R.color.color_f50050),
						getString(R.string.shake_pollen, item.point), 5, String
								.valueOf(item.point).length() + 5,
						(int) usablePollen.getTextSize() + 20);
			}
		}
		// Both response types end here, so the dialog is built from each page load and each shake
		// reply except the empty case that returned above.
		initShakeDialogData(result);
	}

	@Override
	public View makeView() {
		View v = LayoutInflater.from(this).inflate(R.layout.shake_item, null,
				false);
		TextView text = (TextView) v.findViewById(R.id.switcher_item);
		if (recordList != null && recordList.size() > 0) {
			if (isPetal) {
				text.setTextColor(getResources().getColor(R.color.color_875c5c));
			}
			int index = currentIndex % recordList.size();
			text.setText(recordList.get(index).prize);
		}
		return text;
	}

	/**
	 * Advances with wrap-around. With 3 records and currentIndex 2, nextIndex becomes 3 and wraps to 0.
	 * Starting from -1, the first call yields 0. With no list, the index just keeps growing.
	 */
	private int next() {
		int nextIndex = currentIndex + 1; // 标记列表中文字序号+1
		if (recordList != null && nextIndex > recordList.size() - 1) {// 列表序号为标记>列表大小，则序号=标记-列表大小
			nextIndex = nextIndex - recordList.size();
		}
		return nextIndex; // 返回
	}

	private void updateRecordText() {
		// Three states: null list means no data has loaded (prize tip); an empty list means data
		// loaded with no records (no-prize tip); otherwise the current record is shown.
		if (recordList == null)
			priceShow.setText(getString(R.string.shake_prize_tip));
		else if (recordList.size() > 0) {
			// The modulo keeps the index in range even if it grew while the list was null. For
			// example, index 18 with 3 records gives 0.
			int index = currentIndex % recordList.size();
			priceShow.setText(recordList.get(index).prize);
		} else {
			priceShow.setText(getString(R.string.shake_un_prize_tip));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops shake detection while the screen is hidden; onResume restarts it.
		if(mShakeListener!=null){
			mShakeListener.stop();
		}
		// With the flag off, the next PRICE_SHOW does nothing and does not reschedule, so the
		// rotation chain ends.
		isStartPrice = false;
		sendPriceHandler(1);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// Dismissing also fires the dismiss listener, which clears isShake. Resetting
		// isPollenShake means a pollen shake must be confirmed again after the screen returns.
		if (mShakeDialog != null) {
			mShakeDialog.dismiss();
		}
		isPollenShake = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mShakeListener==null){
			mShakeListener = new ShakeListener(this);
		}else{
			mShakeListener.start();
		}
		// Removing queued PRICE_SHOW messages before starting a new one keeps a single rotation
		// chain running. Otherwise every resume would add another chain and speed up the rotation.
		basicHandler.removeMessages(PRICE_SHOW);
		isStartPrice = true;
		sendPriceHandler(1);
	}

	/**
	 * Creates a new player for each sound. The completion listener releases it and clears the
	 * field only if it is still the current player, so a newer player started meanwhile is kept.
	 */
	private void soundPrompt(int mediaID) {
		mMediaPlayer = null;
		mMediaPlayer = MediaPlayer.create(this, mediaID);
		try {
			mMediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				if (mMediaPlayer == mp) {
					mMediaPlayer = null;
				}
			}
		});
	}

	Runnable shake_callback;

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Advances one record and reschedules itself after showTime. The chain runs only while
		// isStartPrice is true.
		case PRICE_SHOW:
			if (isStartPrice) {
				currentIndex = next(); // 下一个
				updateRecordText();
				sendPriceHandler(showTime);
			}
			break;
		case SENSOR_SHAKE:
			if (isPetal) {
				// Speeds up the petal animation. The slow-down runnable is cancelled and reposted
				// on every shake, so it runs 5000 ms after the last shake.
				petalView.pt.sleepSpan = 5;
				if (shake_callback == null) {
					shake_callback = new Runnable() {
						@Override
						public void run() {
							if (petalView != null && petalView.pt != null)
								petalView.pt.flag_slow = true;
						}
					};
				} else {
					basicHandler.removeCallbacks(shake_callback);
				}
				basicHandler.postDelayed(shake_callback, 5000);
			}
			soundPrompt(R.raw.s_shake);
			// This reduces to: no free chances and pollen shaking not yet confirmed. Then the
			// pollen prompt is shown; otherwise a shake request is sent, as a pollen shake if
			// free_num is "0".
			if ("0".equals(free_num) && (!"0".equals(free_num) || !isPollenShake)) {
				showTwoBtnDialog();
			} else {
				requestShakeData();
			}
			break;
		case SENSOR_SHAKE_FINISH:
			soundPrompt(R.raw.s_feedback);
			break;
		case SENSOR_SHAKE_FAIL:
			// Shows msg.obj as text; String.valueOf turns a missing object into "null" instead of
			// throwing.
			Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

	/**
	 * Prize type from the last winning reply, defaulting to 1; passed to MyVoucherActivity.
	 */
	int prizetype = 1;

	/**
	 * Creates the single dialog once and wires its buttons. Most buttons clear isShake; the two
	 * that only dismiss rely on the dismiss listener below to do the same.
	 */
	private void initShakeDialog() {
		if (mShakeDialog == null) {
			mShakeDialog = new ShakeDialog(this);
		}
		mShakeDialog
				.setDialogListener(new ShakeDialog.IShakeDialogButtonListener() {
					@Override
					public void onRightBtnClick() {
						switch (mShakeDialogRightStatus) {
						case 1: // 用花粉摇
							if (mShakeDialog != null) {
								mShakeDialog.dismiss();
							}
							isShake = false;
							// Confirming does not shake at once; it arms isPollenShake, so the
							// next shake skips the prompt and sends a pollen request.
							isPollenShake = true;
							break;
						case 2: // 中奖后-继续摇
							if (mShakeDialog != null) {
								mShakeDialog.dismiss();
							}
							isShake = false;
							break;
						}
					}

					@Override
					public void onLeftBtnClick() {
						switch (mShakeDialogLeftStatus) {
						case 2: // 取消摇
							if (mShakeDialog != null) {
								mShakeDialog.dismiss();
							}
							isShake = false;
							// Cancelling disarms pollen shaking, so the next shake with no free
							// chances prompts again.
							isPollenShake = false;
							break;
						case 3:
							// 中奖后-看奖品
							if (mShakeDialog != null) {
								mShakeDialog.dismiss();
							}
							Intent intent = new Intent(ShakeActivity.this,
									MyVoucherActivity.class);
							intent.putExtra("prizetype", prizetype);
							gotoActivity(intent);
							isShake = false;
							break;
						}
					}

					@Override
					public void onCenterBtnClick() {
						if (mShakeDialog != null) {
							mShakeDialog.dismiss();
						}
						isShake = false;
					}

					@Override
					public void onNoPrizeBtnClick() {
						if (mShakeDialog != null) {
							mShakeDialog.dismiss();
						}
					}

					@Override
					public void onPrizeBtnClick() {
						if (mShakeDialog != null) {
							mShakeDialog.dismiss();
						}
						Intent intent = new Intent(ShakeActivity.this,
								MyVoucherActivity.class);
						intent.putExtra("prizetype", prizetype);
						gotoActivity(intent);
						isShake = false;
					}

					@Override
					public void onCloseBtnClick() {
						if (mShakeDialog != null) {
							mShakeDialog.dismiss();
						}
					}
				});
		// Runs on every dismissal, including those from onStop and from each button, so a
		// dismissed dialog always leaves shaking enabled.
		mShakeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShake = false;
			}
		});

	}

	/**
	 * Builds the dialog text in showContent, with offset and length marking the part to highlight;
	 * length 0 highlights nothing. Sets button states from the response type and code, then shows
	 * the dialog.
	 */
	private void initShakeDialogData(Object result) {
		int code = -1;
		int type = -1;
		String temp = null;
		int offset = 0;
		int length = 0;
		StringBuilder showContent = new StringBuilder();
		if (result instanceof ShakePageResponse) { // 摇一摇页面
			ShakePageResponse response = (ShakePageResponse) result;
			code = response.code;
			switch (code) {
			case 1: // 失败
			case 3:
				LFLog.log("qiang", "ShakeActivity Dialog[ShakePageResponse] "
						+ "error msg : " + response.msg + "error code : "
						+ response.code);
				temp = getString(R.string.request_net_err);
				offset = 0;
				showContent.append(temp);
				type = ShakeDialog.OLDONEBTN;
				mShakeDialog.switchButton(type);
				mShakeDialog.setCenterBtnText(R.string.affirm);
				break;
			case 0: // 成功
				if (response.data != null && response.data.size() > 0) {
					ShakePageResponse.ShakeItem mShakeItem = response.data.get(0);
					free_num = mShakeItem.free;
					pointOfShake = mShakeItem.pointOfShake;
					// With free chances left, no dialog is needed. Clearing isShake here is what
					// first enables shaking after the page loads.
					if ("0".equals(free_num)) {
						type = ShakeDialog.OLDTWOBTN;
						mShakeDialogLeftStatus = 2;
						mShakeDialogRightStatus = 1;
						temp = getString(R.string.shake_tip1, pointOfShake); // 所需花粉数
						offset = 0;
						length = temp.length() - offset;
						showContent.append(temp);
					} else {
						isShake = false;
						return;
					}
				} else {
					LFLog.log("qiang", "ShakeActivity Dialog error msg"
							+ "[ShakePageResponse] : " + response.msg
							+ "error code : " + response.code);
					temp = getString(R.string.request_net_err);
					offset = 0;
					showContent.append(temp);
					type = ShakeDialog.OLDONEBTN;
					mShakeDialog.switchButton(type);
					mShakeDialog.setCenterBtnText(R.string.affirm);
				}
				break;

			}

		} else if (result instanceof ShakeResponse) { // 摇一摇请求结果
			ShakeResponse response = (ShakeResponse) result;
			code = response.code;
			switch (code) {
			case 0: // 成功
				if (response.data != null && response.data.size() > 0) {
					ShakeResponse.PrizeItem item = response.data.get(0);
					// result 1 means a prize, so the left button becomes "view" and the right
					// becomes "continue". Any other result is treated as no prize.
					if (item.result == 1) { // 1中奖
						type = ShakeDialog.NEWPRIZEBTN;
					} else { // 未中奖
						type = ShakeDialog.NEWNOPRIZEBTN;
					}
					if (type == ShakeDialog.NEWPRIZEBTN) {
						mShakeDialogLeftStatus = 3; // 2为取消，3为查看
						mShakeDialogRightStatus = 2;
						temp = item.prize;
						offset = 0;
						length = item.prize.length();
						showContent.append(temp);
						// Highlights the prize name within the prize area of the dialog, over its
						// full length.
						Tools.setColorForStirngId(mShakeDialog.mPrizeContext,getResources().getColor(R.color.color_ffffff),showContent.toString(), offset,
								offset + length,0);
					} else if (type == ShakeDialog.NEWNOPRIZEBTN) {
						temp = getString(R.string.shake_tip4);
						offset = 0;
						length = temp.length();
						showContent.append(temp);
						Tools.setColorForStirngId(mShakeDialog.mNoPrizeContext,
								getResources().getColor(R.color.color_ffffff),
								showContent.toString(),offset,
								offset + length,0);
					}
					// The pollen spent is appended after the highlighted range, so it appears in
					// the main text without the highlight.
					if (item.usedPoint != 0) {
						showContent.append(getString(R.string.shake_tip5,
								item.usedPoint)); // 消耗的花粉数
					}
					free_num = item.free;
					pollen_num = item.point;
					mShakeDialog.setLeftBtnText(R.string.shake_look);
					mShakeDialog.switchButton(type);
				} else {
					LFLog.log("qiang", "ShakeActivity Dialog[ShakeResponse] error msg"
							+ " : " + response.msg + "error code : "
							+ response.code);
					temp = getString(R.string.request_net_err);
					offset = 0;
					showContent.append(temp);
					type = ShakeDialog.OLDONEBTN;
					mShakeDialog.switchButton(type);
					mShakeDialog.setCenterBtnText(R.string.affirm);
				}
				break;
			case 1: // 失败
			case 3:
			// For these failure codes, the server's own message is shown with a single confirm
			// button.
			case 502:
				showContent.append(response.msg); // 信息
				type = ShakeDialog.OLDONEBTN;
				mShakeDialog.switchButton(type);
				mShakeDialog.setCenterBtnText(R.string.affirm);
				break;
			// Too little pollen: shows the cost per shake from pointOfShake with a single confirm
			// button.
			case 501: // 用户花粉数不够
				type = ShakeDialog.OLDONEBTN;
				mShakeDialog.switchButton(type);
				mShakeDialog.setCenterBtnText(R.string.affirm);
				temp = getString(R.string.shake_tip1, pointOfShake); // 所需花粉数
				offset = 0;
				length = temp.length();
				showContent.append(temp);
				break;

			}
		}
		Tools.setColorForStirngId(mShakeDialog.mContent, getResources()
				.getColor(R.color.color_666666), showContent.toString(),
				offset, offset + length, 0);
		// Skips showing a dialog for an activity that is finishing. The width is set after show(),
		// at 80% of the screen, e.g. 864 px on a 1080 px screen.
		if (!this.isFinishing()) {
			mShakeDialog.show();
			Window dialogWindow = mShakeDialog.getWindow();
			WindowManager.LayoutParams p = mShakeDialog.getWindow()
					.getAttributes();
			p.width = (int) (DeviceUtils.getScreenWidth() * 0.8);
			dialogWindow.setAttributes(p);
		}

	}

	/**
	 * Shows the pollen prompt for a shake with no free chances: left cancels (status 2), right
	 * confirms pollen shaking (status 1).
	 */
	private void showTwoBtnDialog() {
		String temp = null;
		int offset = 0;
		int length = 0;
		mShakeDialogLeftStatus = 2;
		mShakeDialogRightStatus = 1;
		temp = getString(R.string.shake_tip1, pointOfShake);
		offset = 0;
		length = temp.length() - offset;
		Tools.setColorForStirngId(mShakeDialog.mContent, getResources()
				.getColor(R.color.color_666666), "" + temp, offset, offset
				+ length, 0);
		mShakeDialog.switchButton(ShakeDialog.OLDTWOBTN);
		mShakeDialog.setLeftBtnText(R.string.cancel);
		if (!this.isFinishing()) {
			mShakeDialog.show();
			Window dialogWindow = mShakeDialog.getWindow();
			WindowManager.LayoutParams p = mShakeDialog.getWindow()
					.getAttributes();
			p.width = (int) (DeviceUtils.getScreenWidth() * 0.8);
			dialogWindow.setAttributes(p);
		}
	}

	/**
	 * A delay above 1 ms is posted delayed; 1 or less is sent at once. onPause and onResume pass 1
	 * for an immediate message, and the rotation passes showTime.
	 */
	private void sendPriceHandler(long time) {
		if (1 < time) {
			basicHandler.sendEmptyMessageDelayed(PRICE_SHOW, time);
		} else {
			basicHandler.sendEmptyMessage(PRICE_SHOW);
		}
	}

	public AnimationDrawable mShakeAnimation;
	public ImageView mShakeAnimationImage;

	@Override
	public void onShake() {
		// Drops shakes while a request or dialog is pending; sensors can report several shakes for
		// one gesture.
		if (isShake){
			return;
		}
		if (NetUtils.isNetConnected(this)) {
			// Blocks further shakes until a reply or a dialog dismissal clears the flag. The rest
			// of the work is posted to basicHandler.
			isShake = true;
			mVibrator.vibrate(200);
			Message msg = new Message();
			msg.what = SENSOR_SHAKE;
			basicHandler.sendMessage(msg);
		} else {
			// No flag is set here, so shaking stays possible after this error dialog.
			showErrorDialog(getResources().getString(R.string.not_net_connect_err));
		}
	}
}
