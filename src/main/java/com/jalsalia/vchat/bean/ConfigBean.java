/*
 * Holds one configuration record: an id, a two-state feature switch and nine spare text keys, all
 * kept as strings. Apart from cf_id, every field starts with a value, so a freshly built bean
 * reads "0" for the switch and empty strings for the keys. The class has only plain getters and
 * setters, with no checks.
 */
package com.jalsalia.vchat.bean;

public class ConfigBean
{
    /**
     * The only field with no default, so it stays null until set.
     */
    private String cf_id;
    //可投诉、可评价开关
    private String cf_flag = "0";
    
    //暂时没用的字段
    private String cf_key1 = "";
    private String cf_key2 = "";
    private String cf_key3 = "";
    private String cf_key4 = "";
    private String cf_key5 = "";
    private String cf_key6 = "";
    private String cf_key7 = "";
    private String cf_key8 = "";
    private String cf_key9 = "";
    
    public String getCf_id() {
		return cf_id;
	}

	public void setCf_id(String cf_id) {
		this.cf_id = cf_id;
	}

	public String getCf_flag() {
		return cf_flag;
	}

	/**
	 * Accepts any string, null included, and replaces the "0" default without checking it.
	 */
	public void setCf_flag(String cf_flag) {
		this.cf_flag = cf_flag;
	}

	public String getCf_key1() {
		return cf_key1;
	}

	/**
	 * Each key setter likewise accepts null, which overrides the empty-string default.
	 */
	public void setCf_key1(String cf_key1) {
		this.cf_key1 = cf_key1;
	}

	public String getCf_key2() {
		return cf_key2;
	}

	public void setCf_key2(String cf_key2) {
		this.cf_key2 = cf_key2;
	}

	public String getCf_key3() {
		return cf_key3;
	}

	public void setCf_key3(String cf_key3) {
		this.cf_key3 = cf_key3;
	}

	public String getCf_key4() {
		return cf_key4;
	}

	public void setCf_key4(String cf_key4) {
		this.cf_key4 = cf_key4;
	}

	public String getCf_key5() {
		return cf_key5;
	}

	public void setCf_key5(String cf_key5) {
		this.cf_key5 = cf_key5;
	}

	public String getCf_key6() {
		return cf_key6;
	}

	public void setCf_key6(String cf_key6) {
		this.cf_key6 = cf_key6;
	}

	public String getCf_key7() {
		return cf_key7;
	}

	public void setCf_key7(String cf_key7) {
		this.cf_key7 = cf_key7;
	}

	public String getCf_key8() {
		return cf_key8;
	}

	public void setCf_key8(String cf_key8) {
		this.cf_key8 = cf_key8;
	}

	public String getCf_key9() {
		return cf_key9;
	}

	public void setCf_key9(String cf_key9) {
		this.cf_key9 = cf_key9;
	}
}
