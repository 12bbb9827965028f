/*
 * Lip colour adapter that inflates the v2 swatch row and, besides filling the circle, sets the
 * selected stroke to the swatch's colour.
 */
package com.synerel.sdk.makeup.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.makeup.android.widget.ColorHListView;
import com.synerel.sdk.makeup.lipstick.R;

/**
 * 口红颜色列表adapter
 */
abstract class NewLipColorListAdapter extends LipColorListAdapter {

    public NewLipColorListAdapter(ColorHListView lipColorLV) {
        super(lipColorLV);
    }

    @Override
    protected View createView(LayoutInflater inflater, int position, ViewGroup parent) {
        return inflater.inflate(R.layout.sdk_makeup_lip_color_item_v2, parent, false);
    }

    @Override
    protected void bindView(int position, VH vh, int rgb) {
        super.bindView(position, vh, rgb);
        // rgb already has full alpha from getView, so the stroke matches the circle exactly.
        vh.colorItemView.setSelectedStrokeColor(rgb);
    }
}
