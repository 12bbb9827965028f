/*
 * Turns a flat list into rows of numColumns cells for a ListView. getCount rounds the item count
 * up to whole rows, and getView fills one horizontal LinearLayout per row, asking the callback for
 * each real cell and padding the last row with invisible placeholder views tagged EMPTY_CELL.
 * Recycled row layouts are reused cell by cell, so a placeholder is never handed to the callback
 * as a view to convert. changeData swaps the list and asks the list view to lay out again.
 */
package com.pelneria.mobile.commons.lfwidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Lays a list out as a grid inside a list view: each list row is a horizontal row of numColumns
 * cells, whose views the callback makes.
 */
public class GridViewAdapter extends BaseAdapter {

	public interface IGridViewCallback {
		View getGridItemView(int position, View convertView, ViewGroup parent, LinearLayout rowLayout, Object item);
	}

	private final Context context;
	private final int numColumns;
	private final int horizontalSpacing;
	private final int verticalSpacing;
	private final IGridViewCallback callback;
	private ArrayList<?> data = new ArrayList<Object>();
	/** Marks the empty cells that fill up a last row. */
	private static final Object EMPTY_CELL = new Object();

	public GridViewAdapter(Context context, int numColumns, int horizontalSpacing, int verticalSpacing,
			IGridViewCallback callback) {
		this.context = context;
		// At least one column, so the division in getCount and the position arithmetic in getView
		// never divide by zero.
		this.numColumns = Math.max(1, numColumns);
		this.horizontalSpacing = horizontalSpacing;
		this.verticalSpacing = verticalSpacing;
		this.callback = callback;
	}

	public void changeData(ArrayList<String> items) {
		// Null becomes an empty list, so getCount returns 0 instead of failing.
		data = items == null ? new ArrayList<Object>() : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, the last with one real
		// cell and two placeholders.
		return (data.size() + numColumns - 1) / numColumns;
	}

	@Override
	public Object getItem(int row) {
		// The row index, not a data item; cells get their items through the callback instead.
		return row;
	}

	@Override
	public long getItemId(int row) {
		return row;
	}

	@Override
	public View getView(int row, View convertView, ViewGroup parent) {
		LinearLayout rowLayout;
		if (convertView instanceof LinearLayout) {
			rowLayout = (LinearLayout) convertView;
		} else {
			rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Half the spacing above and below each row, so two neighbouring rows end up
			// verticalSpacing apart.
			rowLayout.setPadding(0, verticalSpacing / 2, 0, verticalSpacing / 2);
		}
		for (int col = 0; col < numColumns; col++) {
			// Row 2, column 1 with 3 columns gives position 7.
			int position = row * numColumns + col;
			View old = col < rowLayout.getChildCount() ? rowLayout.getChildAt(col) : null;
			View cell;
			if (position < data.size()) {
				// A placeholder is a bare View the callback did not make, so it is passed as null
				// rather than for reuse.
				cell = callback.getGridItemView(position, old != null && old.getTag() == EMPTY_CELL ? null : old, parent,
						rowLayout, data.get(position));
				cell.setVisibility(View.VISIBLE);
			} else {
				// The view already in this column is kept, hidden, so the row keeps its equal
				// column widths.
				if (old != null) {
					cell = old;
				} else {
					cell = new View(context);
					cell.setTag(EMPTY_CELL);
				}
				cell.setVisibility(View.INVISIBLE);
			}
			// The child is swapped only when the cell is a different view; a reused cell keeps its
			// place and layout params.
			if (cell != old) {
				if (old != null) {
					rowLayout.removeViewAt(col);
				}
				// A view still attached to another parent must be detached first, or addView
				// throws.
				if (cell.getParent() instanceof ViewGroup) {
					((ViewGroup) cell.getParent()).removeView(cell);
				}
				// Width 0 with weight 1 gives every column an equal share of the row width.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				// No outer margin on the first and last column; between two cells the two halves
				// add up to horizontalSpacing.
				lp.setMargins(col == 0 ? 0 : horizontalSpacing / 2, 0, col == numColumns - 1 ? 0 : horizontalSpacing / 2, 0);
				rowLayout.addView(cell, col, lp);
			}
		}
		return rowLayout;
	}
}
