/*
 * Plain data holder pairing a skin code with a name, read and written through getters and setters.
 */
package com.synerel.sdk.session.model.entity;

public class SkinInfo {
	
	private String skinCode; 
	
	private String name;

	public String getSkinCode() {
		return skinCode;
	}

	public void setSkinCode(String skinCode) {
		this.skinCode = skinCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
