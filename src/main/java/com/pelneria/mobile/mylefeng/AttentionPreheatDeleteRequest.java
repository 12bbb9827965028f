/*
 * Delete request for an attention-preheat entry. The user id and sign are read from
 * LFAccountManager when the request is built, and a non-numeric user id makes Integer.parseInt
 * throw.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.BasicRequest;

public class AttentionPreheatDeleteRequest extends BasicRequest{

	public AttentionPreheatDeleteRequest(String urladdr) {
		super(urladdr);
	}

	public String actid;
	public int type;
	public int userid = Integer.parseInt(LFAccountManager.getUserId());
	public String usersign = LFAccountManager.getUserSign();
}
