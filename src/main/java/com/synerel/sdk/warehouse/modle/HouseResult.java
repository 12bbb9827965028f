/*
 * Plain row of the warehouse list. Its fields are public and also have getters and setters; all of
 * them are strings, so the ids and area_sort compare as text.
 */
package com.synerel.sdk.warehouse.modle;

import java.io.Serializable;

/**
 * One row of the warehouse list: a province, its short name and the warehouse that serves it.
 */
public class HouseResult implements Serializable {
	public String province_id;
	public String province_name;
	/**
	 * WareSettingTask and WareUtil match a province name against this as well as against
	 * province_name.
	 */
	public String short_name;
	/**
	 * Saved as the current warehouse when WareSettingTask matches this row.
	 */
	public String warehouse;
	/**
	 * WareAdapter starts a new section header wherever this differs from the row above.
	 */
	public String area_name;
	public String area_sort;
	/**
	 * WareSettingTask saves this as the delivery area id.
	 */
	public String fourth_province_id;

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getWarehouse() {
		return warehouse;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getArea_sort() {
		return area_sort;
	}

	public void setArea_sort(String area_sort) {
		this.area_sort = area_sort;
	}

	public String getFourth_province_id() {
		return fourth_province_id;
	}

	public void setFourth_province_id(String fourth_province_id) {
		this.fourth_province_id = fourth_province_id;
	}
}
