/*
 * Label with group and name; ProductitemDataBinder compares the first label's name against the
 * flash-sale string.
 */
package com.jalsalia.search.model.entity;

public class Label {
	private String labelGroupName;
	private String labelName;

	public String getLabelName() {
		return labelName;
	}

	public String getLabelGroupName() {
		return labelGroupName;
	}
}
