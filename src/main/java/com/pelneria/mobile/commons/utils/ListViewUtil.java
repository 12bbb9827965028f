/*
 * Scrolls a ListView from code by reflectively calling its non-public trackMotionScroll method.
 * scrollListBy optionally jumps to a position first, then posts the scroll through a Handler with
 * a delay and runs it on the UI thread. invokeMethod searches the class hierarchy for the method
 * and swallows every failure, so a missing method means no scroll and no error.
 */
package com.pelneria.mobile.commons.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ListViewUtil {

	/**
	 * 通过反射的方式调用listview中 void trackMotionScroll(int deltaY, int incrementalDeltaY);
	 * 方法实现listview在代码控制下jump效果滚动
	 * 
	 * @param activity
	 *            当前的activity
	 * @param listView
	 *            当前的ListView
	 * @param y
	 *            滚动的距离
	 * @param firstVisiblePosition
	 *            大于等于0时先setSelection(firstVisiblePosition)，延时后再调用trackMotionScroll滚动；
	 *            当firstVisiblePosition<0时，不会再setSelection()
	 */
	public static synchronized void scrollListBy(final Activity activity, 
			final ListView listView, final int y, int firstVisiblePosition) {
		// The 100 ms delay gives setSelection time to take effect before the scroll is applied.
		// Without a selection, the scroll is posted with no delay.
		int udate = 100;
		if (firstVisiblePosition >= 0) {
			listView.setSelection(firstVisiblePosition);
		}else{
			udate = 0;
		}
		// new Handler() binds to the calling thread's Looper, so this method must be called from a
		// thread that has one. The synchronized lock covers only this setup, not the later scroll.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The same -y is passed as both the total and the incremental delta.
						invokeMethod(listView, "trackMotionScroll",
								new Object[] { -y, -y }, new Class[] {
										int.class, int.class });
					}
				});
			}
		};
		handler.sendEmptyMessageDelayed(10, udate);
	}
	
	
	/**
	 * Walks from the runtime class up to, but not including, Object. getDeclaredMethod finds
	 * private methods of each class, and setAccessible allows calling them. Returns null for a
	 * null object, a method not found, a void method or an invocation failure.
	 */
	static Object invokeMethod(Object object, String methodName,
			Object[] params, Class[] types) {
		Object returnobj = null;
		if (object == null) {
			return null;
		}
		Method method = null;
		for (Class<?> clas = object.getClass(); clas != Object.class; clas = clas
				.getSuperclass()) {
			try {
				method = clas.getDeclaredMethod(methodName, types);
				break;
			} catch (NoSuchMethodException e) {
				// 在父类中继续查找
			} catch (SecurityException e) {
				// 在父类中继续查找
			}
		}
		if (method != null) {
			method.setAccessible(true);
			try {
				returnobj = method.invoke(object, params);

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return returnobj;
	}

}
