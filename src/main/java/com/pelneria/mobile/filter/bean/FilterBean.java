/*
 * Holds one first-level filter option on the right-hand list: its list text, the text shown in the
 * upper box once it is picked, a returnSort value, and the key and value used as query parameters.
 * Each constructor fills more of these fields than the one before, and it leaves key and value
 * null when they are not passed.
 */
package com.pelneria.mobile.filter.bean;

/**
 * 右侧一级列表的每一项数据
 */
public class FilterBean {

	//以下列表不为空的字段是查询对应条件筛选需要的具体的参数信息
	private String key; //该选项的键，如品牌
	private String value;//如包（品牌的具体的名字）
	private String keyShow;//该列表里面显示的
	private String valueShow;//该列表会显示的点击某个筛选项后上边框里面出现的
	private String returnSort;
	
	/**
	 * Leaves key and value null.
	 */
	public FilterBean(String keyShow, String valueShow, String returnSort) {
		super();
		this.keyShow = keyShow;
		this.valueShow = valueShow;
		this.returnSort = returnSort;
	}

	/**
	 * Leaves value null, for options where only the key is known.
	 */
	public FilterBean(String keyShow, String valueShow, String returnSort, String key) {
		super();
		this.keyShow = keyShow;
		this.valueShow = valueShow;
		this.returnSort = returnSort;
		this.key = key;
	}

	public FilterBean(String keyShow, String valueShow, String returnSort, String key, String value) {
		super();
		this.keyShow = keyShow;
		this.valueShow = valueShow;
		this.returnSort = returnSort;
		this.key = key;
		this.value = value;
	}

	public String getKeyShow() {
		return keyShow;
	}
	public void setKeyShow(String keyShow) {
		this.keyShow = keyShow;
	}
	public String getValueShow() {
		return valueShow;
	}
	public void setValueShow(String valueShow) {
		this.valueShow = valueShow;
	}
	public String getReturnSort() {
		return returnSort;
	}
	public void setReturnSort(String returnSort) {
		this.returnSort = returnSort;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
