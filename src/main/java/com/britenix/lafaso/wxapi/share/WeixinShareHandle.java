/*
 * Shares content to WeChat as a webpage. share first checks that the app is installed; if it is
 * not, the user only sees an alert. Otherwise handleShareData loads the share image through the
 * image loader and, when no bitmap arrives, substitutes a bundled drawable for some share kinds.
 * It then hands title, content, url, bitmap and share type to WeixinShareManager. The ShareData
 * subclasses decide how the title and content text are built, and replaceUserName masks names.
 */
package com.britenix.lafaso.wxapi.share;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.DisplayImageOptionsUtils;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.britenix.lafaso.R;

public class WeixinShareHandle {
	/**
	 * One process-wide instance; the Context passed on the first getInstance call is kept, and
	 * contexts passed to later calls are ignored.
	 */
	private static WeixinShareHandle instance;
	private Context context;
	private WeixinShareManager weixinShareManager;

	public static final String WEIXINFENXIANG = "weixinfenxiang";
	public static final String WEIXINSUOQU = "weixinsuoqu";

	private WeixinShareHandle(Context context) {
		this.context = context;
		if (weixinShareManager == null) {
			weixinShareManager = WeixinShareManager.getInstance(context);
		}
	}

	/**
	 * synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized WeixinShareHandle getInstance(Context context) {
		if (instance == null) {
			instance = new WeixinShareHandle(context);
		}
		return instance;
	}

	public void share(final ShareData data) {
		if (weixinShareManager.isWXAppInstalled()) {
			handleShareData(data);
		} else {
			LFAlertDialog.Builder mAlertDialog = new LFAlertDialog.Builder(context)
					.setTitle(context.getString(R.string.prompt))
					.setMessage(context.getString(R.string.weixin_alert))
					.setPositiveButton(context.getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
			mAlertDialog.create().show();
		}
	}

	/**
	 *
	 * @Description: 根据获取到的分享内容进行对应的分享处理
	 * @param data
	 */
	private void handleShareData(final ShareData data) {
		// Clears the static ProductDetailActivity flag on every share, whatever it held.
		if (ProductDetailActivity.isWXShare) {
			ProductDetailActivity.isWXShare = false;
		}
		downloadPhoto(data.getImgURL(), new DownloadPhotoCallBack() {

			@Override
			public void callback(Bitmap bmp) {
				// Voucher shares fall back to the coupon drawable, and product and H5NEILIAN
				// shares to the app icon. Any other ShareData subclass keeps a null bitmap.
				if (bmp == null) {
					if (data instanceof ShareDataVoucher) {
						bmp = BitmapFactory.decodeResource(
								context.getResources(), R.drawable.share_coupon);
					} else if (data instanceof ShareDataProductDetail
							|| data instanceof ShareDataH5NEILIAN) {
						bmp = BitmapFactory.decodeResource(
								context.getResources(), R.drawable.icon);
					}

				}
				// Fetched again here if it is null, so a share still has a manager to use.
				if (weixinShareManager == null) {
					weixinShareManager = WeixinShareManager
							.getInstance(context);
				}
				// ShareContentWebpage is an inner class of the manager, hence the qualified new.
				// getShareType narrows the type to 0 or 1.
				weixinShareManager.shareByWeixin(weixinShareManager.new ShareContentWebpage(
						data.getTitle(), data.getContent(), data.getURL(), bmp),
						data.getShareType());
			}
		});
	}

