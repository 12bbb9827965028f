/*
 * Runs the splash screen. handleCreate starts background services, copies the city database if it
 * is missing, and starts a thread that updates the address database. It also shows a cached ad
 * while that ad is still valid, requests fresh ad info, and schedules run() after 2 seconds.
 * initContentView starts the loading animation, sends a wallet login when the launch intent
 * carries an auth code, and preheats reminders. run() waits for the address thread through the
 * shared updateFinishTag, but only for a bounded number of tries, then opens the guide or the main
 * sale screen. Replies to the ad and wallet requests arrive in inflateContentViews.
 */
package com.pelneria.mobile.loading;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFConstant;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.addressmgr.AddressDBManager;
import com.pelneria.mobile.addressmgr.AddressManagerRequest;
import com.pelneria.mobile.addressmgr.AddressManagerResponse;
import com.pelneria.mobile.addressmgr.Province;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.AbstractActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.imagecache.ImageFetcher;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.LFAnimationUtils;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.guide.GuideActivity;
import com.pelneria.mobile.message.LFPublicMessageService;
import com.pelneria.mobile.mylefeng.RemindManager;
import com.pelneria.mobile.sale.SaleActivity;
import com.pelneria.mobile.service.LFLocationService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.britenix.lafaso.R;

import java.io.File;
import java.util.ArrayList;

public class LoadingActivity extends AbstractActivity implements Runnable {
	
	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;
	private ImageView mAdImg;
	/**
	 * Volatile because the update thread writes it and run() reads it on the handler thread; it
	 * starts true until that thread sets it false.
	 */
	private volatile boolean updateFinishTag = true;
	/**
	 * Counts calls to run(), which limits how long the splash waits for the address update.
	 */
	private int sendGotoTimes = 0;
	private DisplayImageOptions options;


	@Override
	public void handleCreate() {
		
        PreferUtils.putBoolean("exitapp", false);
		LFLog.r("loadingactivity handlecreate");
		MALLBI.getInstance(null).page_qidongjiazaiye();
		MALLBI.getInstance(null).event_qidong();
		
		initDisplayImageOptions();
		
		// 初始化注册处理服务
		startService(new Intent("com.pelneria.mobile.REGISTER_TYPE").setPackage(getPackageName()));
		// 第一次安装应用并启动，获取手机地理位置
		if (PreferUtils.isFirstUse()) {
			Intent startlocationservice = new Intent(this, LFLocationService.class);
			startService(startlocationservice);
		}

		// 获取通知开关状态，查看是否处于关闭状态
		boolean status = PreferUtils.getBoolean("slipbutton_status", true);
		if (status) {
			Intent startmsgservice = new Intent(this, LFPublicMessageService.class);
			startService(startmsgservice);
		}

		// The bundled city database is copied only when databaseList() lacks citydb.db; the update
		// check below runs either way.
		if (!cityDBIsExist()) {
			File file = getDatabasePath("citydb.db");
			Tools.copyCityDB(file);
		}
		cityDBCheckUpdate();
		isNetShowDialog = false;
		mAdImg = (ImageView) findViewById(R.id.loading_adimg);
		int imageid = PreferUtils.getAdImageID();
		// A stored ad id above 0 means an earlier reply saved an ad; its URL is shown only while
		// the stored expiry time, in milliseconds, is still in the future.
		if (imageid > 0) {
			String adimgurl = PreferUtils.getAdimgUrl();
			long adimgAvalidate = PreferUtils.getAdAvalidateTime();
			if (adimgAvalidate > System.currentTimeMillis()) {
				ImageFetcher.getImageFetcher().attachImage(mAdImg, adimgurl);
			} else {
				mAdImg.setImageResource(R.drawable.commonsbg);
			}
		} else {
			mAdImg.setImageResource(R.drawable.commonsbg);
		}
		// The fresh ad reply is only saved for later launches and does not change the image shown
		// now.
		DataServer.asyncGetData(new LoadImageRequest(), LoadImageResponse.class, basicHandler);
		// Gives the splash a minimum of 2000 ms before run() may navigate.
		basicHandler.postDelayed(this, 2000);
	}
	
	private void initDisplayImageOptions(){
		Drawable drawable = getResources().getDrawable(R.drawable.commonsbg);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(drawable)
		.showImageForEmptyUri(drawable)
		.showImageOnFail(drawable)
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.delayBeforeLoading(3000)
		.build();
	}

