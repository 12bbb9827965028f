/*
 * Binds browsing-history entries to list rows and lets the user delete single entries in edit mode
 * with a two-step confirmation. setEditStatus toggles edit mode. In edit mode each row shows a
 * delete icon. Tapping it switches to the confirm icon, shows the confirm area and stores that
 * row's position in delPos, and the next rebind keeps only that row in the confirm state. Pressing
 * confirm deletes the entry from the database by its id and from the list at delPos, then rebinds.
 */
package com.pelneria.mobile.viewhistory;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.viewhistory.db.ViewHistoryBean;
import com.pelneria.mobile.viewhistory.db.ViewHistoryDBManager;
import com.britenix.lafaso.R;

import java.util.List;

/**
 * 
 * 浏览历史 数据适配
 */

public class ViewHistoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Toggled through setEditStatus and read on every bind to show or hide the delete controls.
     */
    public boolean isEditStatus = false;
    private Drawable drawableitem;
    private Drawable drawableitemconfirm;
    /**
     * Position of the one row awaiting delete confirmation, or -1 when no row is.
     */
    private int delPos = -1;
    /**
     * The caller's list itself, not a copy, so deletions here also change the caller's data.
     */
    private List<ViewHistoryBean> list;
    
    public ViewHistoryAdapter(Context mcontext, List<ViewHistoryBean> chlist) {
        this.context = mcontext;
        this.list = chlist;
        drawableitem = context.getResources().getDrawable(R.drawable.delete_item);
        drawableitemconfirm = context.getResources().getDrawable(R.drawable.delete_item_confirm);
    }
    
    /**
     * Flips edit mode and returns the new state, true when edit mode is now on.
     */
    public boolean setEditStatus(){
        isEditStatus = !isEditStatus;
        return isEditStatus;
    }
    

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is treated like no view and inflated again.
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.viewhistory_item, null,
                    false);
            holder = new ViewHolder();
            holder.btntype = (ImageView) convertView.findViewById(R.id.plist_item_image_btntype);
            holder.img = (ImageView) convertView.findViewById(R.id.plist_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.plist_item_name);
            holder.lfprice = (TextView) convertView.findViewById(R.id.plist_item_lfprice);
            holder.marketprice = (TextView) convertView.findViewById(R.id.plist_item_marketprice);
            holder.commonts = (TextView) convertView.findViewById(R.id.plist_item_commensnum);
            holder.ratingbar = (RatingBar) convertView.findViewById(R.id.plist_item_star);
            holder.deleteIcon  = (ImageView) convertView.findViewById(R.id.deleteitem);
            holder.deletearea = (LinearLayout) convertView.findViewById(R.id.deletearea);

            holder.deleteIcon.setImageDrawable(drawableitem);
            // Final references to this row view's icon and area, which stay with the view through
            // recycling, so one listener per view is enough.
            final ImageView delIcon = holder.deleteIcon;
            final LinearLayout area = holder.deletearea;
            holder.deleteIcon.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Compares drawable identity: a tap while the normal icon shows starts
                    // confirmation, and a tap while the confirm icon shows cancels it without
                    // rebinding.
                    if (delIcon.getDrawable() == drawableitem) {
                        delIcon.setImageDrawable(drawableitemconfirm);
                        area.setVisibility(View.VISIBLE);
                        // Reads the position that the latest bind stored in the icon's tag, so a
                        // recycled view reports its current row.
                        Integer curItemPos = (Integer) v.getTag();
                        delPos = curItemPos;
                        // Rebinding resets any other row that was in the confirm state, because
                        // only the row at delPos keeps it.
                        notifyDataSetChanged();
                    } else {
                        delIcon.setImageDrawable(drawableitem);
                        area.setVisibility(View.INVISIBLE);
                        delPos = -1;
                    }
                }
            });
            holder.deletearea = (LinearLayout) convertView.findViewById(R.id.deletearea);
            holder.delconfirm = (Button) convertView.findViewById(R.id.confirm_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Must be set on every bind, because the delete icon's click handler reads the position
        // from this tag.
        holder.deleteIcon.setTag(position);
        final ViewHistoryBean bean = list.get(position);
        if (bean != null) {
            holder.name.setText(bean.name);
            // The star text is parsed as a float: "4.5" gives 4.5 stars, and an empty string gives
            // 0.
            if(!bean.star.isEmpty()){
                holder.ratingbar.setRating(Float.parseFloat(bean.star));
            } else {
                holder.ratingbar.setRating(0);
            }
            // When salePrice is not empty, this text is replaced below by the version with the ￥
            // prefix.
            holder.lfprice.setText(TextUtils.isEmpty(bean.salePrice) ? "" : Tools.moneyFormat(Double.parseDouble(bean.salePrice)));
            // An evaluation of "-1" shows 0 comments; any other value is shown as it stands.
            holder.commonts.setText("-1".equals(bean.evaluation) ? "0" : bean.evaluation);
            // Paint flags strike through the market price and keep it anti-aliased.
            holder.marketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG); // 中间画线
            if (!TextUtils.isEmpty(bean.marketPrice)) {
                holder.marketprice.setText("￥" + Tools.moneyFormat(Double.parseDouble(bean.marketPrice)));
            } else {
                holder.marketprice.setText("");
            }
            if (!TextUtils.isEmpty(bean.salePrice)) {
                holder.lfprice.setText("￥" + Tools.moneyFormat(Double.parseDouble(bean.salePrice)));
            }
            LoadImageUtils.attachImage(holder.img, bean.url);
            // Set again on each bind so the listener captures the bean now at this position. Only
            // the row at delPos shows its confirm area, so bean.id and delPos refer to the same
            // entry when this is pressed.
            holder.delconfirm.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    ViewHistoryDBManager.getInstance(context).deleteByPid(bean.id);
                    list.remove(delPos);
                    delPos = -1;
                    notifyDataSetChanged();
                }
            });
        }
        
        // Confirm state follows delPos, not the recycled view, so a view reused for another
        // position shows the normal icon again.
        if (isEditStatus) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            if (delPos == position) {
                holder.deleteIcon.setImageDrawable(drawableitemconfirm);
                holder.deletearea.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setImageDrawable(drawableitem);
                holder.deletearea.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.deletearea.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }

    /**
     * Caches each row's child views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView btntype;
        ImageView img;
        ImageView deleteIcon;
        TextView name;
        TextView lfprice;
        TextView marketprice;
        TextView commonts;
        RatingBar ratingbar;
        Button delconfirm;
        LinearLayout deletearea;
    }

}
