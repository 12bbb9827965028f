/*
 * Plain message row that reuses the inherited timestamp TextView as the message body, writing it
 * in initData after update has set the time label. A message containing the contact-service string
 * becomes clickable at that text without HTML parsing; other messages are rendered as HTML.
 */
package com.jalsalia.vchat.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.bean.MessageBean;
import com.jalsalia.vchat.callback.MsgClickedListener;

import java.util.List;

public class MessageChatRow extends BaseChatRow {

    public MessageChatRow(Context context, int resource, List<MessageBean> datas) {
        super(context, resource, datas);
    }

    /**
     * No extra views: the text goes into the inherited itemTimestamp.
     */
    @Override
    protected void findView() {

    }

    @Override
    public void initData(final int position) {
        MessageBean bean = datas.get(position);
        String msg = bean.getMsg();

        // The link covers the first occurrence of the contact string in the message. A 4-character
        // string found at index 5 gives a span from 5 to 9, wherever in the message it
        // actually occurs.
        if (msg.indexOf(context.getString(R.string.chat_contact_cs)) != -1) {
            SpannableString str = new SpannableString(msg);
            str.setSpan(new ClickableSpan() {

                // Taps go to the hosting Context, which must implement MsgClickedListener or the
                // cast throws ClassCastException.
                @Override
                public void onClick(View widget) {
                    ((MsgClickedListener) context).onMessageClicked(position);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super keeps the default link styling before the color is forced to blue.
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                }
            }, msg.indexOf(context.getString(R.string.chat_contact_cs)), msg.indexOf(context.getString(R.string.chat_contact_cs)) + context.getString(R.string.chat_contact_cs).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            itemTimestamp.setMovementMethod(LinkMovementMethod.getInstance());
            itemTimestamp.setText(str, TextView.BufferType.SPANNABLE);
        }else {
            itemTimestamp.setText(Html.fromHtml(msg));
        }
    }
}
