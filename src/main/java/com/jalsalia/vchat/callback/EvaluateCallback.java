/*
 * String codes for evaluation states, plus a callback that reports the chosen position and a
 * reason code.
 */
package com.jalsalia.vchat.callback;

public interface EvaluateCallback {

	//未评论
	public static final String UNEVALUATED = "-1";
	public static final String CURR_FIRST = "0";
	public static final String CURR_SECOND = "-2";
	//满意
	public static final String SATISFY = "1";
	//一般般
	public static final String COMMON = "2";
	//不满意
	public static final String UNSATISFY = "3";
	/**
	 * Codes 100 and 101 lie outside the 1 to 3 rating values above.
	 */
	public static final String BADATTITUDE ="100";
	public static final String UNRESOLVED = "101";

	/**
	 * 选择评价
	 */
	public void onEvaluated(int position, String reasonId);
}
