/*
 * Read-only description of a clickable image: URL, target, ids, order, nav flag and the IRange
 * size.
 */
package com.pelneria.mobile.commons.view;

public interface IImageBean extends IRange {
	
	public String getDescription();
	
	public String getImageUrl();
	
	public String getToURl();
	
	public String getId();
	
	public String getSequence();
	
	public boolean getShowNav();
	
	public String getModelId();

}
