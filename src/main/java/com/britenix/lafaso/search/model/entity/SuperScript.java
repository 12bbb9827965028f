package com.britenix.lafaso.search.model.entity;

/**
 * A corner tag shown on a product in the search list.
 */
public class SuperScript {
	private String title;

	public String getTitle() {
		return title;
	}
}
