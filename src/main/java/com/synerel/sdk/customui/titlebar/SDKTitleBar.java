/*
 * Builds a title bar in code: a left button pinned left, a centred title, and a box pinned right
 * that holds the sub-right button and then the right button. Each button is a TextView whose text
 * and compound drawable are set together through apply, which hides the button when both are
 * empty. Every child sends its taps to one onClick, which forwards them to the ISDKTitleBar
 * listener; with no listener set, taps do nothing. Layout attributes can preset the title and the
 * right button's text.
 */
package com.synerel.sdk.customui.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.customui.R;

/**
 * SDK 自有标题栏：左按钮、标题、右按钮与副右按钮。
 * setLeft/setRight/setSubRight 的参数为 (文字, 图标, 图标位置)：文字或图标为 0/null 时不显示该部分，
 * 两者都没有时整个按钮隐藏；图标位置 0 在文字左边，其余在文字右边。
 * 只给图标（文字为 0）时，按钮显示以图标命名的字符串 word_<图标名>（有的话）。
 */
public class SDKTitleBar extends RelativeLayout implements View.OnClickListener {

    private TextView mLeftTv;
    private TextView mTitleTv;
    private TextView mRightTv;
    private TextView mSubRightTv;
    private ISDKTitleBar mListener;

    public SDKTitleBar(Context context) {
        this(context, null);
    }

    public SDKTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        if (attrs != null) {
            // title and right button text as a layout gives them
            android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SDKTitleBar);
            mTitleTv.setText(a.getString(R.styleable.SDKTitleBar_sdkTitle));
            String right = a.getString(R.styleable.SDKTitleBar_sdkRightText);
            // The right button stays hidden unless the attribute is given; when it is, the button
            // shows that text with no drawable.
            if (right != null) {
                setRight(right, null, 0);
            }
            a.recycle();
        }
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        // The left button starts visible with the back text, while both right buttons start gone.
        mLeftTv = newButton(context, padding);
        mLeftTv.setId(R.id.titlebar_left_tv);
        mLeftTv.setText(R.string.sdk_titlebar_back);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftTv, leftLp);

        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleTv.setTextColor(Color.BLACK);
        mTitleTv.setSingleLine(true);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setOnClickListener(this);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(mTitleTv, titleLp);

        // The order of insertion puts the sub-right button to the left of the right button.
        LinearLayout rightBox = new LinearLayout(context);
        rightBox.setOrientation(LinearLayout.HORIZONTAL);
        mSubRightTv = newButton(context, padding);
        mRightTv = newButton(context, padding);
        mRightTv.setId(R.id.titlebar_right_tv);
        rightBox.addView(mSubRightTv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        rightBox.addView(mRightTv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightBox, rightLp);

        // Hidden until a setRight or setSubRight call gives them text or a drawable.
        mRightTv.setVisibility(View.GONE);
        mSubRightTv.setVisibility(View.GONE);
    }

    private TextView newButton(Context context, int padding) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.DKGRAY);
        // Only horizontal padding is set, since the height comes from MATCH_PARENT.
        tv.setPadding(padding, 0, padding, 0);
        tv.setOnClickListener(this);
        return tv;
    }

    public void setSDKTitlebarListener(ISDKTitleBar listener) {
        mListener = listener;
    }

    public void setTitle(int resId) {
        // An id of 0 clears the title instead of being looked up as a resource that does not
        // exist.
        if (resId == 0) {
            mTitleTv.setText(null);
        } else {
            mTitleTv.setText(resId);
        }
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setLeft(int textResId, int drawableResId, int drawablePosition) {
        // With textResId 0, the label falls back to word(drawableResId); for example, setLeft(0,
        // icon, 0) shows the icon to the left of the string word_<icon name> if that string
        // exists, or the icon alone if it does not.
        apply(mLeftTv, textResId == 0 ? word(drawableResId) : text(textResId), drawable(drawableResId), drawablePosition);
    }

    public void setLeft(String text, Drawable drawable, int drawablePosition) {
        apply(mLeftTv, text, drawable, drawablePosition);
    }

    public void setRight(int textResId, int drawableResId, int drawablePosition) {
        apply(mRightTv, textResId == 0 ? word(drawableResId) : text(textResId), drawable(drawableResId), drawablePosition);
    }

    public void setRight(String text, Drawable drawable, int drawablePosition) {
        apply(mRightTv, text, drawable, drawablePosition);
    }

    public void setSubRight(int textResId, int drawableResId, int drawablePosition) {
        apply(mSubRightTv, textResId == 0 ? word(drawableResId) : text(textResId), drawable(drawableResId), drawablePosition);
    }

    public void setSubRight(String text, Drawable drawable, int drawablePosition) {
        apply(mSubRightTv, text, drawable, drawablePosition);
    }

    public void setRightVisibility(int visibility) {
        mRightTv.setVisibility(visibility);
    }

    public TextView getRightTextView() {
        return mRightTv;
    }

    public TextView getLeftTextView() {
        return mLeftTv;
    }

    private String text(int resId) {
        return resId == 0 ? null : getContext().getString(resId);
    }

    /** The word of a button whose face is only art: the string word_<art's name>, if there is one. */
    private String word(int drawableResId) {
        if (drawableResId == 0) {
            return null;
        }
        // The drawable's entry name builds the string name; a drawable named ic_back looks up the
        // string word_ic_back in the app package, and getIdentifier returns 0 when there is none.
        int id = getResources().getIdentifier("word_" + getResources().getResourceEntryName(drawableResId),
                "string", getContext().getPackageName());
        return id == 0 ? null : getContext().getString(id);
    }

    private Drawable drawable(int resId) {
        return resId == 0 ? null : getResources().getDrawable(resId);
    }

    private void apply(TextView tv, String text, Drawable drawable, int drawablePosition) {
        // An empty string counts as no text when deciding visibility.
        boolean hasText = text != null && text.length() > 0;
        tv.setText(text);
        if (drawable != null) {
            // setCompoundDrawables draws with the bounds already set on the drawable, so the
            // intrinsic size is applied here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Position 0 puts the drawable on the left and any other value puts it on the right; the
        // other side is cleared, and a null drawable clears both sides.
        if (drawablePosition == 0) {
            tv.setCompoundDrawables(drawable, null, null, null);
        } else {
            tv.setCompoundDrawables(null, null, drawable, null);
        }
        // Calling with no text and no drawable hides the button, the left one included.
        tv.setVisibility(hasText || drawable != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null)
            return;
        // Matched by reference against the four child views, which all share this listener.
        if (v == mLeftTv) {
            mListener.onLeftClicked();
        } else if (v == mRightTv) {
            mListener.onRightClicked();
        } else if (v == mSubRightTv) {
            mListener.onSubRightClicked();
        } else if (v == mTitleTv) {
            mListener.onTitleClicked();
        }
    }
}
