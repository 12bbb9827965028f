/*
 * Holds one promotion tag's message, type and type id, as kept in the pmsList of GoodsInfo.
 */
package com.jalsalia.search.model.entity;

public class GoodsPms {
	private String msg;
	private String type;
	private String typeId;
}
