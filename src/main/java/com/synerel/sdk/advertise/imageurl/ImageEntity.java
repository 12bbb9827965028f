/*
 * Holds an image's target size, measured against standardWidth, plus a quality level.
 */
package com.synerel.sdk.advertise.imageurl;

/**
 * 图片尺寸的基本属性
 */
public class ImageEntity {

	public int width;
	public int height;
	public int qua = 80;
	public int standardWidth = 720;//默认按照720的宽度标准来计算
}
