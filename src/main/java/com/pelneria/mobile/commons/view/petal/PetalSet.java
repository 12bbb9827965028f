/*
 * Creates petals and keeps them in one list that the update and draw threads both use inside
 * synchronized blocks on that list. Each petal gets a random image, a density-based random size, a
 * random x and a start just above the top edge.
 */
package com.pelneria.mobile.commons.view.petal;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelneria.mobile.commons.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Random;

public class PetalSet {
	ArrayList<Petal> petalSet  = new ArrayList<Petal>();
	int screenWidth = DeviceUtils.getScreenWidth();
	float screenDensity = DeviceUtils.getDensity();
	public void add(int count, Resources res) {// 添加count个花瓣
		for (int i = 0; i < count; i++) {// 动态加入成员循环
			Random ran = new Random();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds=false;
			Bitmap tempImage = BitmapFactory.decodeResource(res, getImageId(),options);
			// nextInt(3) is 0 to 2, so scale is 0.8, 0.9 or 1.0 times half the density; at density
			// 2 that is 0.8 to 1.0.
			float scale = (float)(0.8+ran.nextInt(3)*0.1)* screenDensity /2;
			int dstWidth = (int)(options.outWidth * scale);
			int dstHeight = (int)(options.outHeight * scale);
			Bitmap srcBitmap = Bitmap.createScaledBitmap(tempImage, dstWidth, dstHeight, true);
			int x = (int)(0  + screenWidth * Math.random());
			int y = -dstHeight;
			// speed_x is -1 or 0 and speed_y is 2 to 4 pixels per tick.
			int speed_x = ran.nextInt(2)-1;
			int speed_y = ran.nextInt(3)+2;
			Petal petal = new Petal(srcBitmap, x, y, speed_x, speed_y, dstWidth, dstHeight);
			synchronized (petalSet) {
				petalSet.add(petal);
			}
		}
	}

	// 随机取一张花瓣图片的资源id
	public int getImageId() {
		Random ran = new Random();
		// nextInt(8) returns 0 to 7, so ImageArray needs at least eight entries.
		return Petals.ImageArray[ran.nextInt(8)];
	}
}
