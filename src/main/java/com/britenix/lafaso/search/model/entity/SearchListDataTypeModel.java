package com.britenix.lafaso.search.model.entity;

/**
 * One row of a search list: the row's view type and the object it shows.
 */
public class SearchListDataTypeModel<T> {
	private int type;
	private T data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
