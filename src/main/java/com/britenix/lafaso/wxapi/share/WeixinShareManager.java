/*
 * Keeps one instance holding the application context, created by the first getInstance call.
 * shareByWeixin checks that the WeChat package is installed and then sends an ACTION_SEND text
 * intent directly to one of WeChat's share activities. If the app is missing, it returns without
 * doing anything.
 */
package com.britenix.lafaso.wxapi.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

/**
 * Shares a web page to WeChat, to a friend (type 0) or to the moments (type 1), by handing WeChat
 * the page's title, text and address through its share screens.
 */
public class WeixinShareManager {
	public static final int WEIXIN_SHARE_TYPE_TALK = 0;
	public static final int WEIXIN_SHARE_TYPE_FRIENDS = 1;
	private static final String WEIXIN_PACKAGE = "com.tencent.mm";
	private static final String SHARE_TO_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";
	private static final String SHARE_TO_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

	private static WeixinShareManager instance;
	private final Context context;

	private WeixinShareManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized WeixinShareManager getInstance(Context context) {
		if (instance == null) {
			instance = new WeixinShareManager(context);
		}
		return instance;
	}

	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void shareByWeixin(ShareContentWebpage content, int shareType) {
		if (!isWXAppInstalled()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName(WEIXIN_PACKAGE,
				shareType == WEIXIN_SHARE_TYPE_FRIENDS ? SHARE_TO_TIMELINE : SHARE_TO_FRIEND));
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
		// WeChat receives a single text with the title, text and address on separate lines.
		intent.putExtra(Intent.EXTRA_TEXT, content.title + "\n" + content.content + "\n" + content.url);
		intent.putExtra("Kdescription", content.content);
		// Required because the activity is started from the application context rather than an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** A web page to share: title, text, address and its thumbnail. */
	public class ShareContentWebpage {
		final String title;
		final String content;
		final String url;
		final Bitmap thumb;

		/**
		 * As an inner class it is built from a manager instance, as in manager.new
		 * ShareContentWebpage(...).
		 */
		public ShareContentWebpage(String title, String content, String url, Bitmap thumb) {
			this.title = title;
			this.content = content;
			this.url = url;
			this.thumb = thumb;
		}
	}
}
