/*
 * Plain holder of six public string fields for an operation record.
 */
package com.pelneria.mobile.commons.bi.params;

public class BIOperate {

	public String op_id;
	public String op_type;
	public String op_value;
	public String key_word;
	public String is_push;
	public String extend;
	
}
