/*
 * Callback contract told when a showcase view has been displayed and when it has been dismissed.
 */
package com.britenix.lafaso.ui.widget.showcase.listener;

import com.britenix.lafaso.ui.widget.showcase.ShowCaseView;

public interface ShowCaseListener {
	
	/**
	 * ShowCase已经打开
	 * 
	 * @param showCase
	 */
	void onShowCaseDisplayed(ShowCaseView showCase);

	
	/**
	 * ShowCase已经隐藏
	 * 
	 * @param showCase
	 */
	void onShowCaseDismissed(ShowCaseView showCase);
}
