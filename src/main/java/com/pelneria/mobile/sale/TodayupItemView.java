/*
 * Builds and binds one promotion tile: an image sized to the tile's width, plus a badge chosen
 * from the server time. refresh records the Areas item and shows the photo straight from the image
 * loader's memory cache when it is there. Otherwise it shows a placeholder and loads the photo
 * asynchronously, with this object as the listener, and then picks the badge. The usable width
 * comes from the shared ITodayUp holder or, when that is not yet known, from the first global
 * layout pass, which also publishes the width back to the holder. The photo is sized from that
 * width and the bitmap's dimensions once both are known; until then it uses a fixed default
 * height. Clicking the tile passes the item's H5 data to NativeHtml5.
 */
package com.pelneria.mobile.sale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.bi.utils.UTime;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.DisplayImageOptionsUtils;
import com.pelneria.mobile.commons.utils.ViewHelper;
import com.pelneria.mobile.html5.NativeHtml5;
import com.pelneria.mobile.sale.bean.Areas;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.britenix.lafaso.R;

public class TodayupItemView implements ImageLoadingListener,View.OnClickListener {
	/**
	 * Placeholder photo height in dp, used while no bitmap is loaded.
	 */
	private final int COLUMN_DEFAULT_HEIGHT_DP = 135;//dp
	/**
	 * Milliseconds in one day: 1000 × 60 × 60 × 24 = 86,400,000.
	 */
	private final static long ONE_DAY = 1000*60*60*24;
	/**
	 * Guards resetPhotoIv, which runs both from refresh and from the image loader's completion
	 * callback.
	 */
	private final Object LOCK= new Object();
	private Context context= null;
	private View  itemView = null;
	private ImageView photoIv  = null;
	private ImageView tipIv   = null;
	/**
	 * Width available to the photo, which is the item view's width minus its horizontal padding; 0
	 * until known.
	 */
	private int  rootLayoutWidth = 0;
	private Areas   item                   = null;
	private Bitmap  bitmap                      = null;
	private ImageLoader imgLoader              = null;
	private ITodayUp   todayUp                 = null;

