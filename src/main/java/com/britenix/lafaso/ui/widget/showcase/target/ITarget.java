/*
 * Contract for a highlight target that supplies a point and a bounding rectangle.
 */
package com.britenix.lafaso.ui.widget.showcase.target;

import android.graphics.Point;
import android.graphics.Rect;

public interface ITarget {

	Point getPoint();
	Rect getBounds();
}
