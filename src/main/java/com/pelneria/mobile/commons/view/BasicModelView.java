/*
 * Base for template views that show product images and link each one to a target. A subclass
 * builds mRootView in createView, which the constructor calls after initMargins has set pixel
 * margins. It fills its images in refreshData by calling loadingImageView for each ImageView. That
 * method works out the view's display width from the shared ITempletWidthHelper, the local width
 * map or a layout measurement. It then shows any cached bitmap, starts the download and resizes
 * the view to the bitmap's aspect ratio. Clicks go to the registered callback or, without one, to
 * an in-app jump built from the bean.
 */
package com.pelneria.mobile.commons.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.CListUtil;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.DisplayImageOptionsUtils;
import com.pelneria.mobile.commons.utils.H52NativeJumpUtil;
import com.pelneria.mobile.commons.utils.UGson;
import com.pelneria.mobile.commons.utils.ViewHelper;
import com.pelneria.mobile.commons.view.dynamicLayout.DLayout1Average;
import com.pelneria.mobile.html5.NativeHtml5;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.britenix.lafaso.R;

import java.util.HashMap;
import java.util.Iterator;

abstract public class BasicModelView {
	
	/**
	 * Guards resetImageView so a memory-cache read and the view update it drives run one at a
	 * time.
	 */
	private final Object LOCK = new Object();
	public String TAG = "BasicModelView";
	public Context mContext = null;
	public View mRootView = null;
	public IImageViewOnclicKCallBack mImageViewOnclicKCallBack = null;
	public int cellpadding = 1;
	public int dividePadding = 0;
	public int left = 0;
	public int top = 0;
	public int right = 0;
	public int bottom = 0;
	public int minHeight = 0;
	public int lastImgViewIndex = 0;
	protected String modelViewType = null;
	/**
	 * Set only through refreshData(helper, beans) and kept for later calls; while set, widths are
	 * shared with other views of the same class name and image index.
	 */
	private ITempletWidthHelper templeteWidthHelper = null;
	
	/**
	 * Display width in pixels of each ImageView loaded by this view. An empty map makes
	 * resetImagePhoto do nothing, and releaseBitmap walks its keys.
	 */
	private HashMap<ImageView, Integer> imgViewWidthMap = new HashMap<ImageView, Integer>();

	public BasicModelView(Context context) {
		mContext = context;
		initMargins();
		// Runs after initMargins so layouts built here see pixel margins; subclass field
		// initializers have not run yet at this point, so a createView override must not depend on
		// them.
		createView();
	}

	public BasicModelView(Context context, IImageViewOnclicKCallBack imageViewOnclicKCallBack) {
		mContext = context;
		// Set before createView so a subclass can already read it while building its views.
		mImageViewOnclicKCallBack = imageViewOnclicKCallBack;
		initMargins();
		createView();
	}
	
	public void setIImageViewOnclicKCallBack(IImageViewOnclicKCallBack imageViewOnclicKCallBack) {
		this.mImageViewOnclicKCallBack = imageViewOnclicKCallBack;
	}

	protected void createView() {
	}

	/**
	 * Stores the helper before delegating, so the loadingImageView calls made by the subclass's
	 * refreshData(beans) can use it.
	 */
	public void refreshData(ITempletWidthHelper templeteWidthHelper, IImageBean... beans) {
		this.templeteWidthHelper = templeteWidthHelper;
		refreshData(beans);
	}

	/**
	 * 
	 *  根据子类实例中的数据刷新页面。
	 * @param beans
	 */
	public void refreshData(IImageBean... beans) {
	}

	public View getView() {
		// Tags the root with this model view on the first call, unless a tag is already set, so
		// code holding only the View can get back to it. mRootView must already exist from
		// createView.
		if (mRootView.getTag() == null) {
			mRootView.setTag(this);
		}
		return mRootView;
	}

	protected void loadingImageView(IImageBean iImageBean, ImageView imageView) {
		// No parent width and no load callback.
		loadingImageView(iImageBean, imageView, 0, null);
	}
	

