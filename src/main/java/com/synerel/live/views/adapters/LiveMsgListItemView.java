/*
 * Renders one chat message row. setData loads the sender avatar as a circle, joins the sender name
 * and the message text into one styled string, and switches the row background and text shadow by
 * message type. Type 0 gets a colored name ending in a colon, a chat background and no shadow. Any
 * other type gets a bold name ending in a space, no background and a dark shadow. setData relies
 * on the views looked up in initView.
 */
package com.synerel.live.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.live.R;
import com.synerel.live.model.entity.ChatEntity;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.velrara.sdk.uilib.ui.layout.BaseLinearLayout;

public class LiveMsgListItemView extends BaseLinearLayout implements View.OnClickListener {

    private ImageView mUserHeadIcon;
    private TextView sendContext;
    private LinearLayout mLayoutAll;

    public LiveMsgListItemView(Context context) {
        super(context);
    }

    public LiveMsgListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMsgListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_chatmsg;
    }

    @Override
    protected void initView(Context context) {
        mLayoutAll = (LinearLayout) findViewById(R.id.layout_all);
        mUserHeadIcon = (ImageView) findViewById(R.id.user_avatar);
        sendContext = (TextView) findViewById(R.id.sendcontext);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Context context) {

    }

    /**
     * A null item changes nothing, so a reused row keeps whatever it showed before.
     */
    public void setData(ChatEntity item) {
        if (item != null) {
            GlideUtils.loadCircleImage(mContext, item.getUserAvatar(),
                    R.mipmap.icon_my_avatar_login, mUserHeadIcon);
            String userName = item.getSenderName();
            String contextString = item.getContext();

            // An empty or null name becomes a single space so the separator still has something
            // before it; for type 0 the prefix is then " :", length 2.
            if (TextUtils.isEmpty(userName)) {
                userName = " ";
            }
            if (item.getType() == 0) {
                userName += ":";
            } else {
                userName += " ";
            }
            // The span covers the name plus its separator: for name "Ann" and type 0 the prefix is
            // "Ann:", so characters 0 to 4 are styled and the message text after them is not.
            int userNameLength = userName.length();
            SpannableString spanString = new SpannableString(userName + contextString);
            if (item.getType() == 0) {
                int nameColor = mContext.getResources().getColor(R.color.msg_user_name);
                spanString.setSpan(new ForegroundColorSpan(nameColor), 0, userNameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mLayoutAll.setBackgroundResource(R.drawable.item_chat_background);
                // A zero radius removes the paint's shadow layer, undoing a shadow that an earlier
                // message of another type set on this reused row.
                sendContext.getPaint().setShadowLayer(0f, 0f, 0f, Color.WHITE);
            } else {
                StyleSpan colorSpan = new StyleSpan(Typeface.BOLD);
                spanString.setSpan(colorSpan, 0, userNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resource 0 clears the background.
                mLayoutAll.setBackgroundResource(0);
                sendContext.getPaint().setShadowLayer(2f, 1f, 1f, Color.BLACK);
            }
            sendContext.setText(spanString);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
