/*
 * Text message row that shows the message in item_message and reports long presses with the row's
 * position to the listener set by update, vibrating the device.
 */
package com.jalsalia.vchat.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.bean.MessageBean;
import com.jalsalia.vchat.utils.VibraUtils;

import java.util.List;

public class TextChatRow extends BaseChatRow implements View.OnLongClickListener {

    private TextView itemMessage;

    public TextChatRow(Context context, int resource, List<MessageBean> datas) {
        super(context, resource, datas);
        // Runs after the super constructor has found itemMessage through findView.
        initListener();
    }

    @Override
    protected void findView() {
        itemMessage = (TextView) findViewById(R.id.item_message);
    }

    @Override
    public void initData(int position) {
        this.position = position;
        MessageBean bean = datas.get(position);
        String message = bean.getMsg();
        itemMessage.setText(message);
    }

    private void initListener() {
        itemMessage.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onMessageLongClicked(position);
        VibraUtils.vibra(context);
        // Returning true consumes the long press so no click is delivered afterward.
        return true;
    }

}