	private String getModelViewType() {
		// Lazily cached simple class name; it keys the width helper and picks the image options,
		// so two subclasses with the same simple name share widths.
		if (StringUtil.isEmpty(modelViewType)) {
			modelViewType = getClass().getSimpleName();
		}
		return modelViewType;
	}

	
	protected void loadingImageView(final IImageBean iImageBean, final ImageView imageView, int parentWidth, ImageLoadedCallBack callback) {
		if (iImageBean == null) {
			LFLog.error("loadingImageView bean is null");
			return;
		}
		int imgWidth = -1;
		// The helper path needs the ImageView's tag to be its Integer index in the template. A
		// positive width from the helper is copied into the local map. When the helper has none,
		// the local map is not consulted and the width stays -1.
		if (templeteWidthHelper != null && imageView.getTag() instanceof Integer) {
			int imgIndex = (Integer) imageView.getTag();
			imgWidth = templeteWidthHelper.getImageViewWidth(getModelViewType(), imgIndex);
			if (imgWidth > 0)
				imgViewWidthMap.put(imageView, imgWidth);
		} else {
			// Without a helper or an index tag, only a width remembered from an earlier load of
			// this same ImageView is used.
			if (imgViewWidthMap.get(imageView) != null)
				imgWidth = imgViewWidthMap.get(imageView);
		}

		// Unknown width means waiting for layout: the listener stays registered through layouts
		// that still report width 0 and removes itself on the first positive width.
		if (imgWidth <= 0) {
				imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int width = imageView.getWidth();
						if (width > 0) {
							imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							if (templeteWidthHelper != null && imageView.getTag() instanceof Integer) {
								int imgIndex = (Integer) imageView.getTag();
								// Writing the measured width back lets later views of the same
								// class and index skip the measurement.
								templeteWidthHelper.setImageViewWidth(getModelViewType(), imgIndex, width);
							}
							imgViewWidthMap.put(imageView, Integer.valueOf(width));
							// Re-applies the cached bitmap now that a width exists, so an image
							// that arrived before layout gets sized.
							resetImageView(imageView, iImageBean.getImageUrl());
						}
					}
				});
		}
		
		// Shows a cached bitmap or the loading placeholder before the network load starts;
		// showImageFromServer repaints when the download completes.
		resetImageView(imageView, iImageBean.getImageUrl());
		showImageFromServer(iImageBean.getImageUrl(), imageView, callback);

		// The listener is replaced on every load, so a click always uses the most recent bean.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a callback, mContext must be a BasicActivity or the cast fails when the
				// image is clicked.
				if (mImageViewOnclicKCallBack == null) {
					NativeHtml5.getInstance((BasicActivity)mContext, null).h5_2_androidx(UGson.toJson(H52NativeJumpUtil.getH52NativeJumpJson(iImageBean)));
				} else {
					mImageViewOnclicKCallBack.callBack(iImageBean);
				}
			}
		});
	
	}

	private void resetImageView(ImageView imageView, String url) {
		synchronized (LOCK) {
			Bitmap mCurrentBm = null;
			ImageLoader loader = DisplayImageOptionsUtils.getImageLoader(mContext);
			// The key is the filtered URL, the same string handed to displayImage and then put
			// into the cache in onLoadingComplete.
			mCurrentBm = loader.getMemoryCache().get(
					StringUtil.filterString(url));

			resetImagePhoto(mCurrentBm, imageView);
		}
	}
	
	private void resetImagePhoto(Bitmap photo, ImageView photoIv) {
        // With an empty map nothing changes, not even the placeholder. A bitmap whose view has no
        // recorded width also gets the placeholder, since it cannot be sized.
        if (imgViewWidthMap != null && imgViewWidthMap.size() > 0) {
            if (photo != null && imgViewWidthMap.get(photoIv) != null) {
                int width = imgViewWidthMap.get(photoIv);
                photoIv.setImageBitmap(photo);
                if (width > 0) {
                    // Example: width 360 and a 720×480 bitmap give a view height of 240 through
                    // ViewHelper.
                    resetPhotoLayoutParams(photoIv, width, photo.getWidth(),
                            photo.getHeight());
                }
            } else {
                photoIv.setImageResource(R.drawable.default_img_loading_rectangle);
            }

        }
    }

	private void showImageFromServer(final String url, final ImageView imageView,
			final ImageLoadedCallBack callback) {
	    DisplayImageOptions options;
	    // Views whose class simple name equals DLayout1Average, ignoring case, use the single-mode
	    // options; all others use the general ones.
	    if (DLayout1Average.class.getSimpleName().equalsIgnoreCase(getModelViewType()))
	        options = DisplayImageOptionsUtils.getSingleModeViewOptions(mContext);
	    else 
	        options = DisplayImageOptionsUtils.getOptions(
                mContext, true);
		DisplayImageOptionsUtils.getImageLoader(mContext).displayImage(
				StringUtil.filterString(url), imageView, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {

						// Failure and cancellation are ignored, so the callback fires only after a
						// bitmap arrives.
						if (bitmap != null) {
							// Caches the bitmap under the URI passed to displayImage so
							// resetImageView's lookup finds it, then resizes the view to it.
							DisplayImageOptionsUtils.getImageLoader(mContext)
									.getMemoryCache().put(imageUri, bitmap);
							resetImageView(imageView, url);
							if (callback != null) {
								callback.imgLoadCallBack();
							}

						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}
    public interface ImageLoadedCallBack {

		void imgLoadCallBack();

	}

	
	
	/**
	 * 获取Weight为1的图片ImageView；
	 * @return
	 */
	protected ImageView getViewByWeight() {
		// Weight 1 makes it share free space evenly with sibling views of equal weight.
		ImageView imageview = new ImageView(mContext);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		imageview.setLayoutParams(imgParams);
		imageview.setAdjustViewBounds(true);
		imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageview.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		return imageview;
	}

	
	/**
	 * 默认竖直方向的divide view；
	 * @return
	 */
	@Deprecated
	protected View getDivideView() {
		return getDivideView(dividePadding);
	}
	
	
	/**
	 * 默认竖直方向的divide view；
	 */
	@Deprecated
	protected View getDivideView(int padding) {
		return getDivideView(false, padding);
	}
	
	/**
	 * 默认水平方向的divide view；
	 * @return
	 */
	@Deprecated
	protected View getHorizontalDivideView() {
		return getHorizontalDivideView(dividePadding);
	}
	
	/**
	 * 默认水平方向的divide view；
	 */
	@Deprecated
	protected View getHorizontalDivideView(int padding) {
		return getDivideView(true, padding);
	}

	
	protected View getDivideView(boolean isHorizontal, int padding) {
		View divide = new View(mContext);
		// A positive padding overrides dividePadding; zero or less falls back to it, 6dp in pixels
		// after initMargins. Horizontal dividers span the width and are tmpPadding tall; vertical
		// ones are tmpPadding wide and full height.
		int tmpPadding = dividePadding;
		if (padding > 0)
			tmpPadding = padding;
		
		LinearLayout.LayoutParams divideParams = null;
		if (isHorizontal)
			divideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tmpPadding);
		else
			divideParams = new LinearLayout.LayoutParams(tmpPadding, LinearLayout.LayoutParams.MATCH_PARENT);
		divide.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			divide.setLayoutParams(divideParams);
		return divide;
	}

	/**
	 * 根据weight获取LinearLayout，宽为weight，高度为铺满；
	 * @param weight
	 * @return
	 */
	protected LinearLayout getVLayoutByWeight(int weight) {
		LinearLayout layout = new LinearLayout(mContext);
		// Width 0 lets the weight alone decide the width inside a horizontal parent.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	/**
	 * 获取包裹图片的LinearLayout，四周留cellpadding的边框。
	 * @return
	 */
	protected LinearLayout getImageViewWrapLayout() {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(imgParams);
		// cellpadding is in raw pixels, 1 by default; the grey background shows through it as a
		// border around the image.
		layout.setPadding(cellpadding, cellpadding, cellpadding, cellpadding);
		layout.setBackgroundColor(mContext.getResources().getColor(R.color.color_d2d2d2));
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	/**
	 * Converts dp to pixels, so mContext must already be set; the constructors call it before
	 * createView.
	 */
	protected void initMargins() {
		left = DPUtil.dip2px(mContext, 9);
		top = DPUtil.dip2px(mContext, 6);
		right = DPUtil.dip2px(mContext, 9);
		bottom = DPUtil.dip2px(mContext, 6);
		dividePadding = DPUtil.dip2px(mContext, 6);
	}
	

	private void resetPhotoLayoutParams(ImageView photoIv, int targetViewWidth,
			int bitmapWidth, int bitmapHeight) {
		ViewHelper.resetViewLayoutParam(photoIv, targetViewWidth, bitmapWidth, bitmapHeight);
	}
	
	public void releaseBitmap() {
        // Puts every tracked ImageView back to full width, wrap-content height and the
        // placeholder. This drops its displayed bitmap but keeps its recorded width.
        if (!CListUtil.isEmpty(imgViewWidthMap)) {
            Iterator<ImageView> it = imgViewWidthMap.keySet().iterator();
            while (it.hasNext()) {
                ImageView iv = it.next();
                iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                iv.setImageResource(R.drawable.default_img_loading_rectangle);
            }
        }
	}
	
	public void destoreyView() {
	    releaseBitmap();
        // Clearing the map afterwards means a later load must get its width from the helper or
        // measure again.
        if (imgViewWidthMap != null)
            imgViewWidthMap.clear();

	}
}
