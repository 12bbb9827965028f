/*
 * Contract for placing a showcase view: lay it out for a given target and shape, and attach it to
 * a parent.
 */
package com.britenix.lafaso.ui.widget.showcase.layout;

import com.britenix.lafaso.ui.widget.showcase.ShowCaseView;
import com.britenix.lafaso.ui.widget.showcase.shape.IShape;
import com.britenix.lafaso.ui.widget.showcase.target.ITarget;

public interface ILayoutController {

	void layout(ShowCaseView showCase,ITarget target,IShape shape);
	void addView(ShowCaseView showCase);
}
