/*
 * A serializable holder for one path: bimapValue fills the P or the N pair, and beBIPath reads all
 * five fields.
 */
package com.pelneria.mobile.commons.bi.path;

import java.io.Serializable;

public class BiPath implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String Pid;
	public String PIid;
	
	public String Nid;
	public String NIid;
	
	public String sequence;
	
	@Override
	public String toString() {
		return "BiPath [Pid=" + Pid + ", PIid=" + PIid + ", Nid=" + Nid
				+ ", NIid=" + NIid + ", sequence=" + sequence + "]";
	}
}