	/** 获取功能推出时第三方登录接口 */
	private void fromAlipayWallet() {
		// 清空缓存的token和来源
		LFAccountManager.setAlipayWalletToken("");
		// Cleared first so that a token or source from an earlier launch does not remain when this
		// launch did not come from the wallet.
		LFAccountManager.setAlipayWalletSource("");
		// 欢迎界面接受来自支付宝钱包的token
		Intent intent = getIntent();
		String authCode = intent.getStringExtra("auth_code");

		// authCode  为空则说明不是来自支付宝钱包接口的调用
		if (authCode != null) {
			String alipay_user_id = intent.getStringExtra("alipay_user_id");
			String app_id = intent.getStringExtra("app_id");
			String version = intent.getStringExtra("version");
			String alipay_client_version = intent.getStringExtra("alipay_client_version");
			String source = intent.getStringExtra("source");

			LFAccountManager.setAlipayWalletSource(source);

			// authCode不为空,调用登录接口，返回id,code进行封装并进行请求
			AlipayWalletRequest request = new AlipayWalletRequest(LFProperty.PELNERIA_ALIPAY_WALLET_LOGIN_URL);
			request.alipay_user_id = alipay_user_id;
			request.auth_code = authCode;
			request.source = source;
			request.alipay_client_version = alipay_client_version;
			request.version = version;
			request.app_id = app_id;

			// The server is told as the string "true" or "false" whether a user is already logged
			// in.
			if (LFAccountManager.hasLogin()) {
				request.isLogin = "true";
			} else {
				request.isLogin = "false";
			}
			DataServer.asyncGetData(request, AlipayWalletResponse.class, basicHandler);
		}
	}
	
	public void gotoRight() {
		// 判断是否是第一次使用，如果是则进入向导页，否则进入主页
		if (PreferUtils.isFirstUse() || PreferUtils.getLoadPageVersion() < 304) {
			Intent gotoguide = new Intent(this, GuideActivity.class);
			startActivity(gotoguide);
			finish();
		} else {
			Intent gotoLoading = new Intent(this, SaleActivity.class);
			startActivity(gotoLoading);
			finish();
		}
	}


	@Override
	public View initContentView() {

		// requestWindowFeature only takes effect before the window's content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View contentView = LayoutInflater.from(this).inflate(R.layout.loading_layout, null, false);
		loadingImage = (ImageView) contentView.findViewById(R.id.loading_loadingimage);
		// The layout's image drawable must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		LFAnimationUtils.animationOnOff(loadingImage, loadingAnimation, true);
		/* 预处理第三方登录取得的token */
		fromAlipayWallet();
		/**
		 * 通过用户ID预拉取云端数据
		 * */
		String userid = LFAccountManager.getUserId();
		if (!StringUtil.isBlank(userid)) {
			RemindManager premaManager = RemindManager.getInstance(LoadingActivity.this);
			premaManager.preheatRemind(userid);
		}
		return contentView;
	}


	@Override
	protected void customOnClick(View v) {
	}

