/*
 * Opens the virtual makeup try-on screen for one product and connects its callbacks to statistics,
 * the cart and sharing. startMe packs the product details into intent extras and logs the entry
 * event. On creation, initMakeup configures the makeup API's signing before the base setup runs.
 * initView then reads the extras, records the page view and adds a VSMakeupFragment, which
 * initListener wires up afterwards. Sharing combines the try-on photo with the product image,
 * which Glide loads, or with a bundled default icon. The resulting share bitmap is kept until
 * onDestroy recycles it.
 */
package com.britenix.lafaso.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.makeup.android.VSMakeupCallbacks;
import com.synerel.sdk.makeup.android.VSMakeupFragment;
import com.synerel.sdk.makeup.android.external.LFShareBuilder;
import com.synerel.sdk.makeup.android.ui.VSMakeupProduct;
import com.synerel.sdk.makeup.api.VipAPIConfigurations;
import com.synerel.sdk.makeup.api.VipAPISigner;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.britenix.lafaso.R;
import com.britenix.lafaso.cart.custom.CartUtils;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.share.PelneRiaShareUtil;

public class MakeupActivity extends BaseActivity {
	private CpPage mCpPage;
	private String mPageName;
	/**
	 * Values for the page_from extra; any other value, including the default 0, is reported as the
	 * product detail page.
	 */
	public static final int PAGE_SEARCH_LIST = 1;
	public static final int PAGE_PRODUCT_LIST = 2;
	public static final int PAGE_PRODUCT_DETAIL = 3;

	private VSMakeupFragment mMakeupFragment;

	private String mGoodsId;
	private String mSizeId;
	private String mBrandId;
	private String mProductName;
	private String mProductImage;
	private String mBrandName;
	/**
	 * Purchase quantity limits passed through to the cart call; each defaults to 0 when the extra
	 * is missing.
	 */
	private int mBuyNumMin;
	private int mBuyNumMax;
	private int mIsAntiBrushed;
	/**
	 * Stored as an int from the intent; only the value 1 is treated as true when adding to the
	 * cart, as is the case for mIsAntiBrushed.
	 */
	private int mAddCartStatus;

	/**
	 * Composite image produced for sharing; this activity owns it and recycles it in onDestroy.
	 */
	private Bitmap mShareBitmap;

	/**
	 * Starts the activity first and then fires the try-on event, whose page label comes from
	 * pageFrom in the same way as in initView.
	 */
	public static void startMe(Context context, String sizeId, String productSpuId, String gid, String brandId, String productName, String productImage, String brandName, int buyNumMin,
			int buyNumMax, int isAntiBrushed, int addCartStatus, int pageFrom) {
		Intent intent = new Intent(context, MakeupActivity.class);
		intent.putExtra("product_spu_id", productSpuId);
		intent.putExtra("size_id", sizeId);
		intent.putExtra("goods_id", gid);
		intent.putExtra("brand_id", brandId);
		intent.putExtra("buy_num_min", buyNumMin);
		intent.putExtra("buy_num_max", buyNumMax);
		intent.putExtra("is_anti_brushed", isAntiBrushed);
		intent.putExtra("add_cart_status", addCartStatus);
		intent.putExtra("page_from", pageFrom);
		intent.putExtra("product_name", productName);
		intent.putExtra("product_image", productImage);
		intent.putExtra("brand_name", brandName);
		context.startActivity(intent);
		String pageName;
		if (pageFrom == PAGE_SEARCH_LIST) {
			pageName = "搜索商品列表页面";
		} else if (pageFrom == PAGE_PRODUCT_LIST) {
			pageName = "档期商品列表页";
		} else {
			pageName = "商品详情页";
		}
		// The JSON payload is built by string concatenation, so a null brandId or gid appears as
		// the text null.
		CpEvent.trig(Cp.event.TRYMAKEUP, "{\"page_name\":\"" + pageName + "\", \"brand_id\":\"" + brandId + "\", \"goods_id\":\"" + gid + "\"}");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the makeup API is configured before any of the base
		// class's creation steps run.
		initMakeup();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_empty_content;

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mCpPage = new CpPage(Cp.page.MAKEUP);
		String productSupId = getIntent().getStringExtra("product_spu_id");
		mGoodsId = getIntent().getStringExtra("goods_id");
		mBrandId = getIntent().getStringExtra("brand_id");
		mSizeId = getIntent().getStringExtra("size_id");
		mProductName = getIntent().getStringExtra("product_name");
		mProductImage = getIntent().getStringExtra("product_image");
		mBrandName = getIntent().getStringExtra("brand_name");
		mBuyNumMin = getIntent().getIntExtra("buy_num_min", 0);
		mBuyNumMax = getIntent().getIntExtra("buy_num_max", 0);
		mIsAntiBrushed = getIntent().getIntExtra("is_anti_brushed", 0);
		mAddCartStatus = getIntent().getIntExtra("add_cart_status", 0);
		// Missing or unknown sources fall through to the product detail label, the same as in
		// startMe.
		int mPageFrom = getIntent().getIntExtra("page_from", 0);
		if (mPageFrom == PAGE_SEARCH_LIST) {
			mPageName = "搜索商品列表页面";
		} else if (mPageFrom == PAGE_PRODUCT_LIST) {
			mPageName = "档期商品列表页";
		} else {
			mPageName = "商品详情页";
		}
		// Runs after the extras are read, because the page properties include mPageName, mBrandId
		// and mGoodsId.
		enterCpPage();
		// The fragment field is assigned inside the transaction call, so setProductSpuId can be
		// applied on the next line even though the commit happens later.
		getSupportFragmentManager().beginTransaction().add(R.id.alllayout, mMakeupFragment = new VSMakeupFragment()).commitAllowingStateLoss();
		mMakeupFragment.setProductSpuId(productSupId);
	}

