/*
 * Full-screen popup that lists red packets. show places it at the centre of the root view and sets
 * the title and brand tip, then setData rebuilds the packet rows with RedPackgetItemView. The
 * confirm button dismisses the popup, and the count line appears only for newly received packets.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.RedPacketInfo;

import java.util.List;

public class RedPackgetPopuWindow extends PopupWindow{
    private Context mContext;
    private View mRedPakcgetView;
    private TextView mRedPackageTitleTV;
    private TextView mRedPakcageCountTV;
    private TextView mRedPackageBrandTV;

    /**
     * The content view is inflated without a parent and sized to match the full width and height.
     * The window is focusable and accepts touches outside its content.
     */
    public RedPackgetPopuWindow(Context context) {
        super();
        mContext = context;

        mRedPakcgetView = LayoutInflater.from(mContext).inflate(R.layout.redpackget_popuwindow,null);

        setContentView(mRedPakcgetView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);

        mRedPackageTitleTV = (TextView)mRedPakcgetView.findViewById(R.id.redpkg_title);
        mRedPakcageCountTV = (TextView)mRedPakcgetView.findViewById(R.id.redpkg_success_count);
        mRedPackageBrandTV = (TextView)mRedPakcgetView.findViewById(R.id.redpkg_brand_use_tips);

        Button confrimButton = (Button)mRedPakcgetView.findViewById(R.id.redpkg_confrim_button);

        confrimButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dismiss();
           }
        });

        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

    }


    public void show(View rootView, boolean isNew, List<RedPacketInfo> myRedPacketList,String brandName){

        // showAtLocation runs only when the popup is not already showing, so calling show again on
        // an open popup just refreshes its content.
        if (!isShowing()){
            showAtLocation(rootView, Gravity.CENTER,0,0);
        }

        if (isNew){
            mRedPackageTitleTV.setText(mContext.getText(R.string.redpkg_get_success));
        }else {
            mRedPackageTitleTV.setText(mContext.getText(R.string.redpkg_get_detail));
        }

        mRedPackageBrandTV.setText(String.format(mContext.getString(R.string.redpkg_brand_tips),brandName));

        setData(isNew,myRedPacketList);

    }

    /**
     * Each call replaces the rows in the content layout with one row per packet. When isNew is
     * true, only the rows with status 100 are counted.
     */
    private void setData(boolean isNew,List<RedPacketInfo> myRedPacketList){

        LinearLayout redPackgetContentLayout = (LinearLayout)mRedPakcgetView.findViewById(R.id.redpkg_content_layout);
        redPackgetContentLayout.removeAllViews();
        int successCount = 0;
        for (RedPacketInfo redPacketInfo:myRedPacketList){

            // In the detail case each passed packet's status is overwritten with 100, which
            // changes the caller's objects. As a result every row is styled as enough and shows no
            // error.
            if (!isNew){
                redPacketInfo.status = 100;
            }

            RedPackgetItemView itemView = new RedPackgetItemView(mContext);
            itemView.setData(redPacketInfo);
            redPackgetContentLayout.addView(itemView);

            if (isNew && redPacketInfo.status == 100){
                successCount++;
            }

        }

        // The count is formatted into the redpkg_get_count resource. For example, three new
        // packets of which two have status 100 give a count of 2.
        if (isNew) {
            mRedPakcageCountTV.setVisibility(View.VISIBLE);
            mRedPakcageCountTV.setText(String.format(mContext.getString(R.string.redpkg_get_count),successCount));
        }else {
            mRedPakcageCountTV.setVisibility(View.GONE);
        }

    }

}
