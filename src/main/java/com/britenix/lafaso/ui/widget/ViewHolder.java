package com.britenix.lafaso.ui.widget;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    /**
     * Try to add cached view by viewId in SparseArray. Use it in convertView of
     * BaseAdapter.getView method.
     */
    @SuppressWarnings("unchecked")
    public static <R extends View> R getView(View convertView,
            int viewId, Class<R> clz) {
        // convertView's tag is taken over for the cache. Any other object already stored as the
        // tag makes this cast fail.
        SparseArray<R> viewHolder = (SparseArray<R>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<R>(6);
            convertView.setTag(viewHolder);
        }

        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = convertView.findViewById(viewId);
            viewHolder.put(viewId, (R) childView);
        }
        // clz only fixes R. The cast is unchecked, so a wrong type fails at the caller's
        // assignment.
        return (R) childView;
    }
}
