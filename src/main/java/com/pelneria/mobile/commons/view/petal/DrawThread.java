/*
 * Render loop for PetalView: while flag is true it locks the surface canvas, has the view draw one
 * frame, posts it, then sleeps out the rest of a roughly 33 ms slot.
 */
package com.pelneria.mobile.commons.view.petal;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class DrawThread extends Thread {
	SurfaceHolder sHolder; // 用于画图的成员变量
	volatile boolean flag; // 线程工作标志位
	PetalView pv; // 引用PetalView的引用
	int sleepSpan = 5;
	public DrawThread(PetalView pv, SurfaceHolder sHolder) {//构造器
		this.sHolder = sHolder;
		this.flag = true;
		this.pv = pv;
	}
	public void run() {
		Canvas c;
		while(flag) {
			c = null;
			long start = System.currentTimeMillis();
			try {
				c = sHolder.lockCanvas(null); // 锁定当前画布
				// 绘制
				pv.doDraw(c);
			} catch(Exception e) { 
				e.printStackTrace(); 
			}finally {
			    if (c != null) {
					sHolder.unlockCanvasAndPost(c);// 结束锁定，显示在屏幕上
				}
			}
			// 睡眠剩余的毫秒数（约每33毫秒绘制一帧）
			long time = 1000/30 - (System.currentTimeMillis() - start);
			if (time > 0) {
				try {
					sleep(time);
				}catch(Exception e) { e.printStackTrace(); }
			}
		}
	}
}
