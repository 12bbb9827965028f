/*
 * Middle tree level: a city with its districts, which insertList flattens into rows.
 */
package com.pelneria.mobile.addressmgr;

import java.util.ArrayList;

public class City {

	public String id;
	public String name;
	public ArrayList<Country> country;

}
