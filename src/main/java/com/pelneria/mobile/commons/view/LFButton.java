/*
 * Keeps a button from showing a pressed state just because its parent is pressed, on Android 4.0.3
 * and older.
 */
package com.pelneria.mobile.commons.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class LFButton extends Button{

	public LFButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LFButton(Context context, AttributeSet attrs) {	
		super(context, attrs);
	}

	public LFButton(Context context) {
		super(context);	
	}
	
	/**
	 * 在Android 4.0.3及以下版本，父控件处于按下状态时不让Button跟随进入按下状态
	 */
	@Override
    public void setPressed(boolean pressed) { 
        // A press is dropped only when all three checks hold: the old platform version, a request
        // to press, and a parent View that is already pressed. A release (false) always reaches
        // super, so the button can never stay stuck pressed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1  
                   && pressed && getParent() instanceof View && ((View) getParent()).isPressed()) {  
               return;  
           }  
           super.setPressed(pressed);  
    } 
}
