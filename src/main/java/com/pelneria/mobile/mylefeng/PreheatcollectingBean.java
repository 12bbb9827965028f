/*
 * Plain record of a preheat reminder: user, activity, start time and message.
 */
package com.pelneria.mobile.mylefeng;

public class PreheatcollectingBean {
	public String userId;
	public String activityId;
	public long startTime;
	public String msg;	
}
