/*
 * Shows product description HTML in a WebView. It either wraps supplied HTML in a fixed page frame
 * or, when none is given, loads the product's mobile page from the brand and product IDs and trims
 * it with script once loading completes. setData stores the inputs and triggers a single load.
 * setType chooses the CSS class of the wrapping div and rebuilds the shared frame. A listener
 * hears of scrolling only when the view crosses 30 pixels from the top.
 */
package com.britenix.lafaso.product.details.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProductDetailsWebView extends WebView {
	private OnScrollListener onScrollListener;
	/**
	 * These are the values setType recognises; any other value leaves contentClass, and so the
	 * wrapper class, as it was.
	 */
	public static final int TYPE_DETAIL = 101;
	public static final int TYPE_SIZETABLE = 102;
	private static final String DETAIL_CLASS = "ontime-detail pro_detail_info";
	private static final String SIZE_CLASS = "ontime-size";
	private int type;
	private static String contentClass = DETAIL_CLASS;// ontime-detail
														// pro_detail_info
	public static String FRAME = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta name=\"viewport\"" + " content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">" + "<link rel=\"stylesheet\" href=\"http://static.shop.example/uploadfiles/ontime/ontime.css?v=3\"/></head><body><div class=\"" + contentClass + "\"> DESCRIPT </div></body></html>";
	public static final String PRODUCT_DETAIL_URL = "http://m.shop.example/product-";
	private String encoding = "UTF-8";
	private String mimeType = "text/html";
	private String mHtmlString;
	private String brandID;
	private String mProductID;
	private int top;
	private int bottom;
	private boolean mIsOneAction = false;
	boolean initedData = false;
	ProgressBar progressBar;
	boolean isStart = true;
	private boolean loaded;
	public ProductDetailsWebView(Context context) {
		super(context);
	}

	public ProductDetailsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ProductDetailsWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public void setType(int type) {
		this.type = type;
		if (this.type == TYPE_DETAIL) {
			contentClass = DETAIL_CLASS;
		} else if (type == TYPE_SIZETABLE) {
			contentClass = SIZE_CLASS;
		}
		// The string is rebuilt on each call because the class is baked into it, and the time
		// value gives the stylesheet link a new query on each rebuild.
		FRAME = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\"><link rel=\"stylesheet\" href=\"http://static.shop.example/uploadfiles/ontime/ontime.css?v=" + System.currentTimeMillis() + "\"/></head><body><div class=\"" + contentClass + "\"> DESCRIPT </div></body></html>";
	}

	public void setData(String brandID, String mProductID, String htmlString) {
		this.brandID = brandID;
		this.mProductID = mProductID;
		mHtmlString = htmlString;
		// initedData lets setVerticalOffset call loadContent only after data has been supplied.
		initedData = true;
		loadContent();
	}

	private void loadContent() {
		// loaded limits loading to one pass per view; later setData or setVerticalOffset calls
		// still store their values but load nothing.
		if (!loaded) {
			loaded = true;
			if (!TextUtils.isEmpty(mHtmlString)) {
				if (mHtmlString.contains("<body")) {
					int bodyStart = mHtmlString.indexOf("<body");
					int bodyEnd = mHtmlString.indexOf("</body>");
					// Keeps everything from the opening body tag up to, but not including,
					// "</body>". For example, "<html><body x>hi</body></html>" becomes "<body
					// x>hi". With no closing tag, indexOf gives -1, so the slice runs to the end.
					mHtmlString = mHtmlString.substring(bodyStart, bodyEnd < bodyStart ? mHtmlString.length() : bodyEnd);
				}
				// Re-running setType rebuilds the static FRAME with this view's class, because
				// another instance may have changed it.
				setType(type);
				mHtmlString = FRAME.replace("DESCRIPT", mHtmlString);
				loadDataWithBaseURL(null, mHtmlString, mimeType, encoding, null);
			} else {
				// With brand 12 and product 345, the built address ends in
				// product-12-345-detail-2.html.
				StringBuffer sb = new StringBuffer();
				sb.append(PRODUCT_DETAIL_URL);
				sb.append("" + brandID);
				sb.append("-" + mProductID);
				sb.append("-detail-2.html");
				progressBar.setVisibility(View.GONE);
				loadUrl(sb.toString());

				setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						progressBar.setProgress(newProgress);
						// At 100 percent the script replaces the body with the first tab_content
						// element's inner HTML and empties the first buy_action element, then the
						// view is made visible.
						if (newProgress == 100) {
							progressBar.setVisibility(View.GONE);
							loadUrl("javascript:document.body.innerHTML=document.getElementsByClassName(\"tab_content\")[0].innerHTML;" + "document.getElementsByClassName(\"buy_action\")[0].innerHTML=''");
							ProductDetailsWebView.this.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}
	}

	public void setVerticalOffset(int top, int bottom) {
		this.top = top;
		this.bottom = bottom;
		if (initedData)
			loadContent();
	}

	

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The XOR is true only when the near-top state changes. For example, with isStart true and
		// t=50 it gives false^true=true, so isStart flips to false and the listener gets false.
		if (onScrollListener != null && ((t <= 30) ^ isStart)) {
			isStart = !isStart;
			onScrollListener.onScrollToStart(isStart);
		}
	}

	public void scrollToTop() {
		flingScroll(0, 1);
		postDelayed(new Runnable() {
			public void run() {
				// isStart is set before scrollTo, so the resulting onScrollChanged sees t=0 with
				// isStart already true and does not notify the listener again.
				isStart = true;
				scrollTo(0, 0);
			}

		}, 500);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// mIsOneAction is true from the first move of a gesture until its up event.
				if (!mIsOneAction) {
					mIsOneAction = true;
				}

				break;
			case MotionEvent.ACTION_UP:
				mIsOneAction = false;
				break;
		}

		return super.onTouchEvent(event);
	}

	public interface OnScrollListener {
		void onScrollToStart(boolean toStart);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

}
