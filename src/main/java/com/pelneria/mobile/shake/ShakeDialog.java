/*
 * Builds a dimmed dialog from one inflated layout that holds two alternative looks. The older look
 * has a title, content text and up to three bottom buttons; the newer one has separate prize and
 * no-prize panels, each with text and an OK button. switchButton chooses which look and which
 * buttons are visible, and the text setters fill the views. Every clickable view reports to
 * onClick, which maps the clicked view's id to one method of the registered
 * IShakeDialogButtonListener. The view tree is built in the constructor, so setters and
 * switchButton can run before the dialog is shown.
 */
package com.pelneria.mobile.shake;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;

public class ShakeDialog extends Dialog implements View.OnClickListener {

    /**
     * Modes accepted by switchButton; any other value leaves visibility unchanged.
     */
    public static final int NEWPRIZEBTN = 1;
    public static final int NEWNOPRIZEBTN = 2;
    public static final int OLDTWOBTN = 0;
    public static final int OLDONEBTN = 3;

    Context mContext;

    View mDialogView;

    View mOldStyle, mNewStyle, mNoPrize, mPrize;

    TextView mNoPrizeContext, mPrizeContext;

    TextView mNoPrizeBtn, mPrizeBtn;

    ImageView mCloseBtn;

    ImageView mTitleIcon;

    TextView mTitle;

    TextView mContent;

    LinearLayout mContentLayout;

    TextView mLeftBtn, mCenterBtn, mRightBtn;

    View mButtonLine;

    /**
     * Receives every button click; it stays null until setDialogListener is called, and each call
     * replaces the earlier listener.
     */
    IShakeDialogButtonListener mListener;

    public interface IShakeDialogButtonListener {
        void onCloseBtnClick();

        void onNoPrizeBtnClick();

        void onPrizeBtnClick();

        void onLeftBtnClick();

        void onCenterBtnClick();

        void onRightBtnClick();
    }

    /**
     * Private, so every instance goes through the public constructor, which applies the dim
     * settings and builds the views.
     */
    private ShakeDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShakeDialog(Context context) {
        this(context, R.style.Theme_ShakeDialog);
        // Dims the content behind the dialog by 0.75; FLAG_DIM_BEHIND is what makes dimAmount take
        // effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext = context;

        // Inflated with no parent so it can be handed to setContentView in onCreate. All later
        // findViewById calls search this tree, not the dialog window.
        mDialogView = LayoutInflater.from(context).inflate(R.layout.custom_shake_dialog_1, null);
        mOldStyle = mDialogView.findViewById(R.id.olddialog);
        mNewStyle = mDialogView.findViewById(R.id.newdialog);

        mNoPrize = mDialogView.findViewById(R.id.noprizedialog);
        mPrize = mDialogView.findViewById(R.id.prizedialog);

        mNoPrizeContext = (TextView) mDialogView.findViewById(R.id.shake_content_text);
        mPrizeContext = (TextView) mDialogView.findViewById(R.id.shake_prize_content_text);

        mNoPrizeBtn = (TextView) mDialogView.findViewById(R.id.shake_ok_text);
        mPrizeBtn = (TextView) mDialogView.findViewById(R.id.shake_prize_ok_text);

        mCloseBtn = (ImageView) mDialogView.findViewById(R.id.shake_close_image);

        mNoPrizeBtn.setOnClickListener(this);
        mPrizeBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        mTitleIcon = (ImageView) mDialogView.findViewById(R.id.shake_title_icon);
        mTitle = (TextView) mDialogView.findViewById(R.id.shake_title);
        mContent = (TextView) mDialogView.findViewById(R.id.shake_content);
        mLeftBtn = (TextView) mDialogView.findViewById(R.id.shake_button_left);
        mCenterBtn = (TextView) mDialogView.findViewById(R.id.shake_button_center);
        // Hidden by default, so the old style starts with two buttons until switchButton(OLDONEBTN) shows
        // the center one.
        mCenterBtn.setVisibility(View.GONE);
        mRightBtn = (TextView) mDialogView.findViewById(R.id.shake_button_right);
        mContentLayout = (LinearLayout) mDialogView.findViewById(R.id.shake_add_content);
        mButtonLine = mDialogView.findViewById(R.id.button_line);
        mLeftBtn.setOnClickListener(this);
        mCenterBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Attaches the tree built in the constructor, so texts and visibility set before show()
        // are kept.
        setContentView(mDialogView);
    }

    public void setTitleIcon(int TypeId) {
        mTitleIcon.setBackgroundResource(TypeId);
    }

