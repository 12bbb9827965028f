package com.pelneria.mobile.html5;

/**
 * What the app's H5 pages call through the js2java_android bridge.
 */
interface NativeHtml5Interface {
	void toUrl(String url);

	void toNative(String activityKey, String json);

	void showMsg(String msg);

	void showProgress();

	void disProgress();

	String getUser();

	void sendMessage(int msg, String json);

	void h5_2_android(String artstr);

	void setHtml5OnTouchDown(boolean isDown);

	void h5_2_androidx(String json);
}
