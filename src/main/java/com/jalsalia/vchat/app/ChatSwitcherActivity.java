/*
 * Fills the chat info held by ChatService from the caller's extras, starts ChatService, fetches
 * the robot page in the background and shows it in a web view. Links clicked in that page either
 * stay in the view or are sent to the chat screen, a back action, a registered listener or an
 * outside app. If a chat is already connected, onCreate skips all of this and forwards to
 * ChatActivity. Otherwise the permission result leads to startChatService, which builds the query
 * URL in preStartXiaoI and runs StartTask. StartTask's result goes to openUrl or to the error
 * view, whose retry button restarts the service and the task. The two static listeners are shared
 * by every instance and survive a destroy that follows a state save.
 */
package com.jalsalia.vchat.app;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.bean.ChatInfoBean;
import com.jalsalia.vchat.callback.OnOpenUrlListener;
import com.jalsalia.vchat.callback.OnPageBackListener;
import com.jalsalia.vchat.service.ChatService;
import com.jalsalia.vchat.utils.ActivityUtils;
import com.jalsalia.vchat.utils.BaseConfig;
import com.jalsalia.vchat.utils.CommonUtils;
import com.jalsalia.vchat.utils.LogUtils;
import com.jalsalia.vchat.utils.OkHttpUtil;
import com.jalsalia.vchat.utils.WebViewUtils;

