/*
 * One falling petal with its bitmap, position, per-tick velocity, size and opacity; PetalThread
 * moves and fades it and PetalView draws it.
 */
package com.pelneria.mobile.commons.view.petal;

import android.graphics.Bitmap;

public class Petal {
	Bitmap image; // 花瓣图片
	int x;// 花瓣当前位置x坐标
	int y;// 花瓣当前位置y坐标
	int alpha = 0xFF;// alpha值
	// 速度
	int speed_x;
	int speed_y;

	int width;// 花瓣宽
	int height;// 花瓣高

	public Petal(Bitmap image, int x, int y, int speed_x, int speed_y, int width, int height) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.speed_x = speed_x;
		this.speed_y = speed_y;
		this.width = width;
		this.height = height;
	}

	public void action() {
		// 改变花瓣在x轴向和y轴向上的位置
		x = x + speed_x;
		y = y + speed_y;
	}

	/**
	 * Lowers alpha by 8 and clamps it at 0, so an opaque 255 petal is invisible after 32 calls.
	 */
	public void setAlpha() {
		alpha = alpha - 8;
		if (alpha < 0) {
			alpha = 0;
		}
	}
}
