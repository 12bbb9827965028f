/*
 * Root tree level: a province with its cities, parsed from the manager response.
 */
package com.pelneria.mobile.addressmgr;

import java.util.ArrayList;

/**
 * 省份 ：省，自治区，直辖市，省级特别行政区 中的一种
 */
public class Province{
	public String id;
	public String name;
	public ArrayList<City> city;
}
