/*
 * One stored path row, keyed by product and tagged with the user who was current when the bean was
 * created.
 */
package com.pelneria.mobile.commons.bi.path;

import com.pelneria.mobile.LFAccountManager;

public class BIPathBean {
	
	public int id;
	/**
	 * Read from LFAccountManager at construction time; rows loaded from the database overwrite it.
	 */
	public String userid = LFAccountManager.getUserId();
	public String product_id;
	public String path;
	
	public BIPathBean() {
	}
	
	public BIPathBean(String product_id , String path){
		this.product_id = product_id;
		this.path = path;
	}
	
	public BIPathBean(String product_id , BiPath biPath, String key_word,String isMobileSale){
		this.product_id = product_id;
		// isMobileSale is used only to build the path string and is not kept in a field.
		this.path = BIPathUtil.beBIPath( biPath,  key_word, isMobileSale);
	}

}
