/*
 * Row showing one board image; it hides the title container when views are found and, in initData,
 * repeats the base class's 15-minute time-label rule before loading the picture URL without cache.
 */
package com.jalsalia.vchat.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.seakun.photopicker.utils.GlideImageLoader;
import com.jalsalia.vchat.R;
import com.jalsalia.vchat.bean.MessageBean;
import com.jalsalia.vchat.utils.Constant;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class ShowBoardRow extends BaseChatRow {

    private ImageView itemPic;

    public ShowBoardRow(Context context, int resource, List<MessageBean> datas) {
        super(context, resource, datas);
    }

    @Override
    protected void findView() {
        itemPic = (ImageView) findViewById(R.id.item_pic);

        // Starts hidden; initData decides visibility on each binding.
        titleContainer.setVisibility(GONE);
    }

    @Override
    public void initData(int position) {
        this.position = position;
        try {

            Date preTime = null;
            // Position 0 or an empty previous send time shows the label. Example: messages at
            // 09:00:00 and 09:20:00 are 1200000 ms apart, above 900000, so the label shows.
            if (position > 0 && !TextUtils.isEmpty(datas.get(position - 1).getSendTime())) {
                MessageBean bean = datas.get(position - 1);
                preTime = Constant.TIME_FORMAT.parse(bean.getSendTime());
            }

            MessageBean bean = datas.get(position);
            // If either time fails to parse, the time label is hidden.
            Date currTime = Constant.TIME_FORMAT.parse(bean.getSendTime());
            if (preTime == null || (preTime != null && currTime != null && currTime.getTime() - preTime.getTime() > 15 * 60 * 1000)) {
                String timeStamp = Constant.TIMELABEL_FORMAT.format(currTime);
                itemTimestamp.setText(timeStamp);
                titleContainer.setVisibility(VISIBLE);
            } else {
                titleContainer.setVisibility(GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            titleContainer.setVisibility(GONE);
        }
        // Outside the try, so the image loads even when a send time fails to parse.
        GlideImageLoader.loadNoCache(context, datas.get(position).getPicUrl(), itemPic, Integer.MIN_VALUE,
                (int) context.getResources().getDimension(R.dimen.chat_showboard_max_size));
    }
}
