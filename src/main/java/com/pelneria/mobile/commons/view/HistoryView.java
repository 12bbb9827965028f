/*
 * Custom view that draws a title and then the history strings as rectangular blocks that flow left
 * to right and wrap to new rows. It reports which block was tapped. onDraw both paints and lays
 * out, rebuilding mCustomPath with each block's rect. onMeasure and onTouchEvent read those rects,
 * so hit testing and the wrapped height reflect the most recent draw. A pressed block is drawn
 * filled while the finger stays inside it, and lifting inside it calls the listener with the rect
 * and text.
 */
package com.pelneria.mobile.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelneria.mobile.commons.log.LFLog;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 
 * define history view
 * support auto wrap
 *
 */
public class HistoryView extends View {
	
	private Context mContext;
	
	private int width;
	
	private int height;
	
	/**
	 * Block rects and texts from the last onDraw, in item order; empty until the first draw with
	 * items.
	 */
	private LinkedList<CustomPath> mCustomPath = new LinkedList<CustomPath>();
	
	/**
	 * True from a down on a block until the finger leaves it or lifts; together with
	 * mCurrentContent it selects the block drawn filled.
	 */
	private boolean IsClickAble = false;
	
	private Paint mPaint;
	
	private float mXpoint;
	
	private float mYpoint;
	
	/**
	 * Rect of the block under the last down, or null after the finger moved out of it; an up
	 * inside it triggers the listener.
	 */
	private Rect mClickRect;
	
	private String mCurrentContent;
	
	private HistoryClickListener mHistoryClickListener;
	
	private ArrayList<String> mHistoryItems = new ArrayList<String>();
	
	/**
	 * Pixel spacing inside and between blocks and below the title; the XML attribute overrides
	 * this default.
	 */
	private int mPadding = 20;
	
	private int mStrokeWidth = 2;
	
	private float mTextSize = 30;
	
	private int mBlockColor = 0xffcacaca;
	
	private int mTitleColor = 0xff8c8c8c;
	
	/**
	 * Text height of the first item, used for every block so each row has one height.
	 */
	private int mBlockHeight = 0;

