/*
 * Builds a module with four fixed cells separated by dividers. Each cell is a vertical layout
 * holding an image and a caption, and the caption stays hidden until its image has loaded. The
 * cells are built only after the first global layout, because their width is computed from the
 * root's measured inner width. createView registers a one-shot listener that measures the root and
 * calls initChildView, which fills viewHolders. refreshData then writes descriptions and loads
 * images into the first cells, one bean per cell.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.view.BasicModelView;
import com.pelneria.mobile.commons.view.IImageBean;
import com.pelneria.mobile.commons.view.IImageViewOnclicKCallBack;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @float ： 适用于默认的dynamiclayout_root.xml
 * @includeID ： R.id.dlayout_root
 * @class describe ： DynamicLayout:4个View之间由间隔线分开的模块
 */
public class DLayout4AverageByDivide extends BasicModelView {
	private LinearLayout dlayout_root;
	/**
	 * Holds the root's measured width minus its left and right padding. It stays 0 until the first
	 * global layout.
	 */
	public int containerWidth = 0;
    /**
     * Sets the fixed number of cells, which drives the width split, the build loop and the fill
     * loop.
     */
    private int size = 4;
    /**
     * Holds one holder per cell, indexed 0 to size - 1 in left-to-right order.
     */
    private ArrayList<ViewHolder> viewHolders = new ArrayList<ViewHolder>();
	public DLayout4AverageByDivide(Context context) {
		super(context);
	}
	
	public DLayout4AverageByDivide(Context context, IImageViewOnclicKCallBack imageViewOnclicKCallBack) {
		super(context, imageViewOnclicKCallBack);
	}
	
	@Override
	public void refreshData(IImageBean... infoBean) {
		resetLayout(infoBean);
	}
	
	/**
	 * viewHolders is filled only after the first global layout has run initChildView, so data must
	 * arrive after that. Fewer than four beans fill the first cells only.
	 */
	private void resetLayout(IImageBean... infoBean){
		if (null != infoBean && infoBean.length > 0) {
			List<IImageBean> imageBeanList = Arrays.asList(infoBean);
			// The loop runs to the smaller of size and the bean count. With six beans, only the
			// first four are shown.
			for(int i=0;i<size && i<imageBeanList.size();i++){
				final IImageBean iImageBean1 = imageBeanList.get(i);
				final ViewHolder viewHolder = viewHolders.get(i);
				// The description is set at once, but the caption stays GONE until the callback
				// below makes it visible.
				viewHolder.textView.setText(iImageBean1.getDescription());
				loadingImageView(iImageBean1, viewHolder.imageView,0,new ImageLoadedCallBack() {
					@Override
					public void imgLoadCallBack() {//只有在imageView加载生成后，才需要显示imageView的下部文字描述
						viewHolder.textView.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	@Override
	public View getView() {
		return super.getView();
	}

	protected void createView() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.dynamiclayout_root, null, false);
		dlayout_root = (LinearLayout) mRootView.findViewById(R.id.dlayout_root);
		ViewTreeObserver observer = dlayout_root.getViewTreeObserver();
		
		observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				// The listener removes itself so the cells are built once. Without this, every
				// later layout pass would append four more cells and holders.
				dlayout_root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Example: a measured width of 1080 with 20 px padding on each side gives a
				// containerWidth of 1040.
				containerWidth = dlayout_root.getMeasuredWidth() - (dlayout_root.getPaddingLeft() + dlayout_root.getPaddingRight());
                initChildView();
			}
		});
		
		super.createView();
	}
	
	private void initChildView() {
		// This is a fallback for when the stored width is still 0. It re-reads the measured width.
		if(containerWidth < 1){
			containerWidth = dlayout_root.getMeasuredWidth() - (dlayout_root.getPaddingLeft() + dlayout_root.getPaddingRight());
		}
        // Each of the three gaps reserves dividePadding. Example: containerWidth 1040 and
        // dividePadding 10 give (1040 - 30) / 4 = 252 px per cell. Integer division drops any
        // remainder.
        int tmpWidth = (containerWidth - (size - 1) * dividePadding) / size;
        for(int i=0;i<size;i++){
        	ViewHolder holder = new ViewHolder();
        	holder.imageView = getViewByWeight();
        	holder.childLayout = getVLayout4Child(tmpWidth);
        	holder.childLayout.addView(holder.imageView);
        	holder.textView = getTextView("");
        	holder.childLayout.addView(holder.textView);
        	// The tag is the cell index 0 to 3 rather than the shared lastImgViewIndex counter.
        	holder.imageView.setTag(i);
        	viewHolders.add(holder);
        	dlayout_root.addView(holder.childLayout);
        	// A divider follows every cell except the last, so four cells get three dividers.
        	if (i != size - 1) {
        		dlayout_root.addView(getDivideView());
        	}
        }
    }
	
	/**
	 * Creates a vertical container of fixed width and wrap-content height that centers its
	 * children horizontally.
	 */
	protected LinearLayout getVLayout4Child(int width) {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		return layout;
	}
	
	private TextView getTextView(String showText) {
    	TextView text = new TextView(mContext);
   	 	text.setText(TextUtils.isEmpty(showText)?"":showText);
   	 	text.setGravity(Gravity.CENTER);
   	 	text.setTextSize(TypedValue.COMPLEX_UNIT_SP,11.5f);
   	 	text.setTextColor(mContext.getResources().getColor(R.color.color_555555));
   	 	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
   	 	// These margins are raw pixels, 8 above and 10 below, not converted from dp.
   	 	params.setMargins(0, 8, 0, 10);
   	 	text.setLayoutParams(params);
   	 	// GONE means an empty caption takes no space until its image loads.
   	 	text.setVisibility(View.GONE);
   	 	return text;
    }
	
	/**
	 * Keeps the image, caption and container of one cell together so resetLayout can reach them by
	 * index.
	 */
	public class ViewHolder {
        ImageView imageView;
        LinearLayout childLayout;
        TextView textView;
     }
}
