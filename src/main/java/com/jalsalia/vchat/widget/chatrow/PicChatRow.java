/*
 * Image message row: shows a built-in emoji drawable when the message text maps to one, otherwise
 * the picture URL, and forwards taps and long presses with the row's position to the listener set
 * by update.
 */
package com.jalsalia.vchat.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.seakun.photopicker.utils.GlideImageLoader;
import com.jalsalia.vchat.R;
import com.jalsalia.vchat.bean.MessageBean;
import com.jalsalia.vchat.helper.MsgConvertHelper;
import com.jalsalia.vchat.utils.VibraUtils;

import java.util.List;

public class PicChatRow extends BaseChatRow implements View.OnClickListener,
        View.OnLongClickListener {

    private ImageView itemPic;

    public PicChatRow(Context context, int resource, List<MessageBean> datas) {
        super(context, resource, datas);
        // Runs after findView has set itemPic inside the super constructor.
        initListener();
    }

    @Override
    protected void findView() {
        itemPic = (ImageView) findViewById(R.id.item_pic);
    }

    @Override
    public void initData(int position) {
        this.position = position;
        MessageBean bean = datas.get(position);
        int resId = MsgConvertHelper.getEmojiResourceId(bean.getMsg());
        // getEmojiResourceId returns -1 when no emoji matches; emojis load at the minimum size,
        // pictures at the maximum.
        if (resId != -1) {
            GlideImageLoader.load(context,resId,itemPic,(int)context.getResources().getDimension(R.dimen.chat_pic_min_size),
                    (int)context.getResources().getDimension(R.dimen.chat_pic_min_size));
        }else {
            GlideImageLoader.load(context,bean.getPicUrl(),itemPic,(int)context.getResources().getDimension(R.dimen.chat_pic_max_size),
                    (int)context.getResources().getDimension(R.dimen.chat_pic_max_size));
        }
    }

    private void initListener() {
        itemPic.setOnClickListener(this);
        itemPic.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onMessageClicked(position);
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onMessageLongClicked(position);

        VibraUtils.vibra(context);

        // Returning true consumes the long press so no click follows.
        return true;
    }
}
