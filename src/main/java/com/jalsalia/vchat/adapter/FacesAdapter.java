/*
 * Shows one page of face images from a shared array, at most 8 per page. page fixes how many cells
 * the page shows, while offset fixes the array index of its first image.
 */
package com.jalsalia.vchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalsalia.vchat.R;

/**
 * Function :表情adapter
 */
public class FacesAdapter extends BaseAdapter {
    private final Context context;
    private int[] faces;
    private int page;
    private int offset;

    public FacesAdapter(Context context, int[] faces, int page, int offset) {
        this.context = context;
        this.faces = faces;
        this.page = page;
        this.offset = offset;
    }

    @Override
    public int getCount() {
        // At most 8 faces per page
        int count = faces.length - page * 8;
        if(count >= 8) {
            count = 8;
        }
        return count;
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
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item_faces, null);
        ImageView img = (ImageView) view.findViewById(R.id.item_faces_iv);
        // Indices offset + 0 to offset + count - 1 must lie inside faces; with 20 faces, page 2
        // and offset 16, cells read entries 16 to 19.
        img.setImageResource(faces[offset + position]);
        return view;
    }

}
