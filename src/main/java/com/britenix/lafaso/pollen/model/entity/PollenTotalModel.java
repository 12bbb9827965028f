/*
 * Pollen balance summary, typed by PollenTotalResult, as total, usable, frozen, used and expired
 * counts.
 */
package com.britenix.lafaso.pollen.model.entity;

public class PollenTotalModel {

	public int total;
	
	public int usable;
	
	public int freeze;
	
	public int used;
	
	public int expire;
}
