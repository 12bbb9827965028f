/*
 * Announcement poll request posting to LFProperty.PUSHMSGURL with the inherited user fields,
 * platform "android" and maxid.
 */
package com.pelneria.mobile.message;

import com.pelneria.mobile.LFProperty;

public class LFPublicMessageServiceRequest extends LFMessageServiceRequest {

	public String maxid;//本地已存公告的最大id
	public String platform = "android";

	public LFPublicMessageServiceRequest(String _maxid) {
		super(LFProperty.PUSHMSGURL);
		// A null argument leaves maxid null.
		if (_maxid != null) {
			this.maxid = _maxid;
		}
	}

}
