/*
 * Each field is a public String that stays null until set, so numbers, amounts and times are
 * carried as text. The class has no behaviour: whatever builds a record assigns the fields
 * directly, and whatever uploads it reads them by name.
 */
package com.pelneria.mobile.commons.bi.data;

/**
 * One BI record as it is uploaded: the JSON field names are the server's.
 */
public class BI {
	public String app_type;
	public String app_version;
	public String channel_id;
	public String main_channel_id;
	public String imei_mac;
	public String session_id;
	public String phone_num;
	public String brand;
	public String device_name;
	public String os_version;
	public String screen_resolution;
	public String screen_size;
	public String net_type;
	public String operator;
	public String coordinate;
	public String longitude;
	public String dimension;
	public String sku_id;
	public String order_id;
	public String product_id;
	public String order_amount;
	public String userid;
	public String visit_time;
	public String last_visitime;
	public String is_push;
	public String key_word;
	public String op_value;
	public String extend;
	public String last_page_id;
	public String op_id;
	public String op_type;
	public String page_id;
	public String session_step;
	public String last_runtime;
	public String page_name;
	public String pid;
	public String piid;
	public String nid;
	public String niid;
	public String sequence;
}
