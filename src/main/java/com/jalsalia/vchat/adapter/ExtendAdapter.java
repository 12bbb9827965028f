/*
 * Shows the chat extension panel entries, pairing a string resource id and a drawable id stored at
 * the same index. The count comes from the names array, and each call to getView inflates a new
 * item view.
 */
package com.jalsalia.vchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.vchat.R;

/**
 * Function :聊天底部扩展栏adapter
 */
public class ExtendAdapter extends BaseAdapter {
    private Context context;
    /**
     * Parallel to functionIcons, which needs at least as many entries as this array.
     */
    private final int[] functionNames;
    private final int[] functionIcons;


    public ExtendAdapter(Context context, int[] functionNames, int[] functionIcons) {
        this.context = context;
        this.functionNames = functionNames;
        this.functionIcons = functionIcons;
    }

    @Override
    public int getCount() {
        return functionNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh item view.
        View v = View.inflate(context, R.layout.chat_item_extend, null);
        ImageView iv = (ImageView) v.findViewById(R.id.item_extend_iv);
        TextView tv = (TextView) v.findViewById(R.id.item_extend_tv);
        iv.setImageResource(functionIcons[position]);
        // Names are resource ids resolved through the context.
        String fn = context.getString(functionNames[position]);
        tv.setText(fn);
        return v;
    }
}
