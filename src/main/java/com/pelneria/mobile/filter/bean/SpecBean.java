package com.pelneria.mobile.filter.bean;

import com.pelneria.mobile.commons.json.LFJSONArray;

/**
 * One specification filter of a brand's products (e.g. capacity): its name and its choices.
 */
public class SpecBean {
	private final String name;
	private final LFJSONArray jsonArr;

	public SpecBean(String name, LFJSONArray jsonArr) {
		this.name = name;
		this.jsonArr = jsonArr;
	}

	public String getName() {
		return name;
	}

	public LFJSONArray getJsonArr() {
		return jsonArr;
	}
}
