/*
 * Builds a module that shows one image. createView inflates the root layout and adds a single
 * weighted ImageView, tagged with the current lastImgViewIndex. It then runs the base step.
 * refreshData loads only the first bean into that view. It ignores any further beans and does
 * nothing on null or empty input.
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

/**
 * @float ： 适用于默认的dynamiclayout_root.xml
 * @includeID ： R.id.dlayout_root
 * @class describe ： DynamicLayout:包含1个imageView的模块
 */
public class DLayout1Average extends BasicModelView {
	private ImageView imageView1;

	public DLayout1Average(Context context) {
		super(context);
	}
	
	public DLayout1Average(Context context, IImageViewOnclicKCallBack imageViewOnclicKCallBack) {
		super(context, imageViewOnclicKCallBack);
	}

	@Override
	public void refreshData(IImageBean... infoBean) {
		if (null != infoBean && infoBean.length > 0) {
			IImageBean iImageBean1 = infoBean[0];
			// With two beans, only infoBean[0] is used. No second view exists to take the other
			// bean.
			loadingImageView(iImageBean1, imageView1);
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
		// Post-increment stores the counter's current value as the tag and then advances the
		// shared counter by one.
		imageView1.setTag(lastImgViewIndex++);
		dlayout_root.addView(imageView1);
		super.createView();
	}
}
