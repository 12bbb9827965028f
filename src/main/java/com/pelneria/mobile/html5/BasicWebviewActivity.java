/*
 * Shows a web page whose URL and title come from the launching Intent, and sends analytics page
 * events for known help and activity URLs before the page loads. handleCreate reads the extras,
 * sets up the title bar, then initWebView configures the WebView, registers the js2java_android
 * bridge and the clients, and finally the URL is loaded. handleMessage reacts to JSON-carrying
 * message codes: it retitles and reloads, arms a right-hand title button that opens another
 * instance of this activity, adds or deletes reminders, and records analytics path fields. The
 * page level and BI type captured there are replayed in onRestart, and onDestroy destroys and
 * nulls mWebView, so WebView calls must come before that.
 */
package com.pelneria.mobile.html5;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.bi.params.BIType;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.DataCleanManager;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.mylefeng.PreheatcollectingBean;
import com.pelneria.mobile.mylefeng.RemindManager;
import com.pelneria.mobile.mylefeng.SecKillRecordBean;
import com.britenix.lafaso.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicWebviewActivity extends BasicActivity {

	private final String TAG = "BasicWebviewActivity";

	protected WebView mWebView;
	
	protected ProgressBar mProgressBar;
	
	protected RelativeLayout root;
	
	/**
	 * Filled from the LOADURL_INTENT_KEY extra and loaded only when Tools.stringIsWork accepts it.
	 */
	protected String url = null;
	protected String titleContent = null;
	/**
	 * rightBtnUrl and nextPageTitleContent are set by message 2410 and read together by
	 * onClickTitleRight.
	 */
	protected String rightBtnUrl = null;
	protected String  nextPageTitleContent = null;
	protected View contentView;

	public String key_word;

	public TextView btn_tilte_right2;
	
	/**
	 * A subclass can set this to false before initWebView runs, which skips the console-logging
	 * WebChromeClient.
	 */
	protected boolean isSetWebChromeClient = true;

	public static String LOADURL_INTENT_KEY = "loadurl";

	public static String TITLECONTENT_INTENT_KEY = "titlecontent";
	
	public static String FROM_BI_INTENT_KEY="from_where_bi";
	public static String FROM_SHAKE_BI = "from_shake_bi";
	public static String FROM_SECKILL_BI = "from_seckill_bi";
	/**
	 * Both are set by a message 2418 page report, replayed in onRestart and cleared in onDestroy.
	 */
	private BIType mPageBIType = null;
	private String mPageLevel = null;
	
	/**
	 * loadUrl matches this anywhere in the URL, not only at its end.
	 */
	private static String PREHEAT_PAGE_PHP = "preheat.php";
	/**
	 * These are the "type" values in messages 2415 and 2419: 1 adds a reminder, 2 deletes it.
	 */
	public static final int COLLECTIONACTIVITY = 1;
	public static final int CANCELCOLLECTIONACTIVITY = 2;

	@Override
	protected void customOnClick(View view) {
		switch (view.getId()) {
		case R.id.title_right2:
			clickRight2();
			break;
		default:
			break;
		}
	};
	
	/**
	 * Empty hook that subclasses override; customOnClick routes taps on title_right2 here.
	 */
	protected void clickRight2() {}
	
	/**
	 * This setter and the two below do nothing until handleCreate has found title_right2, or when
	 * the layout lacks it.
	 */
	protected void setTitleRight2Visibility(int visibility) {
		if (btn_tilte_right2 != null) {
			btn_tilte_right2.setVisibility(visibility);
		}
	}
	
	protected void setTitleRight2String(String str) {
		if (btn_tilte_right2 != null) {
			btn_tilte_right2.setText(str);
		}
	}
	
	protected void setTitleRight2Background(int Rid) {
		if (btn_tilte_right2 != null) {
			btn_tilte_right2.setBackgroundResource(Rid);
		}
	}

	/**
	 * mWebView must already be set by handleCreate, because the first log line calls
	 * mWebView.toString().
	 */
	public void initWebView() {
		LFLog.log("AA", "BasicWebviewActivity ... initWebView" + mWebView.toString());
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);

		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(false);
		ws.setDomStorageEnabled(true);
		mWebView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);

		// onResume calls NativeHtml5.getInstance again with this activity and the current WebView.
		mWebView.addJavascriptInterface(NativeHtml5.getInstance(this, mWebView), "js2java_android");
		
		mWebView.requestFocus();

		if (isSetWebChromeClient) {
			mWebView.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int progress) {
					super.onProgressChanged(view, progress);

					LFLog.log("onProgressChanged progress = " + progress);

				}

				@Override
				public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

					String messContent = consoleMessage.message();
					int messLine = consoleMessage.lineNumber();
					String messSourceID = consoleMessage.sourceId();
					ConsoleMessage.MessageLevel messLevel = consoleMessage.messageLevel();
					LFLog.log4format(
							"[%s] sourceID: %s lineNumber: %d message: %s",
							messLevel, messSourceID, messLine, messContent);

					return super.onConsoleMessage(consoleMessage);
				}

				@Override
				public void onConsoleMessage(String message, int lineNumber,
						String sourceID) {

					LFLog.log4format(
							"sourceID: %s lineNumber: %d message: %s",
							sourceID, lineNumber, message);

					super.onConsoleMessage(message, lineNumber, sourceID);
				}

			});

		}

		// clearCache runs last, so a pending clean request wipes this freshly configured view
		// before the first load.
		mWebView.setWebViewClient(new BasicWebViewClient(this));
		clearCache();
	}
	
	/**
	 * 清楚WebView的缓存
	 */
	public void clearCache(){
		// The flag is static and shared; it is reset after one clean, so only the next WebView set
		// up after a request is cleared.
		if(DataCleanManager.isCleanWebViewCache){
			// 清除WebView的历史记录、缓存和表单数据
			mWebView.clearHistory();
			mWebView.clearCache(true);
			mWebView.clearFormData();
			DataCleanManager.isCleanWebViewCache = false;
		}
		
	}

	@Override
	public View initContentView() {
		contentView = LayoutInflater.from(this)
				.inflate(R.layout.layr_webview, null, false);

		return contentView;
	}

	@Override
	public void handleCreate() {
		LFLog.log("AA",
				"BasicWebviewActivity ... handleCreate");
		String tempStr = getIntent().getStringExtra(TITLECONTENT_INTENT_KEY);
		String fromForBiStr = getIntent().getStringExtra(FROM_BI_INTENT_KEY);
		key_word = getIntent().getStringExtra("wd");
		titleContent = tempStr;
		
		// The seckill source also hides the bottom menu; other or empty values send no event.
		if(!TextUtils.isEmpty(fromForBiStr)){
			if(fromForBiStr.equals(FROM_SECKILL_BI)){
				hideBottomMenu();
				MALLBI.getInstance(this).page_miaoshaguizeshuomingye();
			}else if(fromForBiStr.equals(FROM_SHAKE_BI)){
				MALLBI.getInstance(this).page_yaoyiyaoguizeshuomingye();
			}
		}
		
		url = getIntent().getStringExtra(LOADURL_INTENT_KEY);

		if(url != null){
			// The coupon check stands apart from the chain below, in which at most one help-page
			// event fires.
			if(LFProperty.PELNERIA_COUPON_URL.equals(url)){
				MALLBI.getInstance(this).page_youhuiquanshiyongguizebangzhuye();
			}
			
			if(url.equals(LFProperty.PELNERIA_HOWTOORDER_URL)){
				MALLBI.getInstance(this).page_ruhedinggoubangzhuye();
			}else if(url.equals(LFProperty.PELNERIA_INSPECTION_URL)){
				MALLBI.getInstance(this).page_ruheshouhuoyanhuobangzhuye();
			}else if(url.equals(LFProperty.PELNERIA_DELIVERY_URL)){
				MALLBI.getInstance(this).page_huodaofukuanbangzhuye();
			}else if(url.equals(LFProperty.PELNERIA_RETURN_URL)){
				MALLBI.getInstance(this).page_tuihuozhengcebangzhuye();
			}
			
		}

		if (Tools.stringIsWork(tempStr)) {
			setTitleContent(tempStr);
		}

		// title_right stays INVISIBLE and keeps its space, while title_right2 is GONE until a
		// subclass shows it.
		if (findViewById(R.id.title_right) != null) {
			findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
		}

		btn_tilte_right2 = (TextView) findViewById(R.id.title_right2);

		if (btn_tilte_right2 != null) {
			btn_tilte_right2.setVisibility(View.GONE);
			btn_tilte_right2.setOnClickListener(this);
		}

		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		// A max of 100 matches the 0–100 progress values that showProgressBar is given.
		mProgressBar.setMax(100);

		mWebView = (WebView) findViewById(R.id.webview);
		root = (RelativeLayout) findViewById(R.id.root);

		initWebView();
		// tempStr is reused for the URL, so the title test above and this load test are
		// independent.
		tempStr = url;
		if (Tools.stringIsWork(tempStr)) {
			loadUrl(tempStr);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		
		// After this, getWebView returns null and setTimersStatus returns false.
		destroyWebView();
		mPageBIType = null;
		mPageLevel = null;
		
	}

	/**
	 * Posts to the UI thread so callers on any thread can use it, and does nothing once the
	 * activity is finishing.
	 */
	protected final void showProgressBar(final int progress) {
		if (!isFinishing()) {
			runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					if (mProgressBar.getVisibility() != View.VISIBLE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
	
					mProgressBar.setProgress(progress);
				}
			});
		}
	}

	protected final void dissProgressBar() {
		if (!isFinishing()) {
			runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					if (mProgressBar.getVisibility() == View.VISIBLE) {
						mProgressBar.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Returns true only when the WebView had history and stepped back; onBackPressed finishes the
	 * activity when this is false.
	 */
	public boolean goBack() {
		LFLog.log("AA", "BasicWebviewActivity... + goBack");
		boolean res = mWebView.canGoBack();
		if (res) {
			mWebView.goBack();
		}
		return res;
	}

	
	@SuppressWarnings("deprecation")
	public void destroyWebView(){
		if (mWebView != null) {
			try {
				mWebView.stopLoading();
				// WebView timers are paused and resumed for every WebView in the process, so they
				// are resumed here before this one is destroyed.
				this.setTimersStatus(true);
				mWebView.removeAllViews();
				mWebView.destroy();
			} catch (Throwable e) {
				if (e != null) {
					LFLog.error(TAG, StringUtil.filterString(e.getMessage()));
				}
			}
	
			// Nulled even when a teardown step threw, so the teardown is never repeated.
			mWebView = null;
		}
 
	}
	
	/**
	 * url must not be null. For example, ".../preheat.php?id=3" gives a lastIndexOf other than -1,
	 * so the preheat-list event fires before loading.
	 */
	public void loadUrl(String url) {
		LFLog.log(url);
		if(-1!=url.lastIndexOf(PREHEAT_PAGE_PHP)){
			//预热列表
			
			MALLBI.getInstance(this).page_yureliebiao();
		}
		mWebView.loadUrl(url);
	}

	/**
	 * The cache directory is the app-private directory named by pAppDirName. mWebView must already
	 * exist.
	 */
	public void setHtml5Cache(String pAppDirName, long pAppCacheSize) {
		String cacheDir = this.getDir(pAppDirName, MODE_PRIVATE).getAbsolutePath();
		WebSettings settings = mWebView.getSettings();
		settings.setAppCachePath(cacheDir);
		settings.setAppCacheEnabled(true);
		settings.setAppCacheMaxSize(pAppCacheSize);
	}

	public WebView getWebView() {
		return mWebView;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Level "1" empties the whole BI path, while level "2" clears only the second-level ids
		// and the sequence and keeps Pid/PIid.
		if("1".equals(mPageLevel)){
			beEmptyValueBipath();
		}else if("2".equals(mPageLevel)){
			mBiPath.Nid = "";
			mBiPath.NIid = "";
			mBiPath.sequence = "";
		}
		if(mPageBIType != null){
			MALLBI.getInstance(this).page_h5huodong(mPageBIType);
		}
	}
	
	protected void handleMessage(Message msg) {
		// Both keys are read before anything is applied, so a missing "url" throws, is caught, and
		// leaves the title unchanged too.
		if (msg.what == 2407) {
			try {
				JSONObject jsonobject = new JSONObject((String) msg.obj);
				String title = jsonobject.getString("title");
				String url = jsonobject.getString("url");
				LFLog.log("AA", "title: " + title +"  url : " + url);
				if(Tools.stringIsWork(title)){
					setTitleContent(title);
				}
				if(Tools.stringIsWork(url)){
					loadUrl(url);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(2410 == msg.what){
			try {
				JSONObject jsonobject = new JSONObject((String) msg.obj);
				String rightBtnTxt = jsonobject.getString("rightBtnTxt");
				String url = jsonobject.getString("url");
				nextPageTitleContent = jsonobject.getString("title");
				if(Tools.stringIsWork(rightBtnTxt)&&Tools.stringIsWork(url)){
					setTitleRight(rightBtnTxt);
					rightBtnUrl = url;
					setTitleRightVisibility(View.VISIBLE);
				}
				

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(2415 == msg.what){
			if (!TextUtils.isEmpty((String) msg.obj)) {
				try {
					JSONObject jObj = new JSONObject((String) msg.obj);		
					PreheatcollectingBean pre = new PreheatcollectingBean();
					String userid = LFAccountManager.getUserId();
					pre.userId = userid;
					if(jObj != null){
						if(jObj.has("activityId")){
							pre.activityId = jObj.getString("activityId");
						}
						if(jObj.has("msg")){
							pre.msg = jObj.getString("msg");
						}
						if(jObj.has("type")){
							int type = jObj.getInt("type");
							if(COLLECTIONACTIVITY == type){
								if(jObj != null){
									if(jObj.has("startTime"))
										pre.startTime = jObj.getLong("startTime");
								}
								MALLBI.getInstance(this).event_dianjiyureliebiaodehuodongshoucang(pre.activityId);
								getPreheatcollectingManager().addPreheatRemind(pre);
							}else if(CANCELCOLLECTIONACTIVITY == type){
								getPreheatcollectingManager().deletePreheatRemind(userid, pre.activityId);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(2419 == msg.what){
			if (!TextUtils.isEmpty((String) msg.obj)) {
				try {
					SecKillRecordBean sec = new SecKillRecordBean();
					JSONObject jObj = new JSONObject((String) msg.obj);
					if(jObj != null){
						if(jObj.has("productid")){
							sec.productId = jObj.getString("productid");
						}
						if(jObj.has("msg")){
							sec.msg = jObj.getString("msg");
						}
						if(jObj.has("period")){
							sec.period = jObj.getString("period");
						}
						if(jObj.has("type")){
							int type = jObj.getInt("type");
							if(COLLECTIONACTIVITY == type){
								if(jObj != null){
									if(jObj.has("startTime"))
										sec.remindTime = jObj.getLong("startTime");
								}
								getPreheatcollectingManager().addSecKillRemind(sec);
							}else if(CANCELCOLLECTIONACTIVITY == type){
								getPreheatcollectingManager().deleteSecKillRemindProductid(sec.productId);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(2418 == msg.what){
			try {
				JSONObject jsonobject = new JSONObject((String) msg.obj);
				if(jsonobject.has("page_id") && !jsonobject.has("op_id")){
					// page id
					mPageLevel=jsonobject.getString("page_level");
					String page_id = jsonobject.getString("page_id");
					mPageBIType = new BIType(page_id, "1", "");
					MALLBI.getInstance(this).page_h5huodong(mPageBIType);
				}else if(jsonobject.has("op_id")){
					// op id
					String page_id = jsonobject.getString("page_id");
					String element_id = jsonobject.getString("element_id");
					String page_level = jsonobject.getString("page_level");
					String product_id = jsonobject.getString("product_id");
					String sequence = jsonobject.getString("sequence");
					if(StringUtil.isBlank(element_id)){
						element_id = "-";
					}
					if(StringUtil.isBlank(product_id)){
						product_id = "-";
					}
					if(StringUtil.isBlank(sequence)){
						sequence = "-";
					}
					String op_id = jsonobject.getString("op_id");
					
					if("1".equals(page_level)){
						mBiPath.Pid = page_id;
						mBiPath.PIid = element_id;
						mBiPath.sequence = sequence;
					}else if("2".equals(page_level)){
						mBiPath.Nid = page_id;
						mBiPath.NIid = element_id;
						mBiPath.sequence = sequence;
					}
					PreferUtils.putString("last_page_id", page_id);
					MALLBI.getInstance(this).event_h5huodong(new BIType(op_id, "2", ""), product_id);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			super.handleMessage(msg);
		}
	}
	
	private RemindManager mPreheatcollectingManager;
	
	/**
	 * Fetches RemindManager.getInstance(this) on first use and reuses it afterward.
	 */
	private RemindManager getPreheatcollectingManager() {

		if (mPreheatcollectingManager == null) {

			mPreheatcollectingManager = RemindManager.getInstance(this);

		}

		return mPreheatcollectingManager;

	}

	protected void onResume() {
		super.onResume();
		NativeHtml5.getInstance(this, mWebView);
	}
	
	/**
	 * Returns whether a WebView existed to act on; it is false before handleCreate and after
	 * destroyWebView.
	 */
	public boolean setTimersStatus(boolean isResume)
	{
		boolean hadInit=false;
		if(mWebView  != null)
		{
			if(isResume)
			{
				mWebView.resumeTimers();
			}
			else
			{
				mWebView.pauseTimers();
			}
			hadInit=true;
		}
		return hadInit;
	}
	
	/**
	 * Always opens the base BasicWebviewActivity, not a subclass, with the URL and title stored by
	 * message 2410.
	 */
	protected void onClickTitleRight(View v){
		if(rightBtnUrl!=null){
			Intent intent = new Intent(this,BasicWebviewActivity.class);
			intent.putExtra(LOADURL_INTENT_KEY, rightBtnUrl);
			intent.putExtra(TITLECONTENT_INTENT_KEY, nextPageTitleContent);
			startActivity(intent);
		}
	}
	
	@Override
	public void onBackPressed() {
		// 加载框
		if (mLoadingProgressBar != null && mProgressBarLayout.getVisibility() == View.VISIBLE) {
			dismissProgress();
		} else if (!goBack()){
			finish();
		}
	}

}
