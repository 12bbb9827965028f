/*
 * Request parameters for fetching ads, filled through setters before the request is sent. Field
 * notes say bannerId may be left empty for home-page ads, while version and channel are required
 * by the zone endpoint. Apart from userSecret, the fields are package-private and only written
 * through setters; channel is the only one with a getter.
 */
package com.synerel.sdk.advertise.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.makeup.api.impl.VipAPISecret;

/**
 * 获取广告内容的请求参数
 */
public class GetAdvertiseParam extends BaseParam {

	/** 广告id */
	String zoneId;
	/** 用户会员卡帐号 */
	String userToken;
	String appName;
	/** 用户所在区域的id */
	String areaId;
	/** 分辨率 */
	String resolution;
	/** 仓库id */
	String warehouse;
	@VipAPISecret
	public String userSecret;
	/** 服务提供商(mobile carrier) */
	String serviceProvider;
	/**
	 * 专区banner ID，首页广告接口可不填
	 */
	String bannerId;
	/**
	 * app版本号，专区接口需填写
	 */
	String version;
	/**
	 * 渠道，专区接口需填写
	 */
	String channel;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setUserSecret(String userSecret) {
		this.userSecret = userSecret;
	}

	public void setServiceProvider(String serviceProvider) {
		this.serviceProvider = serviceProvider;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannel() {
		return channel;
	}
}
