/*
 * Feeds question sub-categories to the default popup select window, labelling each row with the
 * entry's content whatever its position or recycled view.
 */
package com.synerel.sdk.acs.ui.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.acs.model.entity.AcsQuestionSubCateInfo;
import com.synerel.sdk.customui.popselect.DefPopupSelectWindowAdapter;

/**
 * 客服首页的问题子分类列表，每行显示分类名称
 */
public class AcsMainListAdapter extends DefPopupSelectWindowAdapter<AcsQuestionSubCateInfo> {

    public AcsMainListAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getName(AcsQuestionSubCateInfo data, int position, View convertView) {
        return data.content;
    }
}
