package com.pelneria.mobile.commons.reglogin;

import android.view.View;
import android.widget.TextView;

/**
 * 编辑框OnFocusChangeListener
 */
public class LFOnFocusChange implements View.OnFocusChangeListener {
	private TextView textClear;
	
	/**
	 * 构造函数
	 * @param tv TextView
	 */
	public LFOnFocusChange(TextView tv){
		textClear = tv;
	}

	/**
	 * 编辑框焦点改变时，执行方法
	 * @param v View
	 * @param hasFocus 是否获取焦点
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only hides the clear button when focus leaves. It never shows it. A null TextView makes
		// this a no-op.
		if(textClear != null){
			if(!hasFocus){
				textClear.setVisibility(View.GONE);
			}
		}
	}

}
