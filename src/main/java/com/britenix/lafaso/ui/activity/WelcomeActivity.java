/*
 * Splash screen that loads startup data and then routes the user to the next screen. When the
 * network is up, it requests server time and then startup config and switch settings. A Handler
 * delays the START message so the splash stays visible for at least two seconds, and a ten-second
 * fallback message sends the user on even if the requests stall. Routing goes to the guide for new
 * installs, to warehouse selection when no region is chosen, or else through the ad request to the
 * ad screen or MainActivity. A WebView is created shortly after start and destroyed with the
 * activity.
 */
package com.britenix.lafaso.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cordova.utils.H5FileDirManager;
import com.synerel.sdk.cordova.utils.PerfersUtils;
import com.synerel.sdk.cordova.utils.ZipUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.download.Download;
import com.synerel.sdk.download.DownloadManager;
import com.synerel.sdk.download.FileDirManager;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;
import com.synerel.sdk.session.model.entity.UserInfo;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.velrara.sdk.uilib.ui.activity.VaryViewActivity;
import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ServerTime.ServerTimeControl;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.control.AppDataManager;
import com.britenix.lafaso.control.SwitchController;
import com.britenix.lafaso.custom.StartUpCreator;
import com.britenix.lafaso.model.entity.StartUpInfo;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.utils.SharedPreferenceUtil;
import com.britenix.lafaso.utils.VersionManager;
import com.britenix.lafaso.warehouse.PelneRiaWareActivity1;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.ZipException;

