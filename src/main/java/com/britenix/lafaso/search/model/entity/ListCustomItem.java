package com.britenix.lafaso.search.model.entity;

/**
 * A list row that is not a product or a record, such as the "clear history" row.
 */
public class ListCustomItem<T> {
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
