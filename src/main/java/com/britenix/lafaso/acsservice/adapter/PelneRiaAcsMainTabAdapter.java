/*
 * Shows each question sub-category as a list row with its content text. It inflates the
 * acs_list_child layout only when no recycled row is passed in, and reuses the row otherwise.
 */
package com.britenix.lafaso.acsservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.acs.model.entity.AcsQuestionSubCateInfo;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.britenix.lafaso.R;
import com.britenix.lafaso.session.ui.adapter.ArrayAdapter;

public class PelneRiaAcsMainTabAdapter extends ArrayAdapter<AcsQuestionSubCateInfo> {

    private final LayoutInflater mInflater;

    public PelneRiaAcsMainTabAdapter(Context context, int resourceId) {
        super(context, resourceId);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AcsQuestionSubCateInfo cate = getItem(position);

        if (convertView == null) {
            convertView = initView();
        }

        // The label is looked up through ViewHolderUtil on the row, new or recycled, and its text
        // is set on every call so a recycled row shows the current item.
        TextView labelText = ViewHolderUtil.get(convertView, R.id.acs_list_item_label_tv);
        labelText.setText(cate.content);


        return convertView;
    }


    private View initView() {

        return mInflater.inflate(R.layout.acs_list_child, null);
    }
}
