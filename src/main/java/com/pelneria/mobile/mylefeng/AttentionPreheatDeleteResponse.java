/*
 * Result of a delete request: code and msg report status, and data lists
 * AttentionPreheatDeleteBean entries.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class AttentionPreheatDeleteResponse extends BasicResponse{
	public int code;
	public String msg;
	public ArrayList<AttentionPreheatDeleteBean> data;
}
