/*
 * Draws a spotlight highlight: a translucent dark fill over the whole canvas, a cleared rectangle
 * over the target's bounds inset horizontally, and four pink corner brackets just outside it. The
 * size reported by getWidth and getHeight is the bracket frame computed during the last draw, so
 * it stays 0 until draw has run with a target.
 */
package com.britenix.lafaso.ui.widget.showcase.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.britenix.lafaso.ui.widget.showcase.target.ITarget;

public class RectangleShape implements IShape{
	
	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	/**
	 * Set only at the end of draw, so zero before the first successful draw.
	 */
	int width;
	int height;
	
	Paint mPaintRect;
	Paint mPaintOuter;
	
	int lineWidth;
	int lineLength;
	int lineGap;
	int highLightHorizonPadding;
	int pinkHorizonPadding;
	int pinkVerticalPadding;
	
	/**
	 * All sizes are converted from dp once; at density 2, lineWidth is 4 px and lineGap is 2 px.
	 */
	public RectangleShape(Context context){
		lineWidth = dp2px(context, 2);
		lineLength = dp2px(context, 13);
		// Half the stroke width: each vertical stroke starts this far past the horizontal one, so
		// it covers that stroke's outer half and the corner is closed.
		lineGap = lineWidth / 2;
		highLightHorizonPadding = dp2px(context, 14);
		pinkHorizonPadding = dp2px(context, 10);
		pinkVerticalPadding = dp2px(context, 4);
		
        mPaintRect = new Paint();
        mPaintRect.setColor(0xFFFFFFFF);
        // CLEAR makes drawn pixels transparent, so this paint erases the dark background that draw
        // fills first; the order of those two calls matters.
        mPaintRect.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaintRect.setFlags(Paint.ANTI_ALIAS_FLAG);


        mPaintOuter = new Paint();
        mPaintOuter.setColor(0xFFFFB7D8);
        mPaintOuter.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaintOuter.setStrokeWidth(lineWidth);
	}

	@Override
	public void draw(Canvas canvas,ITarget target) {
		// Returning early leaves width and height at their previous values.
		if(canvas==null || target==null){
			return;
		}
		
		//画backGround
		canvas.drawColor(Color.parseColor("#CC000000"));
		
		Rect bounds = target.getBounds();
	
		//画热区
		Rect newRect = new Rect();
		// The hole keeps the target's full height but is narrowed by highLightHorizonPadding on
		// each side.
		newRect.set(bounds.left+highLightHorizonPadding, bounds.top, bounds.right-highLightHorizonPadding, bounds.bottom);
		canvas.drawRect(newRect,mPaintRect);

		//边框四角
		//1.左上角
		//横线
		int x = bounds.left+pinkHorizonPadding;
		// Top brackets sit pinkVerticalPadding above the target; at density 2 the top-left corner
		// is at (left+20, top-8) with arms 26 px long.
		int y = bounds.top-pinkVerticalPadding;
		canvas.drawLine(x, y, x+lineLength, y, mPaintOuter);
		//竖线
		canvas.drawLine(x, y-lineGap, x, y+lineLength-lineGap, mPaintOuter);
		//2.左下角
		//横线
		x = bounds.left+pinkHorizonPadding;
		y = bounds.bottom+pinkVerticalPadding;
		canvas.drawLine(x, y, x+lineLength, y, mPaintOuter);
		//竖线
		canvas.drawLine(x, y+lineGap, x, y-lineLength+lineGap, mPaintOuter);
		//3.右上角
		//横线
		x = bounds.right-pinkHorizonPadding;
		y = bounds.top-pinkVerticalPadding;
		canvas.drawLine(x, y, x-lineLength, y, mPaintOuter);
		//竖线
		canvas.drawLine(x, y-lineGap, x, y+lineLength-lineGap, mPaintOuter);
		//4.右下角
		//横线
		x = bounds.right-pinkHorizonPadding;
		y = bounds.bottom+pinkVerticalPadding;
		canvas.drawLine(x, y, x-lineLength, y, mPaintOuter);
		//竖线
		canvas.drawLine(x, y+lineGap, x, y-lineLength+lineGap, mPaintOuter);
		
		// Frame size between the bracket corners: a 200x100 target at density 2 gives 200-40 = 160
		// wide and 100+16 = 116 high.
		width = bounds.width() - pinkHorizonPadding*2;
		height = bounds.height() + pinkVerticalPadding*2;
	}
	
	private int dp2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
