/*
 * Response for the more-apps request; data holds the entries, and the activity checks it for null.
 */
package com.pelneria.mobile.moreapp;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class MoreAppResponse extends BasicResponse{
	public ArrayList<MoreAppItem> data;
}
