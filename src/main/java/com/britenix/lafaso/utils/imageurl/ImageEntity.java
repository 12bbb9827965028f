package com.britenix.lafaso.utils.imageurl;

/**
 * 根据image Type 获取ImageEntity实体
 * 
 */
public class ImageEntity {

	public int width;
	public int height;
	public int qua = 80;    // 如果qua < 1 则获取全局缺省qua(一般是80)
	/**
	 * Width and height are pixels on this 720-wide design; ImageUrlUtil scales them by screen
	 * width over this value.
	 */
	public int standardWidth = 720;  //设计稿标准的屏幕宽度
}
