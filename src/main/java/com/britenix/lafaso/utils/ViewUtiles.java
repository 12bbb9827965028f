/*
 * Rejects repeated clicks on the same view id by remembering each id's last accepted click time in
 * a static SparseArray.
 */
package com.britenix.lafaso.utils;

import android.util.SparseArray;

/**
 * View帮助类
 */
public class ViewUtiles {
	
	private static SparseArray<Long> mViewClickArrary = new SparseArray<Long>();
	
	/**
	 * 每个View都有一个id.我根据viewId,保存点击时间。
	 * 如果在500ms内同一个View被点击两次以上。这里就判断为快速点击。然后返回true;
	 */
	public static boolean isFastClick(int viewId) {
		boolean flag = false;
		Long lastClickTime = mViewClickArrary.get(viewId);
		long currentTime = System.currentTimeMillis();
		if(lastClickTime == null) {
			mViewClickArrary.put(viewId, currentTime);
		} else {
			long time = currentTime - lastClickTime;
			// A click 1 to 499 ms after the last accepted one is rejected without updating the
			// time.
			if (0 < time && time < 500) {
				flag = true;
			} else {
				mViewClickArrary.put(viewId, currentTime);
			}
		}
		return flag;
	}
	
	/**
	 * 从列表中删除某个View的id
	 */
	public static void removeFastClickId(int viewId){
		mViewClickArrary.remove(viewId);
	}

}
