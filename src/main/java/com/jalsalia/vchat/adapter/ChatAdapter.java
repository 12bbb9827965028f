/*
 * Turns a list of MessageBean into chat row views for a list, choosing the row class from each
 * message's numeric content type. getItemViewType parses the type, treating an empty one as 6, and
 * getView builds or recycles a row, then binds it to its position through initData or update. Type
 * 9 rows skip recycling and live in a static map keyed by position, which is cleared on
 * construction and on every notify call. Click events from bound rows are forwarded to the
 * listener given to setClickedListener.
 */
package com.jalsalia.vchat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.bean.MessageBean;
import com.jalsalia.vchat.callback.EvaluateCallback;
import com.jalsalia.vchat.callback.MsgClickedListener;
import com.jalsalia.vchat.widget.chatrow.BaseChatRow;
import com.jalsalia.vchat.widget.chatrow.EvaluateRow;
import com.jalsalia.vchat.widget.chatrow.MessageChatRow;
import com.jalsalia.vchat.widget.chatrow.OptionChatRow;
import com.jalsalia.vchat.widget.chatrow.PicChatRow;
import com.jalsalia.vchat.widget.chatrow.ProductInfoRow;
import com.jalsalia.vchat.widget.chatrow.ShowBoardRow;
import com.jalsalia.vchat.widget.chatrow.TextChatRow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fuction : 聊天信息adapter
 */
public class ChatAdapter extends BaseAdapter {
    /**
     * Besides building rows, this is compared with a cached show-board row's context, so rows
     * cached under another context are rebuilt rather than reused.
     */
    private Context context;
    private List<MessageBean> datas;
    private MsgClickedListener listener;
    private EvaluateCallback callback;

    /**
     * Handed to an OptionChatRow only when the row is constructed, so setTransferListener must be
     * called before type 10 rows are first built.
     */
    private OptionChatRow.ChooseListener transferListener;
    // Show-board rows are cached per position instead of being recycled
    public static Map<Integer, ShowBoardRow> showBoardRows = new HashMap<>();

    public ChatAdapter(Context context, List<MessageBean> datas, EvaluateCallback callback) {
        this.context = context;
        this.datas = datas;
        this.callback = callback;
        // Drops rows cached for an earlier list so a new adapter never shows them at the same
        // positions.
        showBoardRows.clear();
    }

    @Override
    public void notifyDataSetChanged() {
        // After a data change a position may hold a different message, so cached show-board rows
        // are dropped before the list redraws.
        showBoardRows.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        showBoardRows.clear();
        super.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read their message straight from datas by position, so no item object or id is
        // exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Covers types 0 to 10; the framework's recycler requires getItemViewType to stay below
        // this count.
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
        String contentType = datas.get(position).getContentType();
        // A null or empty type becomes 6, which getView renders as a MessageChatRow bound with
        // initData. Non-numeric text makes parseInt throw NumberFormatException.
        if(TextUtils.isEmpty(contentType)) {
            contentType = "6";
        }
        return Integer.parseInt(contentType);
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are not selectable at list level; clicks are handled inside each row through the
        // wrapper listener.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Going through getItemViewType applies the same empty-to-6 default, e.g. an empty type
        // yields "6".
        String contentType = String.valueOf(getItemViewType(position));
        if("9".equals(contentType)) {
            // A show-board row is reused only if it was built with this adapter's context, so
            // returning to a position gives back the same view and its state.
            ShowBoardRow cached = showBoardRows.get(position);
            if(cached != null && cached.getContext() == context) {
                convertView = showBoardRows.get(position);
            } else {
                convertView = new ShowBoardRow(context, R.layout.chat_item_showboard, datas);
                ((BaseChatRow)convertView).initData(position);
                showBoardRows.put(position, (ShowBoardRow) convertView);
            }
        } else {
            // The framework passes back only a view of the same type, so a recycled convertView
            // already matches the row class chosen below.
            if(convertView == null) {
                if ("0".equals(contentType)) {
                    convertView = new TextChatRow(context, R.layout.chat_item_send_msg, datas);
                } else if ("1".equals(contentType)) {
                    convertView = new PicChatRow(context, R.layout.chat_item_send_pic, datas);
                } else if ("3".equals(contentType)) {
                    convertView = new TextChatRow(context, R.layout.chat_item_receive_msg, datas);
                } else if ("4".equals(contentType)) {
                    convertView = new PicChatRow(context, R.layout.chat_item_receive_pic, datas);
                } else if ("5".equals(contentType) || "2".equals(contentType)) {
                    convertView = new EvaluateRow(context, R.layout.chat_item_receive_evaluate, datas, callback);
                } else if("7".equals(contentType)) {
                    convertView = new ProductInfoRow(context, R.layout.chat_item_send_product_info, datas);
                }else if("10".equals(contentType)){
                    convertView = new OptionChatRow(context, datas, transferListener);
                } else {
                    // Any other type, such as 6 or 8, falls back to a generic message row.
                    convertView = new MessageChatRow(context, R.layout.chat_item_message, datas);
                }
            }

            // Types 6 and 10 are bound without a click listener; all other types receive the
            // forwarding wrapper through update.
            if("6".equals(contentType) || "10".equals(contentType)) {
                ((BaseChatRow)convertView).initData(position);
            } else {
                ((BaseChatRow)convertView).update(position, new MsgClickedListener() {

                    @Override
                    public void onMessageClicked(int position) {
                        listener.onMessageClicked(position);
                    }

                    @Override
                    public void onMessageLongClicked(int position) {
                        listener.onMessageLongClicked(position);
                    }

                    @Override
                    public void onRetry(int position) {
                        listener.onRetry(position);
                    }
                });
            }
        }

        return convertView;
    }

    public void setClickedListener(MsgClickedListener listener) {
        this.listener = listener;
    }

    public void setTransferListener(OptionChatRow.ChooseListener listener){
        this.transferListener = listener;
    }
}