	/**
	 * 更新城市地址库
	 * */
	private void cityDBCheckUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Cleared at the start of the thread so run() keeps waiting until the update ends.
				updateFinishTag = false;
				AddressDBManager instance = AddressDBManager.getInstance();
				AddressManagerRequest addResquest = new AddressManagerRequest();
				// The local database version is sent so the server can reply with its own version
				// and address list.
				addResquest.version = instance.getDBVersion();
				AddressManagerResponse response = DataServer
						.getData(addResquest, AddressManagerResponse.class);
				if (response != null && response.code == 0) {
					if(!TextUtils.isEmpty(response.version)){
						// Example: local version 3 and server "5" deletes all rows and then
						// inserts the list. The insert happens only when deleteAll reports more
						// than 0 rows, and nothing changes when the server is not newer or the
						// list is empty.
						int serverVersion = Integer.parseInt(response.version);
						if (instance.getDBVersion() < serverVersion) {
							ArrayList<Province> list = response.addressList;
							if (list != null && list.size() > 0) {
								int count = AddressDBManager.getInstance(serverVersion)
										.deleteAll();
								if (count > 0) {
									AddressDBManager.getInstance(serverVersion)
											.insertList(list);
								}
							}
						}
					}
				}
				// Not reached if an exception is thrown above, such as from a non-numeric version;
				// run() then waits through all its retries.
				updateFinishTag = true;
			}
		}).start();
	}

	public boolean cityDBIsExist() {
		boolean result = false;
		File databaseFile = getDir("databases", MODE_APPEND);
		if (databaseFile.exists()) {
			String[] listName = databaseList();
			// Returns true as soon as a database named citydb.db is listed; otherwise it returns
			// false.
			for (String name : listName) {
				if ("citydb.db".equals(name)) {
					return true;
				}
			}
		}
		return result;
	}

	@Override
	public void run() {
		// The first call comes after 2 s. While the update is unfinished, calls with sendGotoTimes
		// 0 through 7 re-post after 1 s, so the ninth call navigates anyway, about 10 s after
		// create at most.
		if (!updateFinishTag && sendGotoTimes <= 7) {
			basicHandler.postDelayed(this, 1000);
		} else {
			gotoRight();
		}
		sendGotoTimes++;
	}

	/**
	 * 动态加载启动图片相关信息
	 * */
	@Override
	protected void inflateContentViews(Object obj) {
		if (obj instanceof LoadImageResponse) {
			resetLoadImageInfo((LoadImageResponse) obj);
		}else if (obj instanceof AlipayWalletResponse) {
            AlipayWalletResponse alipayWalletResponse = (AlipayWalletResponse)obj;
            
            // Only code 1000 is treated as success here; any other code is logged with msg.
            if (1000 == alipayWalletResponse.code) {
            	
                ArrayList<AlipayWalletResponse.AlipayWalletData> datas = alipayWalletResponse.data;
                if (datas != null && datas.size() > 0) {
                    AlipayWalletResponse.AlipayWalletData alipayWalletData = datas.get(0);
                    LFAccountManager.setAlipayWalletToken(alipayWalletData.accessToken);
                    String userid = alipayWalletData.userid;
                    String usersign = alipayWalletData.usersign;
                    String desktopIcon = alipayWalletData.desktopIcon;
                    // The account is saved only when a non-empty token arrived and nobody is
                    // logged in, so an existing login is kept.
                    if (!"".equals(LFAccountManager.getAlipayWalletToken()) && !LFAccountManager.hasLogin()) {
                        LFAccountManager.saveAccountInfo(userid, usersign);
                        LFAccountManager.setLogin(LFAccountManager.VALUE_LOGIN) ;
                        LFAccountManager.setRemember(LFAccountManager.VALUE_DO_REMEMBER);
                    }
                    // Only the exact value "no" turns the shortcut flag off; any other value,
                    // including null, turns it on.
                    if ("no".equals(desktopIcon)) {
                        LFConstant.hasShortcut = false;
                    } else {
                        LFConstant.hasShortcut = true;
                    }

                    // 如果数据来源是支付宝钱包，需要将其置为"alipay_wallet"
                    if(!"".equals(LFAccountManager.getAlipayWalletSource())) {
                        LFAccountManager.setAlipayWalletSource("alipay_wallet");
                    }
                }
            } else {
                Log.e("errormsg = ", "code=" + alipayWalletResponse.code +  "errorMsg = " + alipayWalletResponse.msg);
            }
        }
	}

	private void resetLoadImageInfo(LoadImageResponse loadImageResponse) {
		if (loadImageResponse == null) {
			LFLog.error(getClass().getName(), "loadImageResponse can't null form inflateContentViews");
		} else if (loadImageResponse.code == 0 && loadImageResponse.data != null
				&& loadImageResponse.data.size() > 0) {
			LoadImageResponse.LoadImageData lid = loadImageResponse.data.get(0);
			if (lid.imageUrl != null) {
				// The id and expireTime strings are parsed to numbers; a non-numeric value throws.
				PreferUtils.putInt("adimgid", Integer.valueOf(lid.id));
				PreferUtils.putLong("adimgvalidatetime", Long.valueOf(lid.expireTime));
				PreferUtils.putString("adimgurl", lid.imageUrl.imageUrl);
				// A new ImageView that is never added to the layout, so the image is fetched now
				// without changing the screen.
				ImageView mAdImg = new ImageView(LoadingActivity.this);
				ImageFetcher.getImageFetcher().attachImage(mAdImg, lid.imageUrl.imageUrl);
			}
		} else {
			// Any failure code except 401 resets the stored ad id to 0; a 401 leaves the saved ad
			// in place.
			if (loadImageResponse.code != 401) {
				PreferUtils.putInt("adimgid", 0);
			}
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(null).page_qidongjiazaiye();
	}
}
