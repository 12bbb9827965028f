/*
 * Shows a web page in its own layout, with an inline progress bar instead of a dialog.
 * handleCreate sets the title from the Intent and finds the WebView. It then configures the
 * WebView in initWebView and loads the URL extra; that order matters because initWebView
 * dereferences mWebView. The progress callbacks and loadfinish only toggle the bar's visibility.
 */
package com.pelneria.mobile.html5;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pelneria.mobile.commons.utils.Tools;
import com.britenix.lafaso.R;

public class ProductImageTextDetail extends BasicWebviewActivity implements
		BasicWebViewClient.Callback {
	@Override
	public void initWebView() {


		WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        ws.setDomStorageEnabled(true);
        
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Exposes the NativeHtml5 bridge to page scripts under the name "js2java_android".
        mWebView.addJavascriptInterface(NativeHtml5.getInstance(this, mWebView), "js2java_android");

        mWebView.requestFocus();

        // Registers this activity as the client's callback, which is how loadfinish gets called.
        BasicWebViewClient bwc = new BasicWebViewClient(this);
        bwc.setCallback(this);
        mWebView.setWebViewClient(bwc);
	}
	@Override
	public View initContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.product_image_text_detail, null, false);
        // 内容区域中的ProgressBar
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.progressbar);
        return contentView;
	}

	@Override
	public void handleCreate() {
        String tempStr = getIntent().getStringExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY);
        if (Tools.stringIsWork(tempStr)) {
            setTitleContent(tempStr);
        }

        // 初始化内容区域对应的子progressBar and mWebView
        mProgressBar.setMax(100);
        // The WebView is looked up from the activity's content view, so initContentView must
        // already have supplied the layout.
        mWebView = (WebView) findViewById(R.id.webview);

        initWebView();

        // An empty or rejected URL extra leaves the page blank.
        tempStr = getIntent().getStringExtra(BasicWebviewActivity.LOADURL_INTENT_KEY);

        if (Tools.stringIsWork(tempStr)) {
            loadUrl(tempStr);
        }

    }

	@Override
	public void showProgressDlg() {
        // Posts the change to the UI thread, so callers on any thread can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ProductImageTextDetail.this.mProgressBar.getVisibility() != View.VISIBLE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }

            }
        });
    }

	@Override
	public void dismissDlg() {
        // Also posted to the UI thread, and it only hides the bar when it is currently visible.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ProductImageTextDetail.this.mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }

            }
        });
    }

	@Override
    protected void onDestroy() {
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setVisibility(View.GONE);
        super.onDestroy();
    }
	@Override
	public void loadfinish() {
		 if (mProgressBar.getVisibility() == View.VISIBLE) {
			 mProgressBar.setVisibility(View.GONE);
	        }
	}

}
