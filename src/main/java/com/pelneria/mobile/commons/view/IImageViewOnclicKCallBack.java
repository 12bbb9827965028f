package com.pelneria.mobile.commons.view;

/**
 * Passed in through constructors or a setter. When it is null, clicks use the default jump.
 */
public interface IImageViewOnclicKCallBack {

	/**
	 * called on image click instead of the default H5 page jump.
	 * @param iImageBean
	 */
	public void callBack(IImageBean iImageBean);
	
}
