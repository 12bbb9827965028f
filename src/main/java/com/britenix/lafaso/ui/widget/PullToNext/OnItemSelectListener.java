/*
 * Callback invoked with the index and view of the selected item.
 */
package com.britenix.lafaso.ui.widget.PullToNext;

import android.view.View;

/**
 * 当前元素被选中触发的回调函数
 */
public interface OnItemSelectListener {

	void onSelectItem(int index, View SelectedItem);
}
