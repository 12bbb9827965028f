/*
 * Listener contract for an indicator attached to a ViewFlow: it receives scroll offsets and
 * view-switch events.
 */
package com.britenix.lafaso.ui;

import com.britenix.lafaso.ui.widget.ViewFlow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	public abstract void onScrolled(int h, int v, int oldh, int oldv);

	public abstract void setViewFlow(ViewFlow view);

}