	private void enterCpPage() {
		if (mCpPage != null) {
			CpPage.property(mCpPage, "{\"page_name\":\"" + mPageName + "\", \"brand_id\":\"" + mBrandId + "\", \"goods_id\":\"" + mGoodsId + "\"}");
			CpPage.enter(mCpPage);
		}
	}

	@Override
	protected void initListener() {
		// Relies on initView having already created mMakeupFragment; running in the other order
		// would dereference null.
		mMakeupFragment.setMakeupCallbacks(new VSMakeupCallbacks() {
			@Override
			public void menuButtonClicked() {
				CpEvent.trig(Cp.event.CILCKMENU);
			}

			@Override
			public void menuClosed() {

			}

			@Override
			public void switchCameraClicked() {

			}

			@Override
			public void alphaSeekChanged(float progress) {
				// The slider progress is sent as a quoted string value in the event payload.
				CpEvent.trig(Cp.event.LUCENCY, "{\"value_num\":\"" + progress + "\"}");
			}

			@Override
			public void whiteningSeekChanged(float progress) {
				CpEvent.trig(Cp.event.WHITENING, "{\"value_num\":\"" + progress + "\"}");
			}

			@Override
			public void beautySwitchChanged(boolean isOn) {

			}

			@Override
			public void closeButtonClicked() {

			}

			@Override
			public void captureButtonClicked() {
				CpEvent.trig(Cp.event.TACKPHOTO);
			}

			@Override
			public void saveButtonClicked() {
				CpEvent.trig(Cp.event.SAVEPHOTO);
			}

			@Override
			public void cancelButtonClicked() {

			}

			@Override
			public void addCartButtonClicked(final VSMakeupProduct vsMakeupProduct) {
				// Adds the product this activity was launched for, using the stored size id and
				// limits; without a size id an error toast is shown, and the add-cart event fires
				// in either case.
				if (Utils.notNull(mSizeId)) {
					addToCart(mSizeId, mBuyNumMin, mBuyNumMax, mAddCartStatus == 1, mIsAntiBrushed == 1 ? true : false);
				} else {
					ToastUtils.showToast(R.string.tips_size_id_error);
				}
				CpEvent.trig(Cp.event.MAKEUP_ADDCART);
			}

			@Override
			public void shareButtonClicked(final Bitmap bitmap) {
				// With a product image URL, a progress indicator stays up until Glide finishes
				// loading it; without one, the default icon is used straight away.
				if (!TextUtils.isEmpty(mProductImage)) {
					SDKSupport.showProgress(MakeupActivity.this);
					Glide.with(BaseApplication.getAppContext()).load(mProductImage).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
							// If the load succeeds but returns null, nothing is shared, but the
							// progress indicator is still hidden.
							if (resource != null) {
								sharePicture(bitmap, resource);
							}
							SDKSupport.hideProgress(MakeupActivity.this);
						}

						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
							SDKSupport.hideProgress(MakeupActivity.this);
							// A failed image load falls back to the bundled default icon, so
							// sharing still goes ahead.
							shareDefaultPicture(bitmap);
						}
					});
				} else {
					shareDefaultPicture(bitmap);
				}
			}
		});
	}

	private void sharePicture(Bitmap resultBitmap, Bitmap targetBitmap) {
		// Product page link built from the goods id and the current warehouse key; it is placed in
		// the image and also passed to the share call.
		String pUrl = "http://w.shop.example/#detail?gid=" + mGoodsId + "&warehouse=" + AppConfig.WAREHOUSE_KEY;
		mShareBitmap = LFShareBuilder.builder(this, resultBitmap).appMask("@美妆虚拟试妆").productName(mProductName).productImage(targetBitmap).productWapUrl(pUrl).build();
		// Sharing starts only when the builder returns a bitmap, and the brand name is passed in
		// the "a=" parameter string.
		if (mShareBitmap != null) {
			String params = "a=" + mBrandName;
			ShareAgentCreator.getShareController().startPictureShare(this, PelneRiaShareUtil.SHARE_SCENE_ID_MAKEUP, params, 19, PelneRiaShareUtil.getDefaultImgPath(mShareBitmap), pUrl, null);
		}
	}

	private void shareDefaultPicture(Bitmap resultBitmap) {
		// Decodes the bundled default share icon to stand in for the product image.
		Bitmap targetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_default_icon);
		sharePicture(resultBitmap, targetBitmap);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the share bitmap only if it has not been recycled already, then drops the
		// reference.
		if (mShareBitmap != null) {
			if (!mShareBitmap.isRecycled()) {
				mShareBitmap.recycle();
			}
			mShareBitmap = null;
		}
	}

	private void initMakeup() {
		// Sets the makeup channel, the API key, a signer, a zero time delta, and commits them as
		// one edit.
		VipAPIConfigurations.edit(this).makeupChannel("m").apiSign(AppConfig.API_KEY, new VipAPISigner() {
			@Override
			public String sign(SignParams signParams) {
				// Each request is signed with the app secret, the request's sign strings and
				// params, and the hash of the app's signing certificate.
				return NativeSign.makeSign(MakeupActivity.this, AppConfig.API_SECRET, signParams.signStrings, signParams.params, getSignHash());
			}
		}).timeDelta(0L).commit();
	}

	private int getSignHash() {
		// Stays 0 when the package lookup throws or no signatures are returned.
		int signHash = 0;
		try {
			PackageInfo pacInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (pacInfo != null) {
				Signature[] signatures = pacInfo.signatures;
				if (pacInfo.signatures != null && pacInfo.signatures.length > 0) {
					// Uses the hash code of the first signing certificate only.
					signHash = signatures[0].hashCode();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signHash;
	}

	/**
	 * 加入购物车
	 *
	 */
	public void addToCart(String sizeId, int buyNumMin, int buyNumMax, boolean isAddToCart, boolean isAntiBrushed) {
		// Adds a quantity of "1"; on success a dialog offers to keep trying on (which closes the
		// dialog) or to check out (which opens the cart and closes this screen), and a failure has
		// no handler here.
		CartUtils.addToCart(this, isAddToCart, false, sizeId, "1", buyNumMin, buyNumMax, isAntiBrushed, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				new CustomDialogBuilder(MakeupActivity.this).text(R.string.order_product_success_toast).leftBtn(R.string.makeup_continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).rightBtn(R.string.makeup_checkout, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						CartCreator.getCartFlow().enterCart(MakeupActivity.this);
						finish();
					}
				}).build().show();
			}

			@Override
			public void onFailed(VipAPIStatus error) {

			}
		});
	}

}
