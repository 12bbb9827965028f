/*
 * Supplies views for an AdapterView from a list of AreaLevelItem entries, showing each item's name
 * in a text view sized so three fit across the display. setData replaces the list and the
 * highlighted item, then refreshes the views, and resetData clears both. Each text view carries
 * its item as a tag and sends clicks back to this adapter, which passes that item to the
 * registered OnSelectListener.
 */
package com.britenix.lafaso.warehouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.address.model.entity.AreaLevelItem;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.britenix.lafaso.R;

import java.util.List;

public class NewWareAdapter1 extends BaseAdapter implements OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<AreaLevelItem> mAreaLevelItems;
    /**
     * Compared by reference in getView, so it must be the same object as an entry in the list to
     * show as selected.
     */
    private AreaLevelItem mSelectedAreaLevelItem;

    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        public void onSelect(AreaLevelItem item);
    }

    public NewWareAdapter1(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<AreaLevelItem> data, AreaLevelItem areaLevelItem) {
        mAreaLevelItems = data;
        mSelectedAreaLevelItem = areaLevelItem;
        notifyDataSetChanged();
    }

    public void resetData() {
        setData(null, null);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getView is not asked for any position after resetData.
        return mAreaLevelItems == null ? 0 : mAreaLevelItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mAreaLevelItems == null ? null : mAreaLevelItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // This does not check for a null list, so it relies on getCount returning zero in that
        // case.
        AreaLevelItem item = mAreaLevelItems.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_ware_pop, null);
            holder.textView = (TextView) convertView.findViewById(R.id.item_name);

            // 手动设置宽度，每行显示3项
            int tw = (AndroidUtils.getDisplayWidth() - Utils.dip2px(mContext, 10.0F) * 4) / 3;
            // The width takes off four 10dp gaps, the two edges plus two between items, and splits
            // the rest in three; with a 1080px display at 3px per dp that is (1080 - 120) / 3 =
            // 320px.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.textView.getLayoutParams();
            // Inflating with a null parent can leave no layout params, so a fresh set is created
            // here before the width is applied.
            lp = lp == null ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT) : lp;
            lp.width = tw;
            holder.textView.setLayoutParams(lp);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(item.name);
        holder.textView.setSelected(item == mSelectedAreaLevelItem);
        holder.textView.setOnClickListener(this);
        // onClick reads this tag back to find which item was tapped.
        holder.textView.setTag(item);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        AreaLevelItem areaLevelItem = (AreaLevelItem) v.getTag();
        // With no listener set, taps are ignored.
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelect(areaLevelItem);
        }
    }

    static class ViewHolder {
        TextView textView;
    }
}
