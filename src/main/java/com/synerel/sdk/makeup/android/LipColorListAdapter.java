/*
 * Abstract list adapter that shows a row of lip colour swatches and tracks one selected position.
 * The constructor routes the list's item clicks to select, which records the position, reports it
 * through onSelected and redraws the rows. setColorList swaps in new colours and clears the
 * selection. Subclasses must implement onSelected and may override createView and bindView to
 * change the row layout or how a colour is drawn.
 */
package com.synerel.sdk.makeup.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.synerel.sdk.makeup.android.widget.ColorHListView;
import com.synerel.sdk.makeup.android.widget.LipColorItemView;
import com.synerel.sdk.makeup.lipstick.R;

/**
 * Lips color adapter.
 */
public abstract class LipColorListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private int[] mColors;

    /**
     * -1 means nothing is selected; setColorList resets it so an old index never points into a new
     * list.
     */
    private int mSelectedPos = -1;

    public LipColorListAdapter(ColorHListView lipColorLV) {
        mInflater = LayoutInflater.from(lipColorLV.getContext());
        lipColorLV.setOnItemClickListener(new ColorHListView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, long id) {
                select(position);
            }
        });
    }

    public void setColorList(int... colors) {
        mSelectedPos = -1;
        mColors = colors;
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return (mColors == null) ? 0 : mColors.length;
    }

    @Override
    public Object getItem(int position) {
        // The int is autoboxed to an Integer.
        return (mColors == null) ? null : mColors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VH vh;

        if (convertView == null) {
            convertView = createView(mInflater, position, parent);
            vh = new VH(convertView);
            convertView.setTag(vh);
        } else {
            // Recycled rows reuse the holder stored in the view tag, so findViewById runs once per
            // created row.
            vh = (VH) convertView.getTag();
        }

        // ORing with 0xFF000000 forces full alpha, so a stored 0x00C0392B is drawn as 0xFFC0392B;
        // onSelected in select gets the stored value without this change.
        bindView(position, vh, 0xFF000000 | mColors[position]);
        vh.colorItemView.changeSelect(mSelectedPos == position);

        return convertView;
    }

    protected View createView(LayoutInflater inflater, int position, ViewGroup parent) {
        return inflater.inflate(R.layout.sdk_makeup_lip_color_item, parent, false);
    }

    protected void bindView(int position, VH vh, int rgb) {
        vh.colorItemView.setCircleColor(rgb);
    }

    public void select(int pos) {
        // Out-of-range positions are ignored, and so is every position when the list is empty,
        // since getCount() - 1 is then -1.
        if (pos < 0 || pos > getCount() - 1) {
            return;
        }

        // Re-selecting the current position does nothing, so onSelected does not fire twice for
        // the same item.
        if (mSelectedPos != pos) {
            mSelectedPos = pos;
            onSelected(pos, mColors[pos]);
            notifyDataSetChanged();
        }
    }

    protected abstract void onSelected(int pos, int rgb);

    protected static class VH {
        public LipColorItemView colorItemView;

        public VH(View root) {
            colorItemView = (LipColorItemView) root.findViewById(R.id.vs_sdk_lip_color_item);
        }
    }
}
