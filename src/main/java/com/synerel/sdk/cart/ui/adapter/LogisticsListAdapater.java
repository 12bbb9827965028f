/*
 * Shows a list of TrackTask entries, one row each with time, remark and user. Create it with a
 * Context, which also fixes the inflater, then give it data with setList. The list view calls
 * getCount and getView, and getView reuses rows through a ViewHolder kept in the view's tag before
 * initViewHolder copies the entry's texts in.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.logistics.model.entity.TrackTask;

import java.util.List;

/**
 * 物流列表适配器
 * 订单跟踪列表
 */

public class LogisticsListAdapater extends BaseAdapter {

    /**
     * 物流跟踪数据
     */
    public List<TrackTask> list;

    public Context mContext;

    LayoutInflater inflater;

    /**
     * 设置物流跟踪数据
     */
    public void setList(List<TrackTask> list) {
        // Only swaps the reference; call notifyDataSetChanged afterwards to redraw a visible list.
        this.list = list;
    }

    public LogisticsListAdapater(Context ctx) {
        mContext = ctx;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // setList must have been given a non-null list before the adapter is attached, since
        // size() is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // First use of this row: inflate with no parent and cache the three text views so
            // later calls skip findViewById.
            convertView = inflater.inflate(R.layout.order_logistics_item, null);
            viewHolder.logisticsTrackRemark_TV = (TextView) convertView.findViewById(R.id.logistics_track_remark_tv);
            viewHolder.logisticsTrackTime_TV = (TextView) convertView.findViewById(R.id.logistics_track_time_tv);
            viewHolder.logisticsTrackUser_TV = (TextView) convertView.findViewById(R.id.logistics_track_user_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initViewHolder(convertView, viewHolder, position);
        return convertView;
    }

    /**
     * @param convertView
     * @param viewHolder
     * @param postion
     */
    protected void initViewHolder(View convertView, ViewHolder viewHolder,
                                  int postion) {
        // Guards the index: with three entries, position 3 writes nothing and the row keeps
        // whatever text it had.
        if (list.size() > postion) {
            TrackTask info = list.get(postion);
            viewHolder.logisticsTrackTime_TV.setText(info.time);
            viewHolder.logisticsTrackRemark_TV.setText(info.remark);
            viewHolder.logisticsTrackUser_TV.setText(info.user);
        }

    }

    public class ViewHolder {
        public TextView logisticsTrackTime_TV;

        public TextView logisticsTrackRemark_TV;

        public TextView logisticsTrackUser_TV;

        protected ViewHolder() {
        }
    }

}
