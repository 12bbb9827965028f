/*
 * A plain holder with one getter and one setter for each field and no checks. Every field is null
 * or 0 until it is set.
 */
package com.pelneria.mobile.html5;

/**
 * A dialog an H5 page asks the app to show: its message id, how long it stays, its texts, and the
 * JavaScript each button runs in the page.
 */
public class NativeDialogStructure {
	/**
	 * The NativeHtml5 this dialog belongs to.
	 */
	private NativeHtml5 nativeHtml5;
	private int what;
	/**
	 * How long the dialog stays; no unit is fixed here.
	 */
	private int time;
	private String title;
	private String message;
	private String leftStr;
	/**
	 * leftListener and rightListener hold script text, not listener objects.
	 */
	private String leftListener;
	private String rightStr;
	/**
	 * Null until set; nothing here supplies a default.
	 */
	private String rightListener;

	public NativeHtml5 getNativeHtml5() {
		return nativeHtml5;
	}

	public void setNativeHtml5(NativeHtml5 nativeHtml5) {
		this.nativeHtml5 = nativeHtml5;
	}

	public int getWhat() {
		return what;
	}

	public void setWhat(int what) {
		this.what = what;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLeftStr() {
		return leftStr;
	}

	public void setLeftStr(String leftStr) {
		this.leftStr = leftStr;
	}

	public String getLeftListener() {
		return leftListener;
	}

	public void setLeftListener(String leftListener) {
		this.leftListener = leftListener;
	}

	public String getRightStr() {
		return rightStr;
	}

	public void setRightStr(String rightStr) {
		this.rightStr = rightStr;
	}

	public String getRightListener() {
		return rightListener;
	}

	public void setRightListener(String rightListener) {
		this.rightListener = rightListener;
	}
}
