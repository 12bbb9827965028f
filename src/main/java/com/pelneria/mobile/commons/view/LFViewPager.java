/*
 * Decides, once per gesture, whether this pager may intercept touches for horizontal paging. The
 * first MOVE after DOWN classifies the gesture as vertical or horizontal. A horizontal gesture is
 * also blocked once NativeHtml5 reports a touch-down. Only gestures still allowed reach
 * ViewPager's own interception logic.
 */
package com.pelneria.mobile.commons.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelneria.mobile.html5.NativeHtml5;

public class LFViewPager extends ViewPager {
	private float mLastY = -1;
	private int executeFunctionFlag = 0;  //0:未定义  1:上下滑动页面  2:左右滑动页面  3:不能左右滑动
	
	public LFViewPager(Context context) {
		super(context);
	}

	public LFViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean res = true;
		int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;

		switch (actionMasked) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			executeFunctionFlag = 0;   //确定在ACTION_DOWN为未定义后再分别对ACTION_MOVE进行定义 
			// DOWN clears the NativeHtml5 touch-down state, so the check on later MOVE events sees
			// only this gesture.
			NativeHtml5.setHtml5OnTouchDownEnable(false); 	
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the first MOVE decides the type. For example, DOWN at y 100 and a first MOVE at
			// y 115 differ by 15, which exceeds 10, so the gesture is vertical. A small first MOVE
			// fixes the gesture as horizontal even if it later turns vertical.
			if(0 == executeFunctionFlag){
				if(Math.abs(ev.getRawY() - mLastY) > 10){    //上下滑动位移超过10个单位后确定为上下滑动页面
					executeFunctionFlag = 1;
				}else{
					executeFunctionFlag = 2;
				}
			}
			if(2 == executeFunctionFlag){
				if(NativeHtml5.isHtml5OnTouchDown()){            //当前有H5在响应事件，不能再左右滑动
					res = false;
					// Setting 3 keeps interception off for the rest of the gesture, even if
					// NativeHtml5 later stops reporting a touch-down.
					executeFunctionFlag = 3;
				}
			}else if (1 == executeFunctionFlag || 3 == executeFunctionFlag) {
				res = false;
			} 
			break;
		case MotionEvent.ACTION_UP:
		default:
			executeFunctionFlag = 0;   
		break;
		}
		if (res) {
			res = super.onInterceptTouchEvent(ev);
		}
		return res;
	}
}
