/*
 * Holds a red-packet status code with a title and a message for display.
 */
package com.britenix.lafaso.model.entity;

public class PmsRedPackageInfo {

	public int stauts;
	public String title;
	public String msg;

}
