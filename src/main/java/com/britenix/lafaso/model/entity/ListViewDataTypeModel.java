package com.britenix.lafaso.model.entity;

/**
 * One row of a mixed list: its view type (ListViewItemType) and the object the row shows.
 */
public class ListViewDataTypeModel {
	private int type;
	private Object data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
