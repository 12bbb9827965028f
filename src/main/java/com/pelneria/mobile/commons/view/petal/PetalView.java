/*
 * SurfaceView that shows a background, a centered shake image and falling petals. PetalThread
 * spawns and moves petals in the shared PetalSet while DrawThread repaints about 30 times a second
 * through doDraw, and both lock the petal list while they use it. surfaceCreated rebuilds
 * everything and starts both threads, and surfaceDestroyed stops them and frees the two bitmaps.
 * The context must be an Activity, because setup casts it to reach the window.
 */
package com.pelneria.mobile.commons.view.petal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class PetalView extends SurfaceView implements SurfaceHolder.Callback {
	public PetalThread pt;//花瓣线程引用
	DrawThread dt;
	Bitmap bg;
	Bitmap shake_img;
	PetalSet ps;//花瓣集合引用
	int screenWidth;//屏幕宽度
	float screenDensity;//屏幕像素密度
	int screenHeight; //屏幕高度
	int shakeImgWidth;
	int shakeImgHeight;
	Context context;

	public PetalView(Context context) {
		super(context);
		this.context = context;
		initPetalView();
	}
	public PetalView(Context context, AttributeSet attrs) { //构造器
		super(context, attrs);
		this.context = context;
		initPetalView();
	}

	public PetalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPetalView();
	}
	
	/**
	 * Usable height is the screen height minus the visible frame's top (the status bar) and the
	 * title bar dimension, and the background is stretched to exactly that area.
	 */
	private void initPetalView(){
		Rect frame = new Rect();  
		((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);//取得状态栏  
		screenWidth = DeviceUtils.getScreenWidth();//得到屏幕宽度
		screenDensity = DeviceUtils.getDensity();//得到屏幕像素密度
		screenHeight = DeviceUtils.getScreenHeight()-frame.top-getResources().getDimensionPixelOffset(R.dimen.common_title_height); //设置屏幕高度
		getHolder().addCallback(this); 
		ps = new PetalSet();//创建花瓣集合
		pt = new PetalThread(this,getResources());//创建成员线程
		dt = new DrawThread(this, getHolder());
		Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_shake_bg_petal);
		bg = Bitmap.createScaledBitmap(tempBitmap, screenWidth, screenHeight, true);
		tempBitmap.recycle();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds=false;
		Bitmap tempShakeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_shake,options);
		// At density 3 the scale is 1.5, so a 100 px image becomes 150 px. At density 2 the scale
		// is 1.0 and createScaledBitmap may return the source itself, so the source is recycled
		// only when a new bitmap came back.
		float scale = screenDensity / 2;
		shakeImgWidth = (int)(options.outWidth * scale);
		shakeImgHeight = (int)(options.outHeight * scale);
		shake_img = Bitmap.createScaledBitmap(tempShakeBitmap, shakeImgWidth, shakeImgHeight, true);
		if (tempShakeBitmap != shake_img) {
			tempShakeBitmap.recycle();
		}
	}
	
	public void doDraw(Canvas canvas){
		ArrayList<Petal> aft = ps.petalSet;
		Paint paint = new Paint();
		canvas.drawBitmap(bg, 0, 0, paint);
		// Centered: a width of 1080 and an image of 300 give x = 390. The background and this
		// image are drawn before any petal alpha is set on the shared paint.
		canvas.drawBitmap(shake_img, (screenWidth - shakeImgWidth) / 2, (screenHeight - shakeImgHeight) / 2, paint);
		// Holding the list lock keeps PetalThread from recycling a petal bitmap in the middle of a
		// draw.
		synchronized (aft) {
			for(int i=0;i<aft.size();i++){
				Petal petal=aft.get(i);//取得成员
				//设置画笔透明度
				paint.setAlpha(petal.alpha);
				//绘制成员
				canvas.drawBitmap(petal.image, petal.x, petal.y, paint);
			}
		}
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Rebuilds the set, threads and bitmaps, because surfaceDestroyed nulls the threads and
		// recycles the bitmaps, and a Thread can be started only once.
		initPetalView();
		if(pt != null&&!pt.isAlive()){
			pt.start();
		}
		if(pt != null&&!dt.isAlive()){
			dt.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		dt.flag=false;
		boolean retry = true;
		// DrawThread is joined, retrying after each interrupt, before the bitmaps are recycled, so
		// it cannot draw with a recycled bitmap.
		while (retry) {
			try {
				dt.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
		dt=null;
		pt.flag=false;
		pt=null;
		if(bg != null) {
			if(!bg.isRecycled()) {
				bg.recycle();
			}
			bg = null;
		}
		if(shake_img != null) {
			if(!shake_img.isRecycled()) {
				shake_img.recycle();
			}
			shake_img = null;
		}
	}
}
