/*
 * A RelativeLayout overlay that shows a message with an icon, or hides itself, according to an int
 * code given to setData. Every constructor calls initView, which inflates the layout once and
 * caches the text and icon views that setData later fills.
 */
package com.synerel.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.live.R;

public class LiveDefaultView extends RelativeLayout {

    private TextView mDefaultTV;
    private ImageView mIconIV;

    /**
     * These codes share their values (1, 3, 10) with the matching constants in LiveLoadingView, so
     * one code can drive both overlays.
     */
    public static final int VIEWTYPE_LEAVE = 1;
    public static final int VIEWTYPE_NETWORK_ERROR = 3;
    public static final int VIEWTYPE_NONE = 10;

    public LiveDefaultView(Context context) {
        super(context);
        initView();
    }

    public LiveDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.radiolive_deafult_layout, this);
        mDefaultTV = (TextView) findViewById(R.id.live_default_text);
        mIconIV = (ImageView) findViewById(R.id.live_icon_image);
    }

    /**
     * The three VISIBLE calls come first so that a view hidden by VIEWTYPE_NONE reappears on the
     * next call. A code with no case, such as 2, leaves the view visible with whatever text and
     * icon were set last.
     */
    public void setData(int viewType) {

        this.setVisibility(View.VISIBLE);
        mDefaultTV.setVisibility(View.VISIBLE);
        mIconIV.setVisibility(View.VISIBLE);

        switch (viewType) {

            case VIEWTYPE_LEAVE:
                mDefaultTV.setText(getContext().getString(R.string.live_leave));
                mIconIV.setImageResource(R.mipmap.ic_live_notbegin);
                break;

            case VIEWTYPE_NETWORK_ERROR:
                mDefaultTV.setText(getContext().getString(R.string.live_network_error));
                mIconIV.setImageResource(R.mipmap.ic_live_networkerror);
                break;

            case VIEWTYPE_NONE:
                // Only the parent is hidden and the children stay VISIBLE, so the next setData
                // needs nothing beyond the reset at its top.
                this.setVisibility(View.GONE);
                break;
        }
    }
}