	public TodayupItemView(Context context, ITodayUp todayUp) {
		this.context  = context;
		this.todayUp  = todayUp;
		itemView      = LayoutInflater.from(context).inflate(R.layout.sale_todayupitem,null);
		photoIv       = (ImageView) itemView.findViewById(R.id.todayupitem_photo);
		tipIv         = (ImageView) itemView.findViewById(R.id.todayupitem_time);
		
		itemView.setOnClickListener(this);
		// The tag lets TodayupView recover this object from its container's first child.
		itemView.setTag(this);
		if(null!=todayUp){
			rootLayoutWidth= todayUp.getItemViewWidth();
		}
		if (rootLayoutWidth<=0) {
			itemView.getViewTreeObserver() .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener is never removed, so this recheck stops later layout passes
					// from recomputing the width once it has been found.
					if (rootLayoutWidth<=0) {
						// For example, a 720 px wide view with 16 px of padding on each side gives
						// 688.
						rootLayoutWidth = 	itemView.getWidth()- itemView.getPaddingLeft() - itemView.getPaddingRight();
						if(null!=TodayupItemView.this.todayUp){
							TodayupItemView.this.todayUp.setItemViewWidth(rootLayoutWidth);
						}
						resetPhotoLayoutParams();
					}
				}
			});
		}
		imgLoader  = DisplayImageOptionsUtils.getImageLoader(context);
	}
	
	public View getItemView() {
		return itemView;
	}
	public void refresh(Areas item,long serverTime) {
		if (null==item) return;
		this.item      = item;
        final String url = StringUtil.filterString(item.getPromImg());
		// A cache hit binds the bitmap at once, skipping the placeholder and the loader's
		// asynchronous load.
		Bitmap bitmap = imgLoader.getMemoryCache().get(url);
		if (null==bitmap) {
			resetPhotoLayout2Default();
			imgLoader.displayImage(url, photoIv, DisplayImageOptionsUtils.getSingleModeViewOptions(context),this);
		} else {
			resetPhotoIv(bitmap); 
		}
		// Both offsets subtract a day, so each is negative only within 24 hours. endOffset is
		// below zero when the sale ends in under a day; beginOffset is below zero when the sale
		// began less than a day ago or has not yet begun.
		long endOffsetMillis   = (item.getEndTime() - serverTime) - ONE_DAY;
		long beginOffsetMillis = serverTime - item.getBeginTime() - ONE_DAY;

		String beginTimeString = UTime.getYYMMDDString(item.getBeginTime());
		String nowTime = UTime.getYYMMDDString(serverTime);
		// The icon_todayup badge takes priority and needs both a start within the last day and a
		// start on the same calendar date as the server time. Failing that, a sale ending within a
		// day gets icon_fengqiang, and anything else shows no badge. For example, a start at 09:00
		// with the server at 15:00 on the same day shows icon_todayup even if the sale also ends
		// within the day.
		if (beginOffsetMillis<0&&beginTimeString.equals(nowTime)) {
			tipIv.setVisibility(View.VISIBLE);
			tipIv.setImageResource(R.drawable.icon_todayup);
		} else if (endOffsetMillis<0) {
			tipIv.setVisibility(View.VISIBLE);
			tipIv.setImageResource(R.drawable.icon_fengqiang);
		} else {
			tipIv.setVisibility(View.GONE);
		}
	}
	private void resetPhotoIv(Bitmap bitmap) {
		synchronized (LOCK) {
			// A null bitmap from the loader leaves the placeholder in place.
			if (null!=bitmap) {
				this.bitmap = bitmap;
				resetPhotoLayoutParams();
				try {
					photoIv.setImageBitmap(bitmap);
				} catch (Exception e) {
					LFLog.error(e.toString());
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		if (v==itemView) {
			NativeHtml5.getInstance((BasicActivity)context, null).h5_2_androidx(item.getH5Json());
		}
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		resetPhotoIv(bitmap);
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {}
	
	private void resetPhotoLayout2Default() {
		bitmap = null;
		photoIv.setImageResource(R.drawable.default_img_loading_rectangle);
	}
	private synchronized void resetPhotoLayoutParams() {
		// Nothing is resized until the width is known; the layout listener calls this again once
		// the width arrives.
		if (rootLayoutWidth>0) {
			if (null!=bitmap) {
				// Passes the width and the bitmap's dimensions to ViewHelper to size the photo.
				ViewHelper.resetViewLayoutParam(photoIv, rootLayoutWidth, bitmap.getWidth(), bitmap.getHeight());
			} else {
				ViewGroup.LayoutParams lp = photoIv.getLayoutParams();
				lp.width        = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height       = DPUtil.dip2px(context, COLUMN_DEFAULT_HEIGHT_DP);
				photoIv.setLayoutParams(lp);
			}
		}
	}
	public void resetLayout() {
		if (null!=bitmap) {
		       ViewHelper.resetViewLayoutParam(photoIv, rootLayoutWidth, bitmap.getWidth(), bitmap.getHeight());
		       // Also fixes the tile itself to that width and to one pixel taller than the photo.
		       ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(rootLayoutWidth, photoIv.getLayoutParams().height+1);
		       itemView.setLayoutParams(lp);
		       itemView.postInvalidate();
		}
	}
	/**
	 * Resets the photo to the placeholder and recycles a bitmap drawn as the photo's background,
	 * if there is one and it is not already recycled.
	 */
	public void destoryBitmap(){
		if(null!=photoIv){
			photoIv.setImageResource(R.drawable.default_img_loading_rectangle);
			if (photoIv.getBackground() instanceof BitmapDrawable){
				BitmapDrawable bd=(BitmapDrawable)photoIv.getBackground();
				Bitmap bm=bd.getBitmap();
				if(null!=bm&&!bm.isRecycled()) bm.recycle();
			}
		}
	}
}
