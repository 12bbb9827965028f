/*
 * Name and value pair for one product description entry, kept in the descriptions list of
 * GoodsInfo.
 */
package com.jalsalia.search.model.entity;

public class GoodDescription {
	private String name;
	private String value;
}
