/*
 * Frame layout showing a short text tag: a colored background with one centred TextView of fixed
 * size. When inflated from XML, the styleable attributes set the background and, if text is given,
 * build the TextView with its size, color, background and dimensions. Otherwise the setText
 * methods create a TextView with default size, black text and default dimensions on first use, and
 * reuse it after that.
 */
package com.britenix.lafaso.ui.widget.popwindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;

/**
 * 
 * 标签
 *
 */
public class FrameTipWidget extends FrameLayout {
    /**
     * Created when the layout XML supplies non-empty text, otherwise on the first setText call
     * with default styling.
     */
    private TextView mTextView; //标签文字部分

    public FrameTipWidget(Context context)
    {
        // Each constructor chains down to the three-argument one, so initView runs exactly once;
        // creation from code passes null attrs and gets no background or TextView here.
        this(context, null);
    }

    public FrameTipWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameTipWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void initView(AttributeSet attrs)
    {
        if (attrs != null)
        {
            // Attributes are read by index into the FrameTipWidget styleable array, so each index
            // must match the attribute order declared there.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FrameTipWidget);
            //框背景色
            int bg = typedArray.getColor(0, getResources().getColor(R.color.tip_frame_bg));
            setBackgroundColor(bg);
            //文字
            String text = typedArray.getString(1);
            // With no text the TextView is not created, and mTextView stays null until setText is
            // called.
            if (!TextUtils.isEmpty(text))
            {
                mTextView =  new TextView(getContext());
                mTextView.setText(text);
                //文字大小
                int txtSize = typedArray.getDimensionPixelSize(6, getResources().getDimensionPixelSize(R.dimen.t4));
                // The value is already in pixels, so the PX unit keeps it from being scaled again.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
                //文字颜色
                int color = typedArray.getColor(5, Color.BLACK);
                mTextView.setTextColor(color);
                //文字背景
                Drawable txtBg = typedArray.getDrawable(7);
                mTextView.setBackgroundDrawable(txtBg);
                mTextView.setGravity(Gravity.CENTER);//居中

                //大小
                int width = typedArray.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.frame_tip_default_width));
                int height = typedArray.getDimensionPixelSize(3, getResources().getDimensionPixelSize(R.dimen.frame_tip_default_height));
                // Width and height are fixed pixel sizes, and the gravity centres the text box
                // inside the frame.
                LayoutParams params = new LayoutParams(width, height);
                params.gravity = Gravity.CENTER;//居中
                addView(mTextView, params);
            }

            // Released only after every attribute has been read, since the array cannot be read
            // after recycling.
            typedArray.recycle();
        }

    }

    /**
     * 文字
     * @param txt
     */
    public void setText(String txt)
    {
        ensureTextView();
        mTextView.setText(txt);
    }

    /**
     * 文字
     */
    public void setText(int resid)
    {
        ensureTextView();
        mTextView.setText(resid);
    }

    private void ensureTextView()
    {
        // The null check means the TextView is created once; later setText calls change only its
        // text.
        if (mTextView == null)
        {
            mTextView = new TextView(getContext());
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t4));
            mTextView.setTextColor(Color.BLACK);
            mTextView.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.frame_tip_default_width),
                    getResources().getDimensionPixelSize(R.dimen.frame_tip_default_height));
            params.gravity = Gravity.CENTER;
            addView(mTextView, params);
        }
    }

}
