package com.pelneria.mobile.bean;

import java.io.Serializable;

/**
 * A way an order can be paid: its id, name, whether it is paid on delivery (isPos) and its description.
 */
public class OrderDetilPayMethodBean implements Serializable {
	private String id;
	private String name;
	private String isPos;
	private String intro;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsPos() {
		return isPos;
	}

	public void setIsPos(String isPos) {
		this.isPos = isPos;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}
