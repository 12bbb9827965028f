/*
 * Builds a horizontally scrolling row of channel entries whose count follows the number of beans
 * supplied. refreshData defers resetLayout to the next global layout so it can use the root's
 * measured inner width. Each image is 0.115 of that width. Padding is spread so that up to MAXITEM
 * cells fill the visible width, and the rest scroll. resetLayout rebuilds the holders only when
 * the bean count changes. It then empties and refills the root, the HorizontalScrollView and its
 * inner row, and each caption appears once its image has loaded. initMargins seeds a width from
 * the screen width before any measure.
 */
package com.pelneria.mobile.commons.view.dynamicLayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.commons.view.BasicModelView;
import com.pelneria.mobile.commons.view.IImageBean;
import com.pelneria.mobile.commons.view.IImageViewOnclicKCallBack;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * @float ： 自描述频道入口,适用于水平scrollView形式
 * @includeID ： R.id.dlayout_root
 * @class describe ： DynamicLayout
 */
public class DLayoutChannel extends BasicModelView {
	
	private LinearLayout dlayout_root;
	private HorizontalScrollView scrollView;
	private LinearLayout scrollViewLayout;
	/**
	 * Holds the inner width of the root used for sizing. initMargins seeds it, and each deferred
	 * refresh replaces it with the measured value.
	 */
	public int containerWidth = 0;
    /**
     * Sets how many cells the padding formula fits into the visible width once there are more
     * beans than this.
     */
    private int MAXITEM = 5;
    private ArrayList<ViewHolder> viewHolders = new ArrayList<ViewHolder>();
    /**
     * Holds the horizontal space added on each side of an image inside its cell. It is recomputed
     * on every reset that has a positive width.
     */
    private int imgPadding = 0;
    /**
     * Sets each image's width as a fraction of containerWidth.
     */
    private double widthScale = 0.115;
	public DLayoutChannel(Context context) {
		super(context);
	}
	
	public DLayoutChannel(Context context, IImageViewOnclicKCallBack imageViewOnclicKCallBack) {
		super(context, imageViewOnclicKCallBack);
	}
	
	@Deprecated
	public void refreshData(int width,IImageBean... infoBean) {
		// Only a positive width is stored before the usual deferred refresh. Zero or a negative
		// value keeps the current containerWidth.
		if(width > 0){
			containerWidth = width;
		}
		refreshData(infoBean);
	}
	
