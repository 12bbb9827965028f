/*
 * Builds a module with three equally weighted image views and no dividers between them. createView
 * adds them left to right and tags them with three consecutive lastImgViewIndex values before
 * running the base step. refreshData maps bean i to view i for as many beans as are supplied, up
 * to three. Views with no matching bean keep their earlier content. Null or empty input changes
 * nothing.
 */
package com.pelneria.mobile.commons.view.dynamicLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelneria.mobile.commons.view.BasicModelView;
import com.pelneria.mobile.commons.view.IImageBean;
import com.pelneria.mobile.commons.view.IImageViewOnclicKCallBack;
import com.britenix.lafaso.R;

import java.util.Arrays;
import java.util.List;

/**
 * @float ： 适用于默认的dynamiclayout_root.xml
 * @includeID ： R.id.dlayout_root
 * @class describe ： DynamicLayout:包含3个imageView的模块
 */
public class DLayout3Average extends BasicModelView {
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;

	public DLayout3Average(Context context) {
		super(context);
	}
	
	public DLayout3Average(Context context, IImageViewOnclicKCallBack imageViewOnclicKCallBack) {
		super(context, imageViewOnclicKCallBack);
	}

	@Override
	public void refreshData(IImageBean... infoBean) {
		if (null != infoBean && infoBean.length > 0) {
			List<IImageBean> imageBeanList = Arrays.asList(infoBean);
			IImageBean iImageBean1 = imageBeanList.get(0);
			loadingImageView(iImageBean1, imageView1);
			// Each further view is loaded only if the list reaches its index. For two beans, views
			// 1 and 2 load and view 3 is skipped.
			if (imageBeanList.size() > 1) {
				IImageBean iImageBean2 = imageBeanList.get(1);
				loadingImageView(iImageBean2, imageView2);
			}
			// A fourth or later bean is never read.
			if (imageBeanList.size() > 2) {
				IImageBean iImageBean3 = imageBeanList.get(2);
				loadingImageView(iImageBean3, imageView3);
			}
		}
	}

	@Override
	public View getView() {
		return super.getView();
	}

	protected void createView() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.dynamiclayout_root, null, false);
		LinearLayout dlayout_root = (LinearLayout) mRootView.findViewById(R.id.dlayout_root);
		imageView1 = getViewByWeight();
		imageView2 = getViewByWeight();
		imageView3 = getViewByWeight();
		// Starting from counter 5, the tags are 5, 6 and 7, and the counter is left at 8 for any
		// later module.
		imageView1.setTag(lastImgViewIndex++);
		imageView2.setTag(lastImgViewIndex++);
		imageView3.setTag(lastImgViewIndex++);
		// The add order sets the on-screen order. imageView1 is leftmost.
		dlayout_root.addView(imageView1);
		dlayout_root.addView(imageView2);
		dlayout_root.addView(imageView3);
		super.createView();
	}
}
