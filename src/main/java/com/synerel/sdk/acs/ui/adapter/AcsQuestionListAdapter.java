/*
 * Feeds questions to the default popup select window, labelling each row with the question's
 * content whatever its position or recycled view.
 */
package com.synerel.sdk.acs.ui.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.customui.popselect.DefPopupSelectWindowAdapter;

/**
 * 客服问题列表，每行显示问题的文字
 */
public class AcsQuestionListAdapter extends DefPopupSelectWindowAdapter<AcsQuestionInfo> {

    public AcsQuestionListAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getName(AcsQuestionInfo data, int position, View convertView) {
        return data.content;
    }
}
