/*
 * Clickable span that draws its text in the paint's link color without an underline and, on click,
 * hands the view plus the text and tag given at construction to an optional IClickSpanCallback.
 */
package com.pelneria.mobile.commons.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan {
	private IClickSpanCallback callback = null;
	private String clickedText = null;
	private Object tag = null;
	
	// 重写updateDrawState()方法去掉下划线
	public NoLineClickSpan(String clickedText, Object tag,
			IClickSpanCallback callback) {
		this.clickedText = clickedText;
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// linkColor:是指超链接字符串的颜色
		ds.setColor(ds.linkColor);
		// 去掉下划线
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View view) {
		// A null callback makes the click do nothing.
		if (callback != null) callback.clickSpanCallback(view, clickedText, tag);
	}

}