    /**
     * Makes the title visible whenever its text is set, whereas setTitleIcon only changes the icon
     * background.
     */
    public void setTitleText(int titleId) {
        mTitle.setText(titleId);
        mTitle.setVisibility(View.VISIBLE);
    }

    public void setContent(int contentId) {
        mContent.setText(contentId);
    }

    public void setContent(String contentStr) {
        mContent.setText(contentStr);
    }

    public void setLeftBtnText(int leftBtnTextId) {
        mLeftBtn.setText(leftBtnTextId);
    }

    public void setLeftBtnText(String leftBtnText) {
        mLeftBtn.setText(leftBtnText);
    }

    public void setCenterBtnText(int centerBtnTextId) {
        mCenterBtn.setText(centerBtnTextId);
    }

    public void setCenterBtnText(String centerBtnText) {
        mCenterBtn.setText(centerBtnText);
    }

    public void setRightBtnText(int rightBtnTextId) {
        mRightBtn.setText(rightBtnTextId);
    }

    public void setRightBtnText(String rightBtnText) {
        mRightBtn.setText(rightBtnText);
    }

    /**
     * Hides the plain content text and appends the view to mContentLayout; each call adds another
     * child rather than replacing the previous one.
     */
    public void setExpandView(View view) {
        mContent.setVisibility(View.GONE);
        mContentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        mContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the method above, except the content text is hidden only when topTextVisibility is
     * false; passing true leaves its current visibility as it is.
     */
    public void setExpandView(View view, boolean topTextVisibility) {
        if (!topTextVisibility) {
            mContent.setVisibility(View.GONE);
        }
        mContentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        mContentLayout.setVisibility(View.VISIBLE);
    }

    public void setDialogListener(IShakeDialogButtonListener listener) {
        mListener = listener;
    }

    public void setNoPrizeContext(String context) {
        mNoPrizeContext.setText(context);
    }

    public void setPrizeContext(String context) {
        mPrizeContext.setText(context);
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before setDialogListener is called, or on views with other ids, are
        // ignored.
        if (mListener != null) {
            switch (view.getId()) {
                case R.id.shake_button_left:
                    mListener.onLeftBtnClick();
                    break;
                case R.id.shake_button_center:
                    mListener.onCenterBtnClick();
                    break;
                case R.id.shake_button_right:
                    mListener.onRightBtnClick();
                    break;
                case R.id.shake_close_image:
                    mListener.onCloseBtnClick();
                    break;
                case R.id.shake_ok_text:
                    mListener.onNoPrizeBtnClick();
                    break;
                case R.id.shake_prize_ok_text:
                    mListener.onPrizeBtnClick();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dismisses only when the dialog is showing, so callers can use it at any time without
     * checking visibility first.
     */
    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Each case sets both style containers, so only one look is visible. OLDTWOBTN shows the left
     * and right buttons with the divider, OLDONEBTN shows only the center button, and the two new
     * modes show either the prize panel or the no-prize panel. The new modes leave the old buttons
     * untouched, and switching back to an old mode sets them again.
     */
    public void switchButton(int viewFlag) {
        switch (viewFlag) {
            case OLDTWOBTN:
                mOldStyle.setVisibility(View.VISIBLE);
                mNewStyle.setVisibility(View.GONE);
                mLeftBtn.setVisibility(View.VISIBLE);
                mButtonLine.setVisibility(View.VISIBLE);
                mCenterBtn.setVisibility(View.GONE);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            case NEWPRIZEBTN:
                mOldStyle.setVisibility(View.GONE);
                mNewStyle.setVisibility(View.VISIBLE);
                mPrize.setVisibility(View.VISIBLE);
                mNoPrize.setVisibility(View.GONE);
                break;
            case NEWNOPRIZEBTN:
                mOldStyle.setVisibility(View.GONE);
                mNewStyle.setVisibility(View.VISIBLE);
                mPrize.setVisibility(View.GONE);
                mNoPrize.setVisibility(View.VISIBLE);
                break;
            case OLDONEBTN:
                mOldStyle.setVisibility(View.VISIBLE);
                mNewStyle.setVisibility(View.GONE);
                mLeftBtn.setVisibility(View.GONE);
                mButtonLine.setVisibility(View.GONE);
                mCenterBtn.setVisibility(View.VISIBLE);
                mRightBtn.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Returns the center button's text size in pixels plus five, truncated to an int; for example,
     * a 14.5 px button gives 19.
     */
    public int getContextTextSize(){
        return (int)(mCenterBtn.getTextSize()+5.0f);
    }
}
