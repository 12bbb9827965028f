/*
 * Single shared controller that puts a PopView's view into the application window, calls its
 * onShow hook, and queues its removal with the PopView's duration. Removal takes the view out of
 * the window and calls onDismiss. The WindowManager is fetched lazily from the application context
 * and reused for every popup.
 */
package com.britenix.lafaso.ui.widget.popwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

/**
 * 
 * 弹出一个窗口管理器
 *
 */
public class PopWindowController {
	

	private WindowManager mWindowManager; //window管理
	private PopWindowController(){}

	private static PopWindowController sInstance = new PopWindowController();
	public static PopWindowController getInstance()
	{
		return sInstance;
	}


	/**
	 * 显示对话框
	 * @param popView
	 */
	public void showPopView(final PopView popView)
	{
		WindowManager.LayoutParams layoutParams = popView.getLayoutParams();
		final View view = popView.getView();

		if (view != null)
		{
			if (mWindowManager == null) {
				mWindowManager = (WindowManager)BaseApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
			}

			mWindowManager.addView(view, layoutParams);
			popView.onShow();

			//设定定时器,销毁
			ThreadPoolUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Resolves to the PopView overload, so timed removal also calls onDismiss.
					removeView(popView);
				}
			}, popView.getDuration());
		}
	}

	private void removeView(View view)
	{
		try {
			if (mWindowManager != null && view != null)
			{
				mWindowManager.removeView(view);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 移除对话框
	 * @param popView
	 */
	public void removeView(PopView popView)
	{
		try {
			if (mWindowManager != null && popView != null)
			{
				View view = popView.getView();
				// A view with no parent is not in a window, so a second removal, such as the timer
				// after a manual removal, returns here and onDismiss is not repeated.
				if (view != null && view.getParent() == null)
				{
					return;
				}
				removeView(view);

				if (popView != null)
				{
					popView.onDismiss();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
