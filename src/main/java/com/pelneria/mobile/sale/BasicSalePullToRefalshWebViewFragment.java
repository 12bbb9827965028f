/*
 * Sale fragment whose content is a pull-to-refresh WebView showing the page at url.
 * initContentView builds and configures the WebView, then calls loadData, which loads url once the
 * base class's ten-minute window has passed. A pull always reloads through loadSaleData.
 * loadSaleData stamps currentTimeMillis only when a WebView exists. onDestroyView destroys the
 * WebView and nulls it, so later loads are skipped until a new view is created.
 */
package com.pelneria.mobile.sale;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.utils.DataCleanManager;
import com.pelneria.mobile.html5.BasicWebViewClient;
import com.pelneria.mobile.html5.NativeHtml5;
import com.britenix.lafaso.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BasicSalePullToRefalshWebViewFragment extends BasicSaleFragment implements BasicWebViewClient.Callback {

	 protected PullToRefreshWebView mPullRefreshWebView;
	 protected WebView mWebView;
	 protected String url;
	 
	public BasicSalePullToRefalshWebViewFragment() {
	}
	
	@Override
	public View initContentView(LayoutInflater mInflater, ViewGroup container) {
		View contentView = mInflater.inflate(R.layout.pulltorefreshwebview, container, false);
		mPullRefreshWebView = (PullToRefreshWebView)contentView.findViewById(R.id.pull_refresh_webview);
		mWebView = mPullRefreshWebView.getRefreshableView();
		mPullRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				((BasicActivity)getActivity()).isNetShowDialog = false;
				loadSaleData();
			}
		});
		
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(false);
		ws.setDomStorageEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setHorizontalScrollBarEnabled(false);
		// add js
		mWebView.addJavascriptInterface(NativeHtml5.getInstance((BasicActivity)getActivity(), mWebView),
				"js2java_android");
		mWebView.requestFocus();
		// 设置WebViewClient
		mWebView.setWebViewClient(new BasicWebViewClient((BasicActivity)getActivity()));
		// 设置isForbidSaveState
		mWebView.setSaveEnabled(false);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// setLayerType is looked up by reflection. When it is absent, NoSuchMethodException is
		// caught and only printed, and the WebView keeps its default layer type.
		try {
			Method setLayerTypeMethod = mWebView.getClass().getMethod("setLayerType",
					int.class, Paint.class);
			if (setLayerTypeMethod != null) {
				setLayerTypeMethod.invoke(mWebView, 1, null);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// The timestamp is 0 on a fresh view, so this first call always loads url. url therefore
		// has to be set before this point.
		loadData();
		return contentView;
	}

	public void initPullToRefalshWebView() {
		
	}
	
	/**
	 * 清除缓存
	 */
	public void clearCache() {
		// Runs only when the global DataCleanManager flag asks for it, and clears the flag so one
		// request causes one clear.
		if(DataCleanManager.isCleanWebViewCache) {
			mWebView.clearHistory();
			mWebView.clearCache(true);
			mWebView.clearFormData();
			DataCleanManager.isCleanWebViewCache = false;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		// super resets the load timestamp first, and then the WebView is torn down.
		super.onDestroyView();
		destroyWebView();
	}

	public void destroyWebView() {
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.destroy();    
			mWebView.removeAllViews();
			// Nulling the field makes loadSaleData and destroyWebView do nothing until
			// initContentView runs again.
			mWebView = null;
		}
	}
	
	@Override
	public void loadSaleData() {
		if(mWebView != null) {
			mWebView.loadUrl(url);
			// The timestamp is taken when the load starts, not when the page finishes.
			currentTimeMillis = System.currentTimeMillis();
		}
	}

	@Override
	public void loadfinish() {
	}
}
