/*
 * Builds a plain Dialog with its own view tree: a vertical white panel holding an optional title,
 * then a custom view or a text, then a row of up to three equal-width buttons. It extends
 * AlertDialog.Builder, but build() reads only the fields here. Inherited setters other than the
 * three overridden ones therefore have no effect on it. The builder can be reused, since each
 * build() makes a new Dialog from the current fields.
 */
package com.synerel.sdk.customui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用对话框：标题、文字或自定义内容，以及左/中/右最多三个按钮。按钮的监听为 null 时点击只关闭
 * 对话框；为 CustomDialogOnClickListener 时由它的 triggerDismiss 决定是否关闭。
 */
public class CustomDialogBuilder extends AlertDialog.Builder {

    private final Context mContext;
    private CharSequence mTitle;
    private CharSequence mText;
    /**
     * Only text(int, int) changes this; the other text calls keep the last gravity set.
     */
    private int mTextGravity = Gravity.CENTER;
    private View mContent;
    /**
     * Both arrays are indexed by LEFT, MID and RIGHT, and a null text means that slot gets no
     * button.
     */
    private CharSequence[] mBtnTexts = new CharSequence[3];
    private DialogInterface.OnClickListener[] mBtnListeners = new DialogInterface.OnClickListener[3];
    private boolean mCancelable = true;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnKeyListener mOnKeyListener;

    private static final int LEFT = 0;
    private static final int MID = 1;
    private static final int RIGHT = 2;

    public CustomDialogBuilder(Context context) {
        super(context);
        mContext = context;
    }

    public CustomDialogBuilder title(int resId) {
        return title(mContext.getString(resId));
    }

    public CustomDialogBuilder title(String title) {
        mTitle = title;
        return this;
    }

    public CustomDialogBuilder text(int resId) {
        return text(mContext.getString(resId));
    }

    public CustomDialogBuilder text(int resId, int gravity) {
        mTextGravity = gravity;
        return text(mContext.getString(resId));
    }

    public CustomDialogBuilder text(String text) {
        mText = text;
        return this;
    }

    public CustomDialogBuilder content(int layoutResId) {
        // Inflating with a null parent drops the layout_ attributes of the layout's root view.
        return content(LayoutInflater.from(mContext).inflate(layoutResId, null));
    }

    public CustomDialogBuilder content(View view) {
        mContent = view;
        return this;
    }

    /**
     * Returns the content view, so callers can find and fill its children before or after build().
     */
    public View content() {
        return mContent;
    }

    public CustomDialogBuilder leftBtn(int resId, DialogInterface.OnClickListener listener) {
        return button(LEFT, mContext.getString(resId), listener);
    }

    public CustomDialogBuilder leftBtn(String text, DialogInterface.OnClickListener listener) {
        return button(LEFT, text, listener);
    }

    public CustomDialogBuilder midBtn(int resId, DialogInterface.OnClickListener listener) {
        return button(MID, mContext.getString(resId), listener);
    }

    public CustomDialogBuilder midBtn(String text, DialogInterface.OnClickListener listener) {
        return button(MID, text, listener);
    }

    public CustomDialogBuilder rightBtn(int resId, DialogInterface.OnClickListener listener) {
        return button(RIGHT, mContext.getString(resId), listener);
    }

    public CustomDialogBuilder rightBtn(String text, DialogInterface.OnClickListener listener) {
        return button(RIGHT, text, listener);
    }

    private CustomDialogBuilder button(int index, String text, DialogInterface.OnClickListener listener) {
        // Setting a slot again replaces both its text and its listener.
        mBtnTexts[index] = text;
        mBtnListeners[index] = listener;
        return this;
    }

    @Override
    public CustomDialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    @Override
    public CustomDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
        return this;
    }

    @Override
    public CustomDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        mOnKeyListener = listener;
        return this;
    }

    public Dialog build() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Padding is 16dp on three sides and half that at the bottom, e.g. 32 px and 16 px at
        // density 2.
        int pad = dp(16);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);

        if (mTitle != null) {
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTextColor(Color.BLACK);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 0, 0, pad / 2);
            root.addView(title);
        }
        // A custom view takes precedence: when one is set, the text is not shown.
        if (mContent != null) {
            // Building twice reuses the same view, which is still a child of the first dialog's
            // root. It is detached first because addView throws IllegalStateException for a view
            // that already has a parent.
            if (mContent.getParent() instanceof LinearLayout) {
                ((LinearLayout) mContent.getParent()).removeView(mContent);
            }
            root.addView(mContent);
        } else if (mText != null) {
            TextView text = new TextView(mContext);
            text.setText(mText);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(Color.DKGRAY);
            text.setGravity(mTextGravity);
            text.setPadding(0, pad / 2, 0, pad);
            root.addView(text);
        }

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            if (mBtnTexts[i] == null)
                continue;
            // Slots map to BUTTON_NEGATIVE, BUTTON_NEUTRAL and BUTTON_POSITIVE, so listeners see
            // the same which values an AlertDialog would pass.
            final int which = i == LEFT ? DialogInterface.BUTTON_NEGATIVE
                    : i == MID ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_POSITIVE;
            final DialogInterface.OnClickListener listener = mBtnListeners[i];
            Button button = new Button(mContext);
            button.setText(mBtnTexts[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before any dismissal, so it can still use the dialog; a
                    // null listener just closes it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    // A CustomDialogOnClickListener keeps the dialog open by returning false from
                    // triggerDismiss; any other listener always closes it.
                    if (!(listener instanceof CustomDialogOnClickListener)
                            || ((CustomDialogOnClickListener) listener).triggerDismiss(dialog)) {
                        dialog.dismiss();
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly, e.g. two buttons get half the width
            // each.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // When no button text is set, no empty row is added.
        if (buttons.getChildCount() > 0) {
            root.addView(buttons);
        }

        dialog.setContentView(root);
        dialog.setCancelable(mCancelable);
        dialog.setOnCancelListener(mOnCancelListener);
        dialog.setOnKeyListener(mOnKeyListener);
        return dialog;
    }

    private int dp(int value) {
        // The float result is truncated: 16dp is 24 px at density 1.5 and 21 px at density 1.33.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
