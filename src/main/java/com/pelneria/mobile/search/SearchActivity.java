/*
 * Search screen that shows recent keywords and hot keywords in two web views loaded from the same
 * local HTML page, and routes a chosen or typed keyword either to a web page or to
 * SearchListActivity. Each page calls htmlOnload through its own bridge object. The history bridge
 * posts to mHandler, which reads stored history and pushes it into the page with initView. The hot
 * bridge starts an async hot-keyword request whose HotSearchResponse is rendered in
 * inflateContentViews. Keyword clicks from either page, and the SearchView callback, all end in
 * OnSearchBtn, which tags the source with one of the flag constants for analytics.
 */
package com.pelneria.mobile.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.html5.BasicWebViewClient;
import com.pelneria.mobile.html5.BasicWebviewActivity;
import com.pelneria.mobile.html5.H5NeiLianActivity;
import com.pelneria.mobile.voice.VoiceSearchActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BasicActivity implements SearchView.ISearchCallback,BasicWebViewClient.Callback {
	public View dataloadingProgressView;
    private LinearLayout search_hot_layout;
    SearchView mSearchView;
    /**
     * Hot keywords from the last response, cut to at most 20 entries.
     */
    private List<String> mHotKeywordDatas;
    /**
     * Caller page taken from the fromPage extra; onResume clears it after focusing the input once.
     */
    private String fromPage;
 // 标志位，用来区别搜索来源，0：历史记录，1：热门搜索，2：搜索按钮，3：联想词
 	public static final int HISTORY_SEARCH = 0;
 	public static final int HOT_SEARCH = 1;
 	public static final int BUTTON_SEARCH = 2;
 	public static final int LIANXIANGCI_SEARCH = 3;
 	
 // html5
    private final String FLAG_2WEBVIEW="2h5/";
    /**
     * When a keyword begins with one of these prefixes followed by http, the rest is opened as a
     * web address instead of being searched.
     */
    private final String FLAG_2NEILIAN="2h5n/";
    private final String FLAG_2NEILIAN_SHOWNAV="2h5ns/";
 
    private RelativeLayout mSearchHistoryLayout;
    SearchWebview mSearchHistoryView;
    SearchWebview mSearchHotKeyView;
    /**
     * Local page loaded into both web views; each view fills it through its own JSI bridge calling
     * initView.
     */
    private String defaultHistory = "file:///android_asset/searchHistory/history.html";
	/**
	 * Builds the layout, wires both web views to their bridges and hides the history block when no
	 * stored keywords exist. A voiceSearch flag also launches VoiceSearchActivity, and this
	 * screen's layout is still built.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View initContentView() {
		final String stringExtra = this.getIntent().getStringExtra("flag");
		if("voiceSearch".equals(stringExtra)){
			onStartActivity(VoiceSearchActivity.class);
			
		}
		
		View v=LayoutInflater.from(this).inflate(R.layout.layr_home_search, null, false);
        mSearchHistoryLayout = (RelativeLayout)v.findViewById(R.id.search_history_layout);
        View searchClearView = v.findViewById(R.id.search_clear_layout);
        searchClearView.setOnClickListener(this);
        View scrollLayout = v.findViewById(R.id.scroll_layout);
        scrollLayout.setOnClickListener(this);
        search_hot_layout = (LinearLayout) v.findViewById(R.id.search_hot_layout);
        mSearchHotKeyView = (SearchWebview)v. findViewById(R.id.home_search_view);
        mSearchHotKeyView.getSettings().setJavaScriptEnabled(true);
        mSearchHistoryView =(SearchWebview) v.findViewById(R.id.home_search_history_view);
        mSearchHistoryView.getSettings().setJavaScriptEnabled(true);
        // Bridge objects are created once and reused if the view is built again.
        if(jsi == null){
        	jsi = new JSInterface();
        }
        mSearchHistoryView.addJavascriptInterface(jsi, "JSI");
        mSearchHistoryView.requestFocus();
        mSearchHistoryView.loadUrl(defaultHistory);
        // An empty history string, which is what zero stored rows produce, hides both the web view
        // and the layout around it.
        if (getSearchHistorysKey().length() <= 0) {
            mSearchHistoryView.setVisibility(View.GONE);
            mSearchHistoryLayout.setVisibility(View.GONE);
        } else {
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            mSearchHistoryView.setVisibility(View.VISIBLE);
        }
        if(jsiHot == null){
        	jsiHot = new JSHotInterface();
        }
        mSearchHotKeyView.addJavascriptInterface(jsiHot, "JSI");
        mSearchHotKeyView.requestFocus();
        // The hot view loads the same page, but its different bridge makes htmlOnload fetch hot
        // keywords instead of history.
        mSearchHotKeyView.loadUrl(defaultHistory);
        mSearchView = (SearchView) v.findViewById(R.id.search_suggest_input);
        mSearchView.setSearchListener(this);
        return v;
	}
	 /**
	  * Created on the main thread, so bridge calls, which arrive on a WebView thread, can hand
	  * loadUrl work back to the UI thread through message 1.
	  */
	 Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            switch (msg.what) {
	                case 1:
	                    String keyString = getSearchHistorysKey();
	                    // History is escaped before it is placed inside a single-quoted JavaScript
	                    // string literal passed to initView.
	                    mSearchHistoryView.loadUrl("javascript:initView('"
	                            + escapeJsString(keyString) + "')");
	                    break;
	                default:
	                    break;
	            }
	        }
    };
    @Override
    public void loadfinish() {
    }

	@Override
	public void handleCreate() {
		MALLBI.getInstance(this).page_sousuoye();
		fromPage = getIntent().getStringExtra("fromPage");
	}
    
	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_sousuoye();
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    /**
     * Bridge for the history page: htmlOnload triggers the history refresh, and historySearch
     * reports a clicked entry as HISTORY_SEARCH.
     */
    class JSInterface{
        @JavascriptInterface
        public void htmlOnload(){
            mHandler.sendEmptyMessage(1);
        }
        
        @JavascriptInterface
        public void historySearch(String key){
            OnSearchBtn(key, HISTORY_SEARCH);
        }
    }
    
    JSHotInterface jsiHot;
    /**
     * Bridge for the hot-keyword page with the same method names; clicks are reported as
     * HOT_SEARCH.
     */
    class JSHotInterface{
    	@JavascriptInterface
    	public void htmlOnload(){
    		// Runs on the bridge thread and only starts the asynchronous request, so no view is
    		// touched here.
    		loadHitKeywordData();
    	}
    	@JavascriptInterface
    	public void historySearch(String key){
    		OnSearchBtn(key, HOT_SEARCH);
    	}
    }
	JSInterface jsi;

	private static String escapeJsString(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ' || c == ',') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Requests hot keywords through DataServer with basicHandler inherited from BasicActivity;
	 * this class consumes the parsed HotSearchResponse in inflateContentViews.
	 */
	public void loadHitKeywordData(){
		DataServer.asyncGetData(new HotSearchRequest("http://isearch.shop.example/search/hotword"), HotSearchResponse.class, basicHandler);
	}
	@SuppressLint("WrongCall")
   public void loadHistoryList() {
        if (mSearchHistoryView != null) {
        	if(getSearchHistorysKey().length()>0){
                mSearchHistoryView.loadUrl(defaultHistory);	
                mSearchHistoryView.setVisibility(View.VISIBLE);
        		mSearchHistoryLayout.setVisibility(View.VISIBLE);
        	}
        }
    }
	
	/**
	 * 点击搜索按钮
	 */
	@Override
	public void OnSearchBtn(String sk, int flag) {
	    // Input is acted on only when Tools.searchInputIsRight accepts it.
	    if(Tools.searchInputIsRight(sk)){
	    	// Lowercased only for the prefix test, so 2H5/HTTP matches too; the original text is
	    	// what gets passed on.
	    	String skstr = sk.toLowerCase();
	    	   String skWebviewFlag = FLAG_2WEBVIEW+"http";
	        String skH5NeilianFlag = FLAG_2NEILIAN+"http";
	        String skH5NShowNavFlag = FLAG_2NEILIAN_SHOWNAV+"http";
	        // None of the three tested strings is a prefix of another, so branch order does not
	        // change the outcome; anything else becomes a normal keyword search.
	        if(skstr.startsWith(skWebviewFlag)){
	        	jump2WebPageByUrl(sk,FLAG_2WEBVIEW,false,false);
	        }else if(skstr.startsWith(skH5NeilianFlag)){
	        	jump2WebPageByUrl(sk,FLAG_2NEILIAN,true,false);
	        }else if(skstr.startsWith(skH5NShowNavFlag)){
	        	jump2WebPageByUrl(sk,FLAG_2NEILIAN_SHOWNAV,true,true);
	        }else{
	        	gotoSearchActivity(sk,flag);
	        }
	   }
	}


	/**
	 * Opens the address in H5NeiLianActivity for the two 2h5n prefixes, passing show_nav, or in
	 * BasicWebviewActivity for 2h5/. The title grows from H5 to H5 Inner and then to H5 Inner Nav
	 * as the flags are set.
	 */
	private void jump2WebPageByUrl(String skstr,String skFlag,boolean from_h5neilian,boolean show_nav){
		// The prefix is cut off, leaving text that starts with "http". For "2h5/", the first four
		// characters are removed. The address passed on keeps the case the user typed.
		String url = skstr.substring(skFlag.length(), skstr.length());
		Intent intent;
		String titlecontent="H5";
		if(from_h5neilian){
			intent = new Intent(this,H5NeiLianActivity.class);
			titlecontent="H5 Inner";
			if(show_nav){
				titlecontent+=" Nav";
			}
			intent.putExtra("show_nav", show_nav);
		}else{
			intent = new Intent(this,BasicWebviewActivity.class);
		}
		intent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY, url);
		intent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY, titlecontent);
		startActivity(intent);
		
	}
	
	

	@Override
	public void OnVoiceBtn() {
		mSearchView.OnVoiceBtn();
	}

	/**
	 * Hides the keyboard, opens SearchListActivity with the keyword as both wd and title, and
	 * records one analytics event chosen by flag; any other flag value records none.
	 */
	public void gotoSearchActivity(String sk, int flag) {
		mSearchView.removeKeyboard(true);
			Intent gotosearchList = new Intent(this,SearchListActivity.class);
			gotosearchList.putExtra("wd",sk);
			gotosearchList.putExtra("from", "search");
			gotosearchList.putExtra("title", sk);
			gotosearchList.putExtra("back", this.getResources().getString(R.string.back));
			// If a SearchListActivity is already in the task, it is brought forward instead of a
			// new one being stacked.
			gotosearchList.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			putBiPath(gotosearchList, SearchActivity.class.getName(), sk);
			switch(flag){
			case HISTORY_SEARCH:
				MALLBI.getInstance(this).event_dianjilishisousuoci(sk);
				break;
			case HOT_SEARCH:
				MALLBI.getInstance(this).event_dianjiremensousuoci(sk);
				break;
			case BUTTON_SEARCH:
				MALLBI.getInstance(this).event_dianjisousuo(sk);
				break;
			case LIANXIANGCI_SEARCH:
				MALLBI.getInstance(this).event_dianjisousuolianxiangci(sk);
				break;
			}
			startActivity(gotosearchList);
	}
	
	
	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		// Only hot-keyword responses are rendered; any other response object just hides the hot
		// block.
		if (obj instanceof HotSearchResponse) {
			HotSearchResponse aResponse = (HotSearchResponse) obj;
			mHotKeywordDatas = aResponse.hotKeywordData;
			if (mHotKeywordDatas != null && mHotKeywordDatas.size() > 0) {
				// Capped at 20 keywords; subList returns a view of the response list rather than a
				// copy.
				if (mHotKeywordDatas.size() > 20) {
					mHotKeywordDatas = mHotKeywordDatas.subList(0, 20);
				}
				// The list's toString without its brackets gives a comma-space separated string;
				// for example, [sofa, lamp] becomes sofa, lamp. Escaping leaves the commas and
				// spaces as they are.
				String MhotKeywordDatas = mHotKeywordDatas.toString().substring(1, mHotKeywordDatas.toString().length()-1);
                mSearchHotKeyView.loadUrl("javascript:initView('"
                        + escapeJsString(MhotKeywordDatas) + "')");
				search_hot_layout.setVisibility(View.VISIBLE);
                mSearchHotKeyView.setVisibility(View.VISIBLE);
			} else {
				search_hot_layout.setVisibility(View.INVISIBLE);
				mSearchHotKeyView.setVisibility(View.INVISIBLE);
			}
		}else{
			search_hot_layout.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	protected void customOnClick(View v) {
		// Tapping the scroll area dismisses the keyboard. The clear button deletes every stored
		// keyword, reloads the page so no old entries remain in it, and hides the history block.
		switch(v.getId()){
			case R.id.scroll_layout:
			     mSearchView.getEditText().clearFocus();
			     mSearchView.removeKeyboard(true);
				 break;
		 	case R.id.search_clear_layout:
		 		SearchHistoryOperateManager.deleteAll(this);
                mSearchHistoryView.loadUrl(defaultHistory);
                mSearchHistoryView.setVisibility(View.GONE);
	        	mSearchHistoryLayout.setVisibility(View.GONE);
		 		break;
		}
	}
	

   @Override
	protected void onResume() {
		super.onResume();
		 loadHistoryList();
		 
		 // Focuses the input only when the screen was opened from home for a key search, then
		 // clears fromPage so later resumes do not move focus again.
		 if("home".equals(fromPage)&&
				 "keySearch".equals(getIntent().getStringExtra("flag"))){
			 mSearchView.setEditTextFocus();
			 fromPage ="";
		 }
	}
   
   /**
    * Reads up to ten of the newest keywords and joins them the same way as hot keywords: rows sofa
    * and lamp give sofa, lamp, and zero rows give an empty string. Column 1 is searchkey, second
    * in the table after _id. The cursor is closed here.
    */
   public String getSearchHistorysKey() {
       LFLog.log("qiang", "get data from database/getSearchHistorysKey");
       ArrayList<String> hisorysArrayList = new ArrayList<String>();
       Cursor cursor = null;
       cursor = SearchHistoryOperateManager
               .getAllItem(DataServer.getLFApplication());
       if (cursor != null && cursor.moveToFirst()) {
           cursor.moveToFirst();
           while (!cursor.isAfterLast()) {
               hisorysArrayList.add(cursor.getString(1));
               LFLog.log("qiang", "get data from database/"+cursor.getString(1));
               cursor.moveToNext();
           }
       }
       if (cursor != null) {
           cursor.close();
       }
       String keyString = hisorysArrayList.toString();
       return keyString.substring(1, keyString.length() - 1);
   }
    

}
