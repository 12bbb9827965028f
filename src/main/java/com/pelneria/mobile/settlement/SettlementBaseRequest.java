/*
 * Builds a POST request whose fields are read from the account, the device and the stored
 * receiving address when it is constructed. Values that change afterwards are not picked up unless
 * a new request is made. Subclasses pass only the endpoint address.
 */
package com.pelneria.mobile.settlement;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFAppInfoConfig;
import com.pelneria.mobile.commons.data.BasicRequest;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;

public class SettlementBaseRequest extends BasicRequest {
	public int platform = 1;
	public int appSource = 0;
	public int orderSource = 17;
	public String sourceId = LFAppInfoConfig.SORUCEID;
	public String userName;
	public String userId;
	public String userSign;
	public String sessionId;
	public String version;
	public String machineId;
	public String myAreaAddress;
	public String gpsAddress;
	public String shippingInfo;

	public SettlementBaseRequest(String urladdr) {
		super(urladdr, "POST");
		// User name, id and sign stay null when nobody is logged in. The session, version, device
		// and address fields are filled in either way.
		if (LFAccountManager.hasLogin()) {
			userName = LFAccountManager.getUserName();
			userId = LFAccountManager.getUserId();
			userSign = LFAccountManager.getUserSign();
		}
		sessionId = LFAccountManager.getSessionId();
		version = Tools.getVersionName();
		machineId = Tools.readTelephoneSerialNum();
		myAreaAddress = LFAccountManager.getUserLocal();
		gpsAddress = LFAccountManager.getGpsAddress();
		shippingInfo = PreferUtils.getReceiveAddr();
		setPostDataKey("reqData");
	}

}
