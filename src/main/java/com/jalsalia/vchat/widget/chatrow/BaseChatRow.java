/*
 * Base view for one chat row. The constructor inflates the layout into the row, finds the shared
 * timestamp, progress and failure views, then has the subclass find its own views through
 * findView. For each position the adapter calls update, which stores the position and listener,
 * decides whether the time label shows by comparing send times with the previous message, sets the
 * send-status indicators and then calls the subclass's initData.
 */
package com.jalsalia.vchat.widget.chatrow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.bean.MessageBean;
import com.jalsalia.vchat.callback.MsgClickedListener;
import com.jalsalia.vchat.utils.Constant;
import com.jalsalia.vchat.utils.LogUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public abstract class BaseChatRow extends LinearLayout {

    private static final String TAG = "BaseChatRow";
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    protected Context context;
    protected List<MessageBean> datas;

    protected TextView itemTimestamp;
    protected ProgressBar progressBar;
    protected ImageView msgFail;
    protected RelativeLayout titleContainer;
    protected int position;
    protected MsgClickedListener listener;

    public BaseChatRow(Context context, int resource, List<MessageBean> datas) {
        super(context);
        this.context = context;
        this.datas = datas;
        // initView runs the subclass's findView inside this super constructor, before the
        // subclass's field initializers run, so a subclass field given an initializer would be
        // reset after findView assigned it.
        initView(resource);
        initListener();
    }

    protected void initView(int resource) {
        LayoutInflater.from(context).inflate(resource, this);
        itemTimestamp = (TextView) findViewById(R.id.item_msg_title);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        msgFail = (ImageView) findViewById(R.id.msg_fail);
        titleContainer = (RelativeLayout) findViewById(R.id.msg_title_container);

        findView();
    }

    public void update(int position, MsgClickedListener listener) {
        this.position = position;
        this.listener = listener;

        try {
            Date preTime = null;
            // Position 0, or a previous message with no send time, leaves preTime null, which
            // shows the label whenever the current time parses.
            if (position > 0 && !TextUtils.isEmpty(datas.get(position - 1).getSendTime())) {
                MessageBean bean = datas.get(position - 1);
                preTime = Constant.TIME_FORMAT.parse(bean.getSendTime());
            }

            MessageBean bean = datas.get(position);
            // An unparsable send time throws ParseException, which hides the time label for this
            // row.
            Date currTime = Constant.TIME_FORMAT.parse(bean.getSendTime());
            // show the time label only when more than 15 minutes passed since the previous message
            if (preTime == null || (preTime != null && currTime != null && currTime.getTime() - preTime.getTime() > 15 * 60 * 1000)) {
                // Example: a previous message at 10:00:00 and this one at 10:16:00 differ by
                // 960000 ms, above 900000, so the label shows; exactly 15 minutes apart hides it.
                String timeStamp = Constant.TIMELABEL_FORMAT.format(currTime);
                itemTimestamp.setText(timeStamp);
                titleContainer.setVisibility(VISIBLE);
            } else {
                titleContainer.setVisibility(GONE);
            }
        } catch (ParseException e) {
            LogUtils.e(TAG, e.getMessage());
            titleContainer.setVisibility(GONE);
        }

        // A row's layout may lack either indicator, in which case findViewById left it null and
        // the status display is skipped.
        if (progressBar != null && msgFail != null) {
            String status = datas.get(position).getStatus();
            // Status "0" shows the spinner, "2" shows the failure icon, and any other value,
            // including null, hides both.
            if ("0".equals(status)) {
                progressBar.setVisibility(View.VISIBLE);
                msgFail.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                if ("2".equals(status)) {
                    msgFail.setVisibility(View.VISIBLE);
                } else {
                    if (msgFail != null) {
                        msgFail.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Runs after the shared binding, so a subclass can override what was set above, such as
        // the time label or the timestamp text.
        initData(position);
    }

    private void initListener() {
        if (msgFail != null) {
            msgFail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads position when tapped, so the retry follows the latest update call.
                    reTry(position);
                }
            });
        }
    }

    protected void reTry(int position) {
        listener.onRetry(position);
    }

    protected abstract void findView();

    public abstract void initData(int position);

}
