/*
 * Holds one stored record: its row id and its JSON text.
 */
package com.pelneria.mobile.commons.bi.db;

public class BIBean {
	public long id;
	public String jsonData;

	public BIBean(long id, String jsonData) {
		this.id = id;
		this.jsonData = jsonData;
	}

	public BIBean(String jsonData) {
		this.jsonData = jsonData;
	}
}