	public HistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mCustomPath.clear();
		// Defaults match the field initializers; getDimension returns pixels, and the array is
		// recycled once read.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HistoryView);
		mBlockColor = typedArray.getColor(R.styleable.HistoryView_blockColor, 0xffcacaca);
		mTitleColor = typedArray.getColor(R.styleable.HistoryView_titleColor, 0xff8c8c8c);
		mTextSize = typedArray.getDimension(R.styleable.HistoryView_textSize, 30);
		mPadding = (int) typedArray.getDimension(R.styleable.HistoryView_padding, 20);
		mStrokeWidth = (int) typedArray.getDimension(R.styleable.HistoryView_strokeWidth, 2);
		LFLog.log("qiang", mTextSize + "//" + mPadding + "//" + mStrokeWidth);
		InitPaint();
		typedArray.recycle();
	}
	
	private void InitPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(mTextSize);
	}
	
	/**
	 * Copies the list; no redraw or layout is requested here.
	 */
	public void setData(ArrayList<String> items){
		mHistoryItems.clear();
		mHistoryItems.addAll(items);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without an EXACTLY width, the value from the previous measure, or 0 at first, is kept.
		if (MeasureSpec.EXACTLY == MeasureSpec.getMode(widthMeasureSpec)) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		// An EXACTLY spec gives the height. Otherwise it comes from block rects laid out in the
		// last onDraw, so it lags one draw behind and is 0 before any draw.
		if (MeasureSpec.EXACTLY == MeasureSpec.getMode(heightMeasureSpec)) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (mCustomPath.size() != 0) {
			height = mCustomPath.getLast().mRect.bottom + mPadding;
		}
		LFLog.log("qiang", "onMeasure---------------------/" + width + "/" + height);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		LFLog.log("qiang", "onDraw---------------------");
		// With no items nothing is drawn, not even the background or title, and the previous block
		// list is left as it was.
		if (mHistoryItems.size() == 0) {
			return;
		}
		Rect rect;
		Rect rTitlet;
		canvas.drawColor(0xfff6f6f6);
		int left = mPadding;  // block content
		int top = mPadding;  // list title & block content
		rect = new Rect();
		final Rect tRect = new Rect();
		mPaint.setColor(mTitleColor);
		mPaint.setStyle(Paint.Style.FILL);
		// The title is drawn 1.17 times the item text size, with its baseline half a padding above
		// top minus ascent; rows start one padding below its text bounds.
		mPaint.setTextSize((float) (mTextSize * 1.17));  // title text size
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		String reContent = mContext.getString(R.string.search_near);
		mPaint.getTextBounds(reContent, 0, reContent.length(), tRect);
		drawTitle(reContent, canvas, left, (int)(top - fm.ascent) - mPadding/2, mPaint);
		top += tRect.height() + mPadding;
		// Rebuilt on every draw, which is how touch hit testing learns the new block positions.
		mCustomPath.clear();
		mPaint.setTextSize(mTextSize);
		fm = mPaint.getFontMetrics();
		for (int i = 0; i < mHistoryItems.size(); i++) {
			CustomPath cp = new CustomPath();
			final String content = mHistoryItems.get(i);
			mPaint.getTextBounds(content, 0, content.length(), rect);
			rTitlet = new Rect();
			mPaint.setColor(mBlockColor);
			// Matching is by text, so equal items are highlighted together while one of them is
			// pressed.
			if (IsClickAble && mCurrentContent != null && mCurrentContent.equals(content)) {
				mPaint.setStyle(Paint.Style.FILL);
			} else {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setAlpha(255);
			}
			mPaint.setStrokeWidth(mStrokeWidth);
			if (0 == i) {
				mBlockHeight = rect.height();
			}
			rTitlet.left = left;
			rTitlet.top = top;
			// Example: padding 20 and text 100 px wide give a block 140 px wide; the next block
			// starts 10 px after its right edge.
			rTitlet.right = rTitlet.left + rect.width() + mPadding * 2;
			rTitlet.bottom = rTitlet.top + mBlockHeight + mPadding * 2;
			cp.setRect(rTitlet);
			cp.setContent(content);
			cp.toString();
			mCustomPath.add(i, cp);
			// If the block plus one padding passes the view's width, it moves to the start of a
			// new row one padding below; this check runs once per item.
			if (mCustomPath.getLast().getRect().right + mPadding > getWidth()) {
				left = mPadding;
	            top = mCustomPath.getLast().getRect().bottom + mPadding;
	            rTitlet.left = left;
				rTitlet.top = rTitlet.bottom + mPadding;
				rTitlet.right = rTitlet.left + rect.width() + mPadding * 2;
				rTitlet.bottom = rTitlet.top + mBlockHeight + mPadding * 2;
				cp.setRect(rTitlet);
	        }
			canvas.drawRect(rTitlet, mPaint);
			mPaint.setColor(0xff474747);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setStrokeWidth(0);
			// Centers the text horizontally in the block and puts the baseline one padding plus
			// the ascent below the row top, both nudged by the stroke width.
			canvas.drawText(content, 
					rTitlet.left + (rTitlet.right - rTitlet.left - rect.width()) / 2 - mStrokeWidth, 
					top + mPadding - fm.ascent - mStrokeWidth * 2, mPaint);
			// The next block on the same row starts half a padding after this one.
			left = rTitlet.right + mPadding / 2;
		}
	}
	
	private void drawTitle(String reTitle, Canvas canvas, int XPos, int YPos, Paint mPaint) {
		canvas.drawText(reTitle, XPos, YPos, mPaint);
	}

	/**
	 * Always returns true, so the view receives the whole gesture after ACTION_DOWN, even when the
	 * down hits no block.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		CustomPath cp;
		switch(action){
		case MotionEvent.ACTION_DOWN:
			mXpoint = event.getX();
			mYpoint = event.getY();
			Iterator<CustomPath> iterator = mCustomPath.iterator();
			while (iterator.hasNext()) {
				cp = iterator.next();
				// The first block containing the point wins; the pressed state is set and a redraw
				// shows it filled.
				if (cp.getRect().contains((int)mXpoint, (int)mYpoint)) {
					IsClickAble = true;
					Log.e("qiang", "ACTION_DOWN");
					mCurrentContent = cp.getContent();
					mClickRect = cp.getRect();
					invalidate();
					break;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Any up ends the press, but the listener runs only if the finger is still inside the
			// pressed block; setHistoryClickListener must have been called before such a tap.
			IsClickAble = false;
			Log.e("qiang", "ACTION_UP");
			if (mClickRect != null && mClickRect.contains((int)x, (int)y)) {
				Log.e("qiang", "ACTION_UP[X:" + x + ", " + y + "]");
				Log.e("qiang", "ACTION_UP/" + mCurrentContent + "/[" + mClickRect.left + ", " + mClickRect.top + ", " + mClickRect.right + ", " + mClickRect.bottom + "]");
				mHistoryClickListener.onClick(mClickRect, mCurrentContent);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Leaving the block cancels the tap, because clearing mClickRect stops the up from
			// firing.
			if (mClickRect != null && !mClickRect.contains((int)x, (int)y)) {
				Log.e("qiang", "ACTION_MOVE");
				IsClickAble = false;
				mClickRect = null;
				invalidate();
			}
			break;
		default:
			break;
		}
		return true;
	}

	public interface HistoryClickListener{
	    void onClick(Rect rect, String content);
	}

	public void setHistoryClickListener(HistoryClickListener listener){
        mHistoryClickListener = listener;
    }
	
	/**
	 * One drawn block: its rect from the last layout and its text.
	 */
	private class CustomPath{
		private Rect mRect;
		private String mContent;

		public void setRect(Rect rect){
			mRect = rect;
		}
		
		public void setContent(String content){
			mContent = content;
		}
		
		public Rect getRect(){
			return mRect;
		}
		
		public String getContent(){
			return mContent;
		}
	}
}