public class WelcomeActivity extends VaryViewActivity {
	/**
	 * Set in startCount and cleared on back press; dealStart posts nothing while this is null.
	 */
	private TimeHandler mTimeHandler;
	private long mStartTime;
	/**
	 * MIN_TIME and MAX_TIME are the lower and upper bounds, in milliseconds, used by dealStart.
	 */
	private final long MIN_TIME = 2000;
	private final long MAX_TIME = 10000;
	private final int START = 0x0000;
	private WebView webview;
	/**
	 * Set in onDestroy so the delayed WebView creation is skipped once the activity is gone.
	 */
	private boolean mDestroyed;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
	}

	@Override
	public View provideDataView() {
		return mRootView.findViewById(R.id.img_layout);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Without a network, the error view's retry starts the countdown only once the network is
		// available again; otherwise the tap does nothing.
		if(Utils.isNetworkAvailable(this)) {
			startCount();
		} else {
			showErrorView(getString(R.string.tips_connect_fail), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Utils.isNetworkAvailable(WelcomeActivity.this)) {
						showDataView();
						startCount();
					}
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CpPage page = new CpPage(Cp.page.WELCOME_PAGE);
		CpPage.enter(page);
		// Marks the app as initializing; onDestroy clears the flag two seconds after this screen
		// is destroyed.
		AppDataManager.getinstance().setIniting(true);
		// The WebView is created 500 ms after start on the UI thread, using the application
		// context; the mDestroyed check keeps a destroyed activity from creating one.
		ThreadPoolUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDestroyed) {
					return;
				}
				webview = new WebView(LeApplication.getAppContext());
			}
		}, 500);
		AdvertiseCreator.getAdevertiseController().requestMenuMidIcon();
	}

	@Override
	public void onBackPressed() {
		try {
			// Removing the pending START message and nulling the handler stop a later dealStart or
			// fallback from opening another screen after the user leaves.
			if (mTimeHandler != null) {
				mTimeHandler.removeMessages(START);
				mTimeHandler = null;
			}
			super.onBackPressed();
		} catch (Exception e) {
		}
	}

	private void startCount() {
		// Start time for dealStart's elapsed-time check.
		mStartTime = System.currentTimeMillis();
		mTimeHandler = new TimeHandler();
		// Ten-second fallback: START fires even if the startup callbacks never reach dealStart.
		mTimeHandler.sendEmptyMessageDelayed(START, 10 * 1000);

		ServerTimeControl.getInstance().getServiceTime(new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				// Startup info and switch data are requested whether or not the server-time call
				// succeeds.
				requestStartUpInfo();
				requestSwitchInfo();
			}

			public void onFailed(VipAPIStatus apiInfo) {
				super.onFailed(apiInfo);
				requestStartUpInfo();
				requestSwitchInfo();
			};
		});
	}

	public void requestStartUpInfo() {
		StartUpCreator.getStartUpController().getStartUpInfo(
				new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						// Every path here, including a null result or an exception, ends in
						// dealStart, so routing is never left to the fallback alone after a reply.
						try {
							if (data != null) {
								StartUpInfo startUpInfo = (StartUpInfo) data;
								LeApplication.setStartUpInfo(startUpInfo);
								// The HTTPS domain is taken from the startup info before any later
								// requests are made.
								HttpsUtils.setHttpsDomain(startUpInfo.getHttpsDomain());
								StartUpInfo.WarehouseInfosEntity warehouseInfo = startUpInfo
										.getWarehouse_info();
								if (warehouseInfo != null) {
									WareHouseHelper.initWareHouseInfo(
											WelcomeActivity.this,
											warehouseInfo.getUrl(),
											warehouseInfo.getVersion());
								}
								// User info is fetched alongside routing and is not waited on.
								getUserInfo();
							}
							dealStart();
						} catch (Exception e) {
							e.printStackTrace();
							dealStart();
						}

					}

					@Override
					public void onFailed(VipAPIStatus apiInfo) {
						super.onFailed(apiInfo);
						// Failures and network errors still continue startup.
						dealStart();
					}

					@Override
					public void onNetWorkError(VipAPIStatus apiInfo) {
						super.onNetWorkError(apiInfo);
						dealStart();
					}
				});
	}

	private void checkReactVersion(Map<String, PatchInfoV2> reactPatch) {
	}

	private void downloadReact(PatchInfoV2 reactBean) {
	}

	public void requestSwitchInfo() {
		SwitchController.getInstance().requestSwitchData(null);
		SwitchController.getInstance().requestCommonConfigSwitch(null);
	}

	private void checkH5Version(final StartUpInfo.H5UpgradeInfoEntity html5) {
		AppConfig.H5_VERISON = PerfersUtils.getHtml5Version();
		try {
			if (html5 == null)
				return;
			String webs = html5.getHtml5_version();
			if (!TextUtils.isEmpty(webs) && !webs.equalsIgnoreCase("null")) {

				float webs_version = Float.valueOf(webs);
				float app_version = Float.valueOf(AppConfig.H5_VERISON);
				if (webs_version > app_version) {
					// 需要更新web包
					downloadHtml5(html5);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Html5包下载操作
	 * 
	 * @param html5
	 * @throws Exception
	 */
	private void downloadHtml5(final StartUpInfo.H5UpgradeInfoEntity html5)
			throws Exception {
		Download.init(getApplication(), H5FileDirManager.getHtmlSdCardHostPath());
		Download.downloadFile("www.zip",
				html5.getGetHtml5_url(), html5.getHtml5_md5(),
				new DownloadManager.FileDownProgress() {
					@Override
					public void OnFileDownProgress(DownloadManager.FileInfo info) {
						// 3: download finished
						if (info.status == 3) {
							try {
								ZipUtils.unZipFiles(new File(FileDirManager
										.getFilePath() + "/www.zip"), H5FileDirManager
										.getHtmlSdCardHostPath());
								PerfersUtils.setHtml5Version(html5.getHtml5_version());
								Download.removeCallBack(this);
							} catch (ZipException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void dealStart() {
		try {
			if (mTimeHandler != null) {
				// Example: a reply after 700 ms gives gapTime 700, so START is posted in 1300 ms
				// and the splash lasts two seconds; a reply after 5000 ms posts START at once. In
				// cases that post nothing here, the ten-second message from startCount still
				// fires.
				long gapTime = System.currentTimeMillis() - mStartTime;
				if (gapTime < MIN_TIME) {// 少于2秒，需等待
					mTimeHandler.sendEmptyMessageDelayed(START, MIN_TIME
							- gapTime); // 继续等待
				} else if (gapTime > MIN_TIME && gapTime < MAX_TIME) { // 在限制时间内
					mTimeHandler.sendEmptyMessage(START); // 开始执行
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If the timing logic throws, the next screen opens immediately.
			startNextActivity();
		}
	}

	private class TimeHandler extends Handler {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case START:
				// Both the delayed message and the fallback deliver START; startNextActivity
				// removes whichever is still queued, so the first one to arrive routes.
				startNextActivity();
				break;
			default:
				break;
			}
		};
	};

	private void initAdData() {
		try {
			AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(
					this, getGetAdParam(), new VipAPICallback() {
						public void onSuccess(Object data) {
							super.onSuccess(data);
							@SuppressWarnings("unchecked")
							ArrayList<AdvertisementItem> list = (ArrayList<AdvertisementItem>) data;
							if (list != null && list.size() > 0) {
								Intent intent = new Intent(
										WelcomeActivity.this,
										AdStartActivity.class);
								// Only the first ad in the list is handed to the ad screen.
								intent.putExtra("get_adlist", list.get(0));
								startActivity(intent);
								// finish removes the splash so Back does not return to it.
								finish();
							} else {
								goToMainActivity();
							}
						};

						public void onFailed(VipAPIStatus apiInfo) {
							super.onFailed(apiInfo);
							goToMainActivity();
						};

						@Override
						public void onNetWorkError(VipAPIStatus apiInfo) {
							super.onNetWorkError(apiInfo);
							goToMainActivity();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			goToMainActivity();
		}
	}

	public void goToMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDestroyed = true;
		// Clears the initializing flag two seconds after destruction rather than immediately.
		ThreadPoolUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppDataManager.getinstance().setIniting(false);
			}
		}, 2000);
		try {
			if(webview != null) {
				webview.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private GetAdvertiseParam getGetAdParam() {
		int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		int height = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getHeight();
		GetAdvertiseParam param = new GetAdvertiseParam();
		param.setAppName("pelneria_android");
		param.setWarehouse(AppConfig.WAREHOUSE_KEY);
		// The resolution is sent as width x height, for example "1080x1920".
		param.setResolution(width + "x" + height);
		param.setZoneId("283");
		param.setVersion("6.0.1");
		return param;
	}

	/**
	 * 判断是否需要引导页，然后分别启动引导页和主界面
	 */
	private void startNextActivity() {
		// Drops any other queued START so routing happens once.
		mTimeHandler.removeMessages(START);
		boolean isNewInstall = VersionManager.isNewInstall();
		if (isNewInstall) {
			// Stores false under this key before opening the guide.
			SharedPreferenceUtil.put(this, "new_install6.0.1", false);
			Intent startIntent = new Intent(this, NewGuideActivity.class);
			startActivity(startIntent);
			this.finish();
		} else if (TextUtils.isEmpty(AppConfig.WAREHOUSE_KEY)
				|| TextUtils.isEmpty(BaseConfig.deliveryAreaId)) {
			// With no warehouse key or delivery area, the province check runs off the UI thread
			// before choosing between ads and warehouse selection.
			new CheckWareHouseTask().execute();
		} else {
			initAdData();
		}
	}

	private void getUserInfo() {
		((LFSessionController) SessionCreator.getSessionController())
				.getUserInfoWithNickName(new VipAPICallback() {
					// Only success is handled here; the session's user info is replaced only when
					// a non-null UserInfo arrives.
					public void onSuccess(Object data) {
						UserInfo mUserInfo = (UserInfo) data;
						if (mUserInfo != null) {
							SessionCreator.getSessionController().setUserInfo(
									mUserInfo);
						}
					};
				});
	}

	private class CheckWareHouseTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return WareHouseHelper
						.hasSelectedProvince(WelcomeActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
				// An exception counts as no province selected, which leads to the warehouse
				// selection screen.
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				initAdData();
			} else {
				// Registers MainActivity with the warehouse helper before the selection screen
				// opens.
				WareHouseHelper.setMainActivity(MainActivity.class);
				startActivity(new Intent(WelcomeActivity.this,
						PelneRiaWareActivity1.class));
				finish();
			}
		}
	}
}
