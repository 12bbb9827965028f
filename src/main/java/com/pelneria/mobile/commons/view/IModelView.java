/*
 * Minimal base for template views. The constructor stores the context and click callback, then
 * calls createView, which subclasses override to build mRootView. refreshData takes the bean list,
 * and getView returns the root.
 */
package com.pelneria.mobile.commons.view;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 模板页面接口；
 */
abstract public class IModelView {

	public Context mContext = null;
	public View mRootView = null;
	public IImageViewOnclicKCallBack mImageViewOnclicKCallBack = null;

	public IModelView(Context context, IImageViewOnclicKCallBack imageViewOnclicKCallBack) {
		mContext = context;
		mImageViewOnclicKCallBack = imageViewOnclicKCallBack;
		createView();
	}

	protected void createView() {
	}

	public void refreshData(List<IImageBean> imageBeanList) {

	}

	public View getView() {
		return mRootView;
	}

}
