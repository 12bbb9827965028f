/*
 * Show and dismiss hooks that the popup window controller calls.
 */
package com.britenix.lafaso.ui.widget.popwindow;

/**
 * 
 * 显示对话框接口
 *
 */
public interface IPopView {
	public void onShow();
	public void onDismiss();

}
