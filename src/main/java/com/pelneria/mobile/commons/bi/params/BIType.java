/*
 * Carries an id, a type and a page name, each non-null by default, plus an optional BiPath link.
 */
package com.pelneria.mobile.commons.bi.params;

import com.pelneria.mobile.commons.bi.path.BiPath;

public class BIType {

	public String id = "";
	public String type = "";
	public String page_name = "";
	
	/**
	 * The constructor does not set this, so it stays null until a caller assigns it.
	 */
	public BiPath biPath;
	
	public BIType( String id , String type ,String page_name) {
		this.id = id;
		this.type = type;
		this.page_name = page_name;
	}
	
	
}
