/*
 * Holds three public strings, msg, type and typeId, with no behaviour.
 */
package com.britenix.lafaso.search.model.entity;

public class GoodsPms 
{
	public String msg;
	public String type;
	public String typeId;
}
