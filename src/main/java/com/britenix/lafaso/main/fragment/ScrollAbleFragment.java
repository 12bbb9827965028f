/*
 * Declares an abstract base that joins the wrapper fragment base with the scrollable-container
 * contract, adding no members.
 */
package com.britenix.lafaso.main.fragment;

import com.britenix.lafaso.sdkwrapper.BaseFragmentWrapper;
import com.britenix.lafaso.ui.widget.ScrollableHelper;

public abstract class ScrollAbleFragment extends BaseFragmentWrapper implements ScrollableHelper.ScrollableContainer {
}
