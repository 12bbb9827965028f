package com.pelneria.mobile.commons.span;

import android.view.View;

/**
 * 
 * 
 * 文本点击的事件回调函数
 * 
 * 
 */
public interface IClickSpanCallback {

	/**
	 * 文本的单击事件响应方法
	 * @param view 当前被点击的控件
	 * @param clickedText 被点击的文本内容
	 * @param tag 附带的标记对象
	 */
	public void clickSpanCallback(View view, String clickedText, Object tag);
	
}