import java.net.URLDecoder;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ChatSwitcherActivity extends BaseActivity {
	
	private final static String TAG = "ChatSwitcherActivity";

	private ChatInfoBean chatInfo;
	/**
	 * Set when the fetch or the page load fails; it is saved across recreation so a restored
	 * screen shows the error view instead of connecting again.
	 */
	private boolean isLoadError = false;
	private ExecutorService executorService;
	private StartTask startTask;
	private Intent serviceIntent;
	private String robotId;
	/**
	 * Full robot URL with its query; the part before the first '?' decides which clicked links
	 * stay inside the web view.
	 */
	private StringBuilder originUrl;
	private String apiSign2;
	/**
	 * Static, so a host can register it before the screen starts; cleared in onDestroy unless a
	 * state save happened first.
	 */
	private static OnOpenUrlListener openUrlListener;
	private static OnPageBackListener pageBackListener;
	public static String PAGE_ORIGIN = "0";// 界面来源

	private RelativeLayout chatHeader;
	private ProgressBar progress;
	private RelativeLayout errView;
	private Button retryBtn;
	private WebView webView;
	/**
	 * True once onSaveInstanceState has run, so the static listeners outlive a destroy that
	 * precedes recreation.
	 */
	private boolean isSaved = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 已连接聊天时直接跳转至聊天
		if (ChatService.isConnectChatToExit) {
			// A null queue code never touches chatInfo, which has not been assigned on this path;
			// the launching intent and its extras go on to ChatActivity.
			openVChat(null);
			return;
		}
		
		if (savedInstanceState != null)
			isLoadError = savedInstanceState.getBoolean("isLoadError");
		// Views must exist before initListener and the progress and error views below are used.
		init(R.layout.activity_chat_switcher, savedInstanceState);
		
		initListener();
		if (isLoadError) { // 加载出错时显示错误界面
			progress.setVisibility(View.GONE);
            errView.setVisibility(View.VISIBLE);
		} else {
			// 此处动态获则取权限主要是处理6.0以上系统的设备 
			if (ActivityUtils.getTargetSdkVersion(getApplicationContext()) >= 23) {
		        // Request code 66 is not checked when the result arrives; any answer proceeds to
		        // connect.
		        int permission = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
		        if(permission != PackageManager.PERMISSION_GRANTED)
		        	ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_PHONE_STATE}, 66);
		        else
		        	startChatService();
			} else {
	        	startChatService();
			}
		}
	}

	private void initListener() {
		retryBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stops the running service first, so retry starts the service fresh and builds a
				// new URL and task.
				stopChatService();
				startChatService();
				errView.setVisibility(View.GONE);
				isLoadError = false;
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// 无论是否授权都继续连接
		startChatService();
		
	}

	// 接入在线客服操作
	private void startChatService() {
		// 连接服务器
		progress.setVisibility(View.VISIBLE);
		progress.setProgress(5);
		// Kept in a field so stopChatService can stop the same service on back, on the title-bar
		// back and on retry.
		serviceIntent = new Intent(this, ChatService.class);
		startService(serviceIntent);

		doTask();
	}
	
	private void doTask() {
		// 打开在线客服
		executorService = Executors.newCachedThreadPool();
		preStartXiaoI();
	}
	
	// 跳到聊天界面
	private void openVChat(String queueCode) {
		Intent intent = getIntent();
		// Reuses the launching intent, so every caller extra reaches ChatActivity; a non-empty
		// queue code is also stored on the shared chatInfo first.
		if (TextUtils.isEmpty(queueCode)) {
			intent.setClass(this, ChatActivity.class);
		} else {
			chatInfo.setQueueCode(queueCode);
			intent.setClass(this, ChatActivity.class);
		}
		startActivity(intent);
		finishWithoutAnim();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this page's origin value to the host each time the screen comes to the
		// foreground.
		if (pageBackListener != null)
			pageBackListener.onPageBack(PAGE_ORIGIN);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Skipped after a state save so the listeners survive the recreation that follows.
		if (!isSaved) {
			openUrlListener = null;
			pageBackListener = null;
		}
		// cancel(true) interrupts the request, and a cancelled AsyncTask does not call
		// onPostExecute, so no views of a destroyed screen are touched.
		if (startTask != null)
			startTask.cancel(true);
		startTask = null;
		if (executorService != null)
			executorService.shutdownNow();
		
		// Loads a blank page and frees memory before destroy; setting the field to null marks the
		// view as gone for later checks.
		if (webView != null) {
			webView.clearHistory();
			webView.clearCache(true);
	        webView.loadUrl("about:blank"); // clearView() should be changed to loadUrl("about:blank"), since clearView() is deprecated
	        webView.freeMemory();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

    @Override
	public void onBackPressed() {
        stopChatService();
		super.onBackPressed();
	}

	@Override
	protected void initViews() {
		titleTv.setText(R.string.chat_title_weixiaobao);
		webView = (WebView) findViewById(R.id.chat_robot_webview);
		progress = (ProgressBar) findViewById(R.id.progress);
		errView = (RelativeLayout) findViewById(R.id.err_view);
		retryBtn = (Button) findViewById(R.id.vchat_retry);
		chatHeader = (RelativeLayout) findViewById(R.id.chat_swither_header);
		
		// Hidden until a fetch fails; onPostExecute shows it together with the error view.
		chatHeader.setVisibility(View.GONE);
	}
	
	@Override
	protected void initData() {
		progress.setProgress(0);
		
		// A new random robot id for each launch, stored on chatInfo and sent as cih_robotid.
		robotId = UUID.randomUUID().toString();
		// Assigned by reference, so every setter below writes into the object ChatService holds.
		chatInfo = ChatService.chatInfo;
		chatInfo.setFirstEvaluate(null);
		chatInfo.setRobotId(robotId);
		String loginAccount = getIntent().getStringExtra("LOGINACCOUNTNUM");
		LogUtils.i(TAG, "input args LOGINACCOUNTNUM = " + loginAccount);
		chatInfo.setAccountNum(loginAccount);

		String loginAccountName = getIntent().getStringExtra("LOGINACCOUNTNAME");
		LogUtils.i(TAG, "input args LOGINACCOUNTNAME = " + loginAccountName);
		chatInfo.setAccountName(loginAccountName);
		
		String csName = getIntent().getStringExtra("CSNAME");
		LogUtils.i(TAG, "input args CSNAME = " + csName);
		// Only a non-null name replaces the window title; the other setters store null when their
		// extra is absent.
		if (csName != null)
			chatInfo.setWindowTitle(csName);
			
		String productId = getIntent().getStringExtra("PRODUCTID");
		LogUtils.i(TAG, "input args PRODUCTID = " + productId);
		chatInfo.setpId(productId);

		String scheduleId = getIntent().getStringExtra("SCHEDULEID");
		LogUtils.i(TAG, "input args SCHEDULEID = " + scheduleId);
		chatInfo.setsId(scheduleId);
		
		String acsId = getIntent().getStringExtra("ACSQSID");
		LogUtils.i(TAG, "input args ACSQSID = " + acsId);
		chatInfo.setAcsQsId(acsId);
		
		String flag = getIntent().getStringExtra("FLAG");
		LogUtils.i(TAG, "input args FLAG = " + flag);
		chatInfo.setFlag(flag);

		String acsContent = getIntent().getStringExtra("ACSCONTENT");
		LogUtils.i(TAG, "input args ACSCONTENT = " + acsContent);
		chatInfo.setAcsContent(acsContent);

		String sourceChannel = getIntent().getStringExtra("SOURCE_CHANNEL");
		LogUtils.i(TAG, "input args SOURCE_CHANNEL = " + sourceChannel);
		chatInfo.setSrcChannel(sourceChannel);
		
		String sourcePage = getIntent().getStringExtra("PAGE_ORIGIN");
		LogUtils.i(TAG, "input args SOURCE_PAGE = " + sourcePage);
		chatInfo.setSrcPage(sourcePage);
		
		String userToken = getIntent().getStringExtra("USERTOKEN");
		// 不在日志中输出令牌内容
		LogUtils.i(TAG, "input args USERTOKEN = " + (userToken != null ? "***" : null));
		chatInfo.setUserToken(userToken);

		String toVendor = getIntent().getStringExtra("TO_VENDOR");
		LogUtils.i(TAG, "input args TO_VENDOR = " + toVendor);
		chatInfo.setToVendor(toVendor);

		// 品牌馆id
		String brandStoreSn = getIntent().getStringExtra("BRAND_STORE_SN");
		LogUtils.i(TAG, "input args BRAND_STORE_SN = " + brandStoreSn);
		chatInfo.setBrandStoreSN(brandStoreSn);
		
		// 商品预售状态
		String preferentialStatus = getIntent().getStringExtra("SCHEDULE_ISONSALE");
		LogUtils.i(TAG, "input args SCHEDULE_ISONSALE = " + preferentialStatus);
		chatInfo.setScheduleIsonsale(preferentialStatus);
		
		// 供应商编号
		String vendorCode = getIntent().getStringExtra("SCHEDULE_VENDORNUM");
		LogUtils.i(TAG, "input args SCHEDULE_VENDORNUM = " + vendorCode);
		chatInfo.setScheduleVendornum(vendorCode);
		
		// Signed from the account number just set; when this is null, preStartXiaoI sends an empty
		// apiSign2 value.
		apiSign2 = CommonUtils.getApiSign(chatInfo.getAccountNum());
	}

	public static void setOpenUrlListener(OnOpenUrlListener listener) {
		openUrlListener = listener;
	}

	public static void setPageBackListener(OnPageBackListener listener) {
		pageBackListener = listener;
	}
	
	@Override
	protected void onBackClick() {
        stopChatService();
		super.onBackClick();
	}

    private void stopChatService() {
        if (serviceIntent != null)
            stopService(serviceIntent);
    }

	private void openUrl(String responseHtml) {
		// 起始url（不含参数），用于区分跳转是否仍在机器人页面内
		final String robotUrl = originUrl.substring(0, originUrl.indexOf("?"));

		WebViewUtils.loadUrl(getApplicationContext(), webView, new WebViewUtils.WebViewCallback() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Robot-page links load in this view; the final return true means the web view
				// never handles a click by itself.
				if (url.startsWith(robotUrl))
					view.loadUrl(url);
				else if (url.contains("400.synerel.com/WebChat/chat/wapchat_key.jsp") || url.contains("400.synerel.com/WebChat/chat/wapchat_vip.jsp")) { // 当url携带如下字段则打开聊天窗口
					// 优先使用链接里的queueCode，否则默认为1
					ChatService.queueCode = "1";
					if (url.contains("cih_queue_code")) {
						try {
							ChatService.queueCode = new JSONObject(URLDecoder.decode(url.substring(url.indexOf("?") + 1), "utf-8")).getString("cih_queue_code");
						} catch (Exception e) {
						}
					}
					openVChat(ChatService.queueCode);
				} else if (url.contains("400.synerel.com/back")) { // 当url携带如下字段则回退
					// onBackClick also stops the chat service before leaving.
					onBackClick();
				} else {	// 营销推送链接交给监听器处理，否则用浏览器打开
					// A marketing link with a query hands only the decoded text after '?' to
					// jump2App and stops there; decode errors and all other links fall through to
					// the VIEW intent.
					String params = null;
					try {
						params = URLDecoder.decode(url, "utf-8");
						if (openUrlListener != null && params.contains("400pushmarketing.synerel.com")) {
						    if (params.contains("?")) {
						    	params = params.substring(params.indexOf("?") + 1); 
						    	openUrlListener.jump2App(params);
						    	return true;
						    }
						}
					} catch (Exception e) {
					}
					
					// Opens the link in any app that handles VIEW for it; when none exists the
					// click is dropped.
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
				}
				return true;
			}
			
			@Override
			public void onSuccess() {
				
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hides the bar at 100 and shows it again for any later load that reports less.
				if (newProgress == 100) {
					progress.setVisibility(View.GONE);
				} else {
					if (progress.getVisibility() == View.GONE)
						progress.setVisibility(View.VISIBLE);
					progress.setProgress(newProgress);
				}
			}
			
			@Override
			public void onFailure() {
				progress.setVisibility(View.GONE);
                errView.setVisibility(View.VISIBLE);
                // Saved in onSaveInstanceState, so a recreated screen shows the error view; the
                // retry button clears it.
                isLoadError = true;
			}
		}, originUrl.toString(), responseHtml);
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isLoadError", isLoadError);
        // Lets onDestroy keep the static listeners for the recreated instance.
        isSaved = true;
    }

    // 加载微小宝url地址
    private void preStartXiaoI() {
		// Adds 5 to the 5 set in startChatService, giving 10 before the request starts.
		progress.setProgress(progress.getProgress() + 5);
		String baseUrl = BaseConfig.getRobotUrlI();
		
		// Each base parameter is always present, and a null field gives an empty value, e.g. a
		// null flag yields "cih_acs_qs_flag=".
		originUrl = new StringBuilder(baseUrl);
		originUrl.append("?")
		.append("cih_client_b2cuserid").append("=")
		.append(chatInfo.getAccountNum() != null ? chatInfo.getAccountNum() : "")
		.append("&")
		.append("apiSign2").append("=")
		.append(apiSign2 != null ? apiSign2 : "")
		.append("&platform=app")
		.append("&")
		.append("cih_acs_qs_flag").append("=")
		.append(chatInfo.getFlag() != null ? chatInfo.getFlag() : "")
		.append("&")
		.append("cih_robotid").append("=")
		.append(robotId)
		.append("&")
		.append("cih_access_token").append("=")
		.append(chatInfo.getUserToken() != null ? chatInfo.getUserToken() : "")
		.append("&")
		.append("cih_app_version").append("=")
		.append(CommonUtils.getAppVersionName(getApplicationContext()))
		.append("&")
		.append("cih_sdk_version").append("=")
		.append("1.7.7")
		.append("&")
		.append("cih_source_page").append("=")
		.append(chatInfo.getSrcPage() != null ? chatInfo.getSrcPage() : "")
		.append("&")
		.append("cih_product").append("=")
		.append(chatInfo.getpId() != null ? chatInfo.getpId() : "")
		.append("&")
		.append("cih_schedule_code").append("=")
		.append(chatInfo.getsId() != null ? chatInfo.getsId() : "")
		.append("&")
		.append("cih_acs_qs_id").append("=")
		.append(chatInfo.getAcsQsId() != null ? chatInfo.getAcsQsId() : "");
		
		// The vendor parameters are added only when schedule id, brand store and vendor number are
		// all non-null; to-vendor and on-sale may still be empty.
		if (chatInfo.getsId() != null && chatInfo.getBrandStoreSN() != null && chatInfo.getScheduleVendornum() != null)
			originUrl.append("&")
			.append("cih_schedule_vendornum").append("=")
			.append(chatInfo.getScheduleVendornum() != null ? chatInfo.getScheduleVendornum() : "")
			.append("&")
			.append("cih_brand_store_sn").append("=")
			.append(chatInfo.getBrandStoreSN() != null ? chatInfo.getBrandStoreSN() : "")
			.append("&")
			.append("cih_to_vendor").append("=")
			.append(chatInfo.getToVendor() != null ? chatInfo.getToVendor() : "")
			.append("&")
			.append("cih_schedule_isonsale").append("=")
			.append(chatInfo.getScheduleIsonsale() != null ? chatInfo.getScheduleIsonsale() : "");
		
		// Tells the page a host listener exists, matching the jump2App branch in openUrl.
		if (openUrlListener != null)
			originUrl.append("&push_marketing_flag=1");
		
		startTask = new StartTask();
		// Before API 11 execute already runs tasks in parallel; from 11 on, the own pool keeps
		// this task from queuing behind others on AsyncTask's default serial executor.
		if (Build.VERSION.SDK_INT < 11) {
			startTask.execute(originUrl.toString());
		} else {
			startTask.executeOnExecutor(executorService, originUrl.toString());
		}
	}
	
	@SuppressWarnings("deprecation")
	class StartTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// The two calls differ only in the first flag, chosen by API 21; both use a 15-second
			// timeout and pass this screen as context.
			return Build.VERSION.SDK_INT < 21 ? 
					OkHttpUtil.httpGet(false, params[0], null, 15000, null, ChatSwitcherActivity.this) 
					: OkHttpUtil.httpGet(true, params[0], null, 15000, null, ChatSwitcherActivity.this);
		}

		@Override
		protected void onPostExecute(final String responseHtml) {

			// These two strings mark failure; anything else, null included, is passed to openUrl
			// as the page HTML.
			if ("HTTP_FAILED".equals(responseHtml) || "SERVER_ACCEPTED".equals(responseHtml)) {
				chatHeader.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				errView.setVisibility(View.VISIBLE);
                isLoadError = true;
			} else {
				openUrl(responseHtml);
			}

		}
	}
}
