/*
 * Transfer-offer row with an accept button that works only while the offer is unexpired. initData
 * shows the message and picks valid or expired mode; setMode sets the button label, color and the
 * enable flag that onClick checks. A tap on an enabled, unexpired row moves acceptState through
 * handling to chosen when ChooseListener accepts, and marks the bean non-clickable.
 */
package com.jalsalia.vchat.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.bean.MessageBean;
import com.jalsalia.vchat.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OptionChatRow extends BaseChatRow implements View.OnClickListener {

    private static final String TAG = "OptionChatRow";

    /**
     * Button modes applied by setMode; within this class MODE_TRANSFER is set only by an outside
     * caller of setMode.
     */
    public static final int MODE_VALID = 1;
    public static final int MODE_TRANSFER = 2;
    public static final int MODE_EXPIRE = 3;

    /**
     * Progress of a tap: STATE_IS_HANDLE marks a listener call in progress, and after
     * STATE_IS_CHOOSED this row instance makes no further listener calls.
     */
    public static final int STATE_NOT_CHOOSE = 1;
    public static final int STATE_IS_HANDLE = 2;
    public static final int STATE_IS_CHOOSED = 3;

    private TextView msgTxt;
    private TextView acceptBtn;
    private MessageBean bean;
    /**
     * Shadows the base context and is assigned only after super returns, so it is null while
     * findView runs.
     */
    private Context context;
    private boolean enable;
    private ChooseListener listener;
    private int acceptState;

    public OptionChatRow(Context context, List<MessageBean> datas, ChooseListener listener) {
        super(context, R.layout.chat_item_choose, datas);
        this.listener = listener;
        this.context = context;

        // acceptBtn was found by findView during the super constructor, so it exists here.
        acceptBtn.setOnClickListener(this);
        acceptState = STATE_NOT_CHOOSE;
    }


    @Override
    public void onClick(View v) {
        if (R.id.item_accept == v.getId()) {
            if (listener != null) {
                if (!enable) {
                    Log.w(TAG, "btn is disable");
                    return;
                }
                // Expiry is rechecked at tap time because the deadline may pass after binding; an
                // expired tap shows a toast and switches to the expired look.
                if (isExpire(bean)) {
                    Log.i(TAG, "btn is expire");
                    ToastUtil.showShortToast(context, context.getString(R.string.chat_link_expire));
                    setMode(MODE_EXPIRE);
                    return;
                }

                if (acceptState == STATE_NOT_CHOOSE) {
                    acceptState = STATE_IS_HANDLE;
                    // A false result restores STATE_NOT_CHOOSE so the user can tap again.
                    if (listener.btnClick(this)) {
                        acceptState = STATE_IS_CHOOSED;
                        bean.setClickable(false);
                    } else {
                        acceptState = STATE_NOT_CHOOSE;
                    }
                }
            }
        }
    }

    @Override
    public void initData(int position) {
        try {
            bean = datas.get(position);
            // A bean already marked non-clickable returns before the message or mode is set, so
            // the views keep what they showed before.
            if (!bean.isClickable() || bean == null) {
                return;
            }

            setMsg(bean.getMsg());

            if (isExpire(bean)) {
                setMode(MODE_EXPIRE);
            } else {
                setMode(MODE_VALID);
            }
        } catch (Exception e) {
            Log.e(TAG, "initData exception", e);
        }
    }

    private boolean isExpire(MessageBean bean) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createTime = sdf.parse(bean.getSendTime());
            // Timeout is in seconds, 60 by default; a non-numeric value is logged and 60 is kept.
            // Example: timeout "30" and a message sent 45 s ago gives 45000 > 30000, so it counts
            // as expired.
            int timeout = 60;
            if(!TextUtils.isEmpty(bean.getTimeout())) {

                try {
                    timeout = Integer.parseInt(bean.getTimeout());
                } catch (Exception e) {
                    Log.e(TAG, "parse timeout exception", e);
                }
            }
            return System.currentTimeMillis()-createTime.getTime() > timeout*1000;
        } catch (Exception e) {
            Log.e(TAG, "isExpire exception", e);
            return true;
        }
    }

    @Override
    protected void findView() {
        acceptBtn = (TextView) findViewById(R.id.item_accept);
        msgTxt = (TextView) findViewById(R.id.item_message);
    }

    public void setMode(int mode) {

        if (mode == MODE_VALID) {
            setBtnText(context.getString(R.string.chat_transfer_accept));
            acceptBtn.setTextColor(context.getResources().getColor(R.color.btn_not_choose));
            enable = true;
        } else if (mode == MODE_TRANSFER) {
            setBtnText(context.getString(R.string.chat_transfer_complete));
            acceptBtn.setTextColor(context.getResources().getColor(R.color.btn_is_choose));
            enable = false;
        } else if (mode == MODE_EXPIRE) {
            setBtnText(context.getString(R.string.chat_transfer_expire));
            acceptBtn.setTextColor(context.getResources().getColor(R.color.btn_is_choose));
            enable = false;
        }
    }

    public void setBtnText(String text) {
        acceptBtn.setText(text);
    }

    public void setMsg(String msg) {
        msgTxt.setText(msg);
    }

    public MessageBean getBean() {
        return bean;
    }

    /**
     * choose action listener
     *
     */
    public interface ChooseListener {
        boolean btnClick(OptionChatRow row);
    }


}
