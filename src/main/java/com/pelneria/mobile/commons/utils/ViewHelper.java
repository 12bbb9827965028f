/*
 * Static helpers for Android views. They size a view to a given width while keeping an image's
 * aspect ratio, show short toasts, and display an image through the Universal Image Loader
 * singleton. They can also give a child a top margin once its LinearLayout has been laid out.
 */
package com.pelneria.mobile.commons.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelneria.mobile.commons.view.IRange;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * View的辅助类；
 */
public class ViewHelper {

	
	/**
	 * 根据targetViewWidth计算高;
	 *  
	 * @param targetView 需要设置宽高的View;
	 * @param viewWidth 目标宽度;
	 * @param viewReveInfo imageBean;
	 */
	public static void resetViewLayoutParam(View targetView, int viewWidth, IRange viewReveInfo) {
		// Does nothing when the view or bean is null or any size is zero or negative, so the view
		// keeps its current layout params.
		if (targetView != null && viewWidth > 0 && viewReveInfo != null
				&& viewReveInfo.getImgHeight() > 0 && viewReveInfo.getImgWidth() > 0)
		resetViewLayoutParam(targetView, viewWidth, viewReveInfo.getImgWidth(), viewReveInfo.getImgHeight());
	}
	
	/**
	 * 根据原图片比例调整targetViewWidth；
	 *  
	 * @param targetView 需要设置宽高的View;
	 * @param viewWidth 目标宽度;
	 * @param imgWidth 源图片宽度;
	 * @param imgHeiht 原图片高度;
	 */
	public static void resetViewLayoutParam(View targetView, int viewWidth, float imgWidth, float imgHeiht) {
		if (targetView != null && viewWidth > 0 && imgWidth > 0 && imgHeiht > 0) {
			// Example: viewWidth 300 and a 600×400 image give rate 0.5 and height 200; the int
			// cast truncates, so 199.9 becomes 199.
			float rate = (float)viewWidth / imgWidth;
			int height = (int) (imgHeiht * rate);
			ViewGroup.LayoutParams lp = targetView.getLayoutParams();
			// A view not yet added to a parent can have no params, so a plain
			// ViewGroup.LayoutParams is built; otherwise the existing object is kept, which
			// preserves parent-specific fields such as margins or weight.
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(viewWidth, height);
			} else {
				lp.width = viewWidth;
				lp.height = height;
			}
			targetView.setLayoutParams(lp);
		}
	}
	
	public static void showToast (Context context, int msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void showToast (Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void showImage(String url, ImageView target,
            DisplayImageOptions optios) {
	    ImageLoader.getInstance().displayImage(url, target, optios);
	}
	
	/**
	 * 在ll布局完成后，将tv的上边距设为ll高度的三分之一并显示tv；
	 * @param tv
	 * @param ll
	 */
	public static void setViewOnLLayoutMargin(final View tv, final LinearLayout ll) {
		ll.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					
					@Override
					public void onGlobalLayout(){
						// Removed on the first callback, so it runs once; if ll still has height 0
						// then, tv is left unchanged and stays as it was.
						ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						int height = ll.getHeight();
						if (height > 0) {
							// Example: ll 300 px tall gives tv a top margin of 100; the new params
							// replace any margins or weight tv had before.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
	                    	params.setMargins(0, height/3, 0, 0);
	                    	tv.setLayoutParams(params);
	                    	tv.setVisibility(View.VISIBLE);
						}
					}
				});
	}

}
