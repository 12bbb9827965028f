package com.pelneria.mobile.commons;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The open activities of the old generation, oldest first: AbstractActivity and GuideActivity push
 * themselves in onCreate and pop in onDestroy.
 */
public class ActivityStack {
	private static ActivityStack instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.remove(activity);
		activities.add(activity);
	}

	public void popActivity(Activity activity) {
		activities.remove(activity);
	}

	public Activity getTopActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/**
	 * Finishes every open activity but those of the given classes; with none given, all of them.
	 */
	public void popAllActivityExcept(Class<?>... keep) {
		List<Class<?>> kept = Arrays.asList(keep);
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!kept.contains(activity.getClass())) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * WebView timers are process-wide: pausing or resuming them through any WebView of the top
	 * activity switches them for all.
	 */
	public void setWebviewTimersStatus(boolean isOn) {
		Activity top = getTopActivity();
		if (top == null || top.getWindow() == null) {
			return;
		}
		WebView webView = findWebView(top.getWindow().getDecorView());
		if (webView != null) {
			if (isOn) {
				webView.resumeTimers();
			} else {
				webView.pauseTimers();
			}
		}
	}

	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = findWebView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
