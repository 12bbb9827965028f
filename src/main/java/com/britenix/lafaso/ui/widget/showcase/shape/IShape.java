/*
 * Contract for a highlight shape drawn around a target that also reports its drawn size.
 */
package com.britenix.lafaso.ui.widget.showcase.shape;

import android.graphics.Canvas;

import com.britenix.lafaso.ui.widget.showcase.target.ITarget;

public interface IShape {

	void draw(Canvas canvas,ITarget target);
	
	int getWidth();
	int getHeight();
}