	private void downloadPhoto(String imageUrl,
			final DownloadPhotoCallBack callback) {

		// With no image URL the callback runs at once with null, so the fallback drawable is
		// chosen before downloadPhoto returns.
		if (StringUtil.isEmpty(imageUrl)) {
			callback.callback(null);

		} else {
			// The share itself happens inside the listener callbacks below, not in this method.
			DisplayImageOptionsUtils.getImageLoader(context).loadImage(
					StringUtil.filterString(imageUrl),
					DisplayImageOptionsUtils.getOptions(context, true),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// Failure and cancellation both pass null, giving the same fallback as
							// a missing URL.
							callback.callback(null);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							callback.callback(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							callback.callback(null);
						}
					});
		}

	}

	public interface DownloadPhotoCallBack {
		public void callback(Bitmap bitmap);
	}

	/**
	 * A non-static inner class, so instances need an enclosing handle, as in handle.new
	 * ShareDataVoucher(...). Subclasses read that handle's context for string resources.
	 */
	public abstract class ShareData {
		protected String title;
		protected String content;
		protected String url;
		protected String imgUrl;
		protected int shareType;

		ShareData(String title, String content, String url, String imgUrl,
				int shareType) {
			super();
			this.title = title;
			this.content = content;
			this.url = url;
			this.imgUrl = imgUrl;
			this.shareType = shareType;
		}

		protected abstract String getTitle();

		protected abstract String getContent();

		/**
		 * Any value other than 1 becomes 0, so 2 and -1 both yield 0.
		 */
		protected int getShareType() {
			return shareType == 1 ? shareType : 0;
		}

		protected String getURL() {
			return url;
		}

		protected String getImgURL() {
			return imgUrl;
		}

		@Override
		public String toString() {
			return "ShareData [title=" + title + ", content=" + content
					+ ", url=" + url + ", imgUrl=" + imgUrl + ", shareType="
					+ shareType + "]";
		}

	}

	public class ShareDataH5NEILIAN extends ShareData {
		public ShareDataH5NEILIAN(String title, String content, String url,
				String imgUrl, int shareType) {
			super(title, content, url, imgUrl, shareType);

		}

		@Override
		protected String getTitle() {
			return title;
		}

		@Override
		protected String getContent() {
			return content;
		}
	}

	public class ShareDataProductDetail extends ShareData {
		/**
		 * The product name is stored as title and the price as content, and getContent reassembles
		 * them.
		 */
		public ShareDataProductDetail(String productName, String price,
				String url, String imgUrl, int shareType) {
			super(productName, price, url, imgUrl, shareType);

		}

		@Override
		protected String getTitle() {
			// Ignores the stored title and uses a fixed resource string instead.
			return context.getString(R.string.weixin_show_title);
		}

		@Override
		protected String getContent() {
			// Builds name, price label, price, end label and url in that order; for name "Tea" and
			// price "9.9" the text starts "Tea", then the label, then "9.9". String.valueOf turns
			// a null name into "null".
			return new StringBuilder(String.valueOf(title)).append(
					context.getString(R.string.weixin_show_price)).
					append(content).append(
							context.getString(R.string.weixin_show_end))
					.append(url).toString();
		}
	}

	public class ShareDataVoucher extends ShareData {
		/**
		 * 0 selects the plain coupon wording; any other value selects the claim wording.
		 */
		int voucherType = 0;

		public ShareDataVoucher(String title, String content, String url,
				String imgUrl, int voucherType, int shareType) {
			super(title, content, url, imgUrl, shareType);
			this.voucherType = voucherType;
		}

		@Override
		protected String getTitle() {
			String ret = "";
			switch (voucherType) {
			case 0:

				// Resource prefix followed by the title; an empty or null title adds nothing.
				ret = new StringBuilder(context
						.getString(R.string.weixin_share_coupon_title))
						.append(!TextUtils.isEmpty(title) ? title : "")
						.toString();
				break;
			default:
				ret = new StringBuilder(context
						.getString(R.string.weixin_share_coupon_claim_title))
						.append(!TextUtils.isEmpty(title) ? title : "")
						.toString();
				break;
			}
			return ret;
		}

		@Override
		protected String getContent() {
			String ret = "";
			switch (voucherType) {
			case 0:
				// Same scheme as getTitle, using the description heads and content.
				ret = new StringBuilder(
						context.getString(R.string.weixin_share_coupon_description_head))
						.append(!TextUtils.isEmpty(content) ? content : "")
						.toString();
				break;
			default:
				ret = new StringBuilder(context
						.getString(R.string.weixin_share_coupon_claim_description_head))
						.append(!TextUtils.isEmpty(content) ? content : "")
						.toString();
				break;
			}
			return ret;
		}
	}

	/**
	 * Masks each run of CJK ideographs, word characters or commas that is at least five long. The
	 * first two and last two characters are kept and the middle becomes ***, so "abcdef" gives
	 * "ab***ef" while "abcd" is unchanged. userName must not be null.
	 */
	public static String replaceUserName(String userName) {

		String regex = "([一-龥,\\w]{2})([一-龥,\\w]+)([一-龥,\\w]{2})";
		String replaceStr = "$1***$3";
		return userName.replaceAll(regex, replaceStr);

	}
}
