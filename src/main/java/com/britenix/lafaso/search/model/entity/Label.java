/*
 * Read-only pair of labelName and labelGroupName strings; no setters exist.
 */
package com.britenix.lafaso.search.model.entity;

public class Label 
{
	private String labelName;
	private String labelGroupName;
	
	public String getLabelName() {
		return labelName;
	}
	public String getLabelGroupName() {
		return labelGroupName;
	}
}
