/*
 * Top-level sale page data from JSON. It gathers the server time, the focus images, the function
 * areas, the two spec blocks and the products title info.
 */
package com.pelneria.mobile.sale.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SaleBrandBean {

	/**
	 * Server clock value in milliseconds, kept for comparing with sale times.
	 */
	public long servTimeMillis;
	public List<Foucs> foucs;
	public List<FnAreas> fnAreas;
	public MobileSpec mobileSpec;
	public NewSpec newSpec;

	/**
	 * Filled from the JSON key productsSpec.
	 */
	@SerializedName("productsSpec")
	public JXDPTitleInfo jxdpTitleInfo = null;

	public long getServTimeMillis() {
		return servTimeMillis;
	}

	public void setServTimeMillis(long servTimeMillis) {
		this.servTimeMillis = servTimeMillis;
	}

	public List<Foucs> getFoucs() {
		return foucs;
	}

	public void setFoucs(List<Foucs> foucs) {
		this.foucs = foucs;
	}

	public List<FnAreas> getFnAreas() {
		return fnAreas;
	}

	public void setFnAreas(List<FnAreas> fnAreas) {
		this.fnAreas = fnAreas;
	}

	public MobileSpec getMobileSpec() {
		return mobileSpec;
	}

	public void setMobileSpec(MobileSpec mobileSpec) {
		this.mobileSpec = mobileSpec;
	}

	public NewSpec getNewSpec() {
		return newSpec;
	}

	public void setNewSpec(NewSpec newSpec) {
		this.newSpec = newSpec;
	}

	public JXDPTitleInfo getJxdpTitleInfo() {
		return jxdpTitleInfo;
	}

	public void setJxdpTitleInfo(JXDPTitleInfo jxdpTitleInfo) {
		this.jxdpTitleInfo = jxdpTitleInfo;
	}
}