	@Override
	public void refreshData(final IImageBean... infoBean) {
		// dlayout_root must already exist from createView. A new listener is added on each call,
		// and it fires on the next global layout.
		ViewTreeObserver observer = dlayout_root.getViewTreeObserver();  
		observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				// Removing itself makes each refresh run resetLayout exactly once.
				dlayout_root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				containerWidth = dlayout_root.getMeasuredWidth() - (dlayout_root.getPaddingLeft() + dlayout_root.getPaddingRight());
				resetLayout(infoBean);
			}
		});
	}
	
	private void resetLayout(IImageBean... infoBean){
		if (null != infoBean && infoBean.length > 0) {
			ArrayList<IImageBean> imageBeanList = new ArrayList<IImageBean>();
			imageBeanList.addAll(Arrays.asList(infoBean));
			// If the measured width is still 0, it is read again here.
			if(containerWidth < 1){
				containerWidth = dlayout_root.getMeasuredWidth() - (dlayout_root.getPaddingLeft() + dlayout_root.getPaddingRight());
			}
	    	int size = imageBeanList.size();
	    	int tmpWidth = 0;
	    	// When the width is still 0, tmpWidth stays 0 and imgPadding keeps its previous value.
	    	if(containerWidth > 0){
	    		tmpWidth = (int) (containerWidth * widthScale);
	    		if(size <= MAXITEM){
		    		// Example: width 1000 gives tmpWidth 115. With 4 beans, imgPadding = (1000 -
		    		// 460) / 8 = 67, so each cell is 249 px and four cells take 996 px.
		    		imgPadding = (containerWidth - size * tmpWidth) / (size * 2);
		    	}else{
		    		// Example: width 1000 with 8 beans gives (1000 - 575) / 10 = 42, so each cell
		    		// is 199 px. Five cells fill 995 px and the other three scroll into view.
		    		imgPadding = (containerWidth - MAXITEM * tmpWidth) / (MAXITEM * 2);
		    	}
	    	}
	    	int viewHoldersSize = viewHolders.size();
	    	// Holders are rebuilt only when the bean count changes. With the same count, the old
	    	// holders are reused and resized to the current widths.
	    	if(size != viewHoldersSize){
	    		// The old holders are dropped and fresh views are built, each image tmpWidth wide
	    		// inside a cell tmpWidth plus twice imgPadding wide.
	    		viewHolders.clear();
	    		for(int i=0;i<size;i++){
		        	ViewHolder holder = new ViewHolder();
		        	holder.imageView = getViewByWidth(tmpWidth);
		        	holder.childLayout = getVLayout4Child(imgPadding * 2 + tmpWidth);
		        	holder.childLayout.addView(holder.imageView);
		        	holder.textView = getTextView("");
		        	holder.childLayout.addView(holder.textView);
		        	viewHolders.add(holder);
		        }
	    	}else{
	    		for(ViewHolder holder : viewHolders){
	    			// Reused holders get new image and cell widths so a changed containerWidth
	    			// still applies.
	    			holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(tmpWidth, LayoutParams.WRAP_CONTENT));
	    			setVLayoutWidth(holder.childLayout, imgPadding * 2 + tmpWidth);
	    		}
	    	}
	        // Each container is emptied before refilling, so repeated refreshes do not stack
	        // duplicate views. Reused cells must also be detached from their old parent before
	        // they are added again.
	        dlayout_root.removeAllViews();
	        if(scrollView == null){
		        scrollView = getScrollView();
	        }else{
	        	scrollView.removeAllViews();
	        }
	        if(scrollViewLayout == null){
	        	scrollViewLayout = getHLayoutByWeight();
	        }else{
	        	scrollViewLayout.removeAllViews();
	        }
	        for (int i = 0; i < size; i++) {
	        	final IImageBean iImageBean1 = imageBeanList.get(i);
	        	final ViewHolder viewHolder = viewHolders.get(i);
	        	viewHolder.textView.setText(iImageBean1.getDescription());
	        	scrollViewLayout.addView(viewHolder.childLayout);
	        	// Dividers go only between cells, so n beans give n - 1 dividers.
	        	if (i != size - 1) {
	        		scrollViewLayout.addView(getDivideView());
	        	}
	        	// The caption turns visible only from this load callback, so a failed or pending
	        	// load leaves it hidden.
	        	loadingImageView(iImageBean1, viewHolder.imageView,0,new ImageLoadedCallBack() {
					@Override
					public void imgLoadCallBack() {//只有在imageView加载生成后，才需要显示imageView的下部文字描述
						viewHolder.textView.setVisibility(View.VISIBLE);
					}
				});
	        }
	        // A HorizontalScrollView can hold only one direct child, which is why it was emptied
	        // before this add.
	        scrollView.addView(scrollViewLayout);
	        dlayout_root.addView(scrollView);
		}
	}

	@Override
	public View getView() {
		return super.getView();
	}

	protected void createView() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.dynamiclayout_root, null, false);
		dlayout_root = (LinearLayout) mRootView.findViewById(R.id.dlayout_root);
		super.createView();
	}
	
	protected void initMargins() {
		super.initMargins();
		// Subtracts 25 px per side from the screen width as a starting width before the first
		// measure.
		containerWidth = DeviceUtils.getScreenWidth() - 25 - 25;
		// Setting this to 0 means no extra divider spacing is assumed in this module.
		dividePadding = 0;
	}
	
	protected HorizontalScrollView getScrollView() {
		HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The top and bottom margins are converted from dp, 8 and 5, so they scale with screen
		// density.
		int itemMarginTop = DPUtil.dip2px(mContext, 8);
		int itemMarginDown = DPUtil.dip2px(mContext, 5);
		params.setMargins(0, itemMarginTop, 0, itemMarginDown);
		scrollView.setLayoutParams(params);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		return scrollView;
	}
	
	protected CircleImageView getCircleViewByWidth(int sides) {
		// Makes a square one pixel smaller than sides, with a 10 dp black border and cellpadding
		// margins on all four sides.
		int tmpWidth = sides - 1;
		CircleImageView tmp = new CircleImageView(mContext);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(tmpWidth, tmpWidth);
		tmp.setLayoutParams(imgParams);
		tmp.setBorderWidth(DPUtil.dip2px(mContext, 10));
		tmp.setBorderColor(mContext.getResources().getColor(R.color.black));
		imgParams.setMargins(cellpadding, cellpadding, cellpadding, cellpadding);
		return tmp;
	}
	
	protected ImageView getViewByWidth(int sides) {
		int tmpWidth = sides;
		ImageView tmp = new ImageView(mContext);
		// The width is fixed and the height wraps. FIT_CENTER keeps the image's aspect ratio
		// inside that width.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(tmpWidth, LayoutParams.WRAP_CONTENT);
		tmp.setScaleType(ScaleType.FIT_CENTER);
		tmp.setLayoutParams(imgParams);
		return tmp;
	}
	
	protected LinearLayout getHLayoutByWeight() {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		// Top gravity lines the cells up along their top edge even when captions differ in height.
		layout.setGravity(Gravity.TOP);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		return layout;
	}
	
	protected LinearLayout getVLayout4Child(int width) {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		return layout;
	}
	
	/**
	 * Replaces the layout's params with a new width and wrap-content height, reapplies the
	 * vertical, centered and transparent settings, and returns the same layout.
	 */
	protected LinearLayout setVLayoutWidth(LinearLayout layout,int width) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		return layout;
	}
	
	@SuppressWarnings("deprecation")
	private TextView getTextView(String showText) {
    	TextView text = new TextView(mContext);
   	 	text.setText(TextUtils.isEmpty(showText)?"":showText);
   	 	text.setGravity(Gravity.CENTER);
   	 	text.setTextSize(TypedValue.COMPLEX_UNIT_SP,11.5f);
   	 	text.setTextColor(mContext.getResources().getColor(R.color.color_555555));
   	 	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
   	 	// The caption margins are 4 dp above and 5 dp below, converted to pixels for the current
   	 	// density.
   	 	params.setMargins(0, DPUtil.dip2px(mContext, 4), 0, DPUtil.dip2px(mContext, 5));
   	 	text.setLayoutParams(params);
   	 	text.setVisibility(View.GONE);
   	 	return text;
    }
	
	/**
	 * Keeps the image, caption and container of one channel cell together so holders can be reused
	 * across refreshes.
	 */
	public class ViewHolder {
        ImageView imageView;
        LinearLayout childLayout;
        TextView textView;
     }
}
