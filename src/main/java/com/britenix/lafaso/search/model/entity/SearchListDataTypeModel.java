package com.britenix.lafaso.search.model.entity;

/**
 * One row of a search list: the row's view type and the object it shows. The search handle is
 * typed by its result class while its rows hold the result's goods, so the row takes any object.
 */
public class SearchListDataTypeModel<T> {
	private int type;
	private Object data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@SuppressWarnings("unchecked")
	public T getData() {
		return (T) data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
