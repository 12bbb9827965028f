/*
 * Image button that shows the icon_foot_print image over the shoppingcart_bg_new background and
 * opens RecentPanelActivity when tapped.
 */
package com.britenix.lafaso.recentview.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.britenix.lafaso.R;

public class RecentButton extends ImageView implements View.OnClickListener {
    public RecentButton(Context context) {
        super(context);
        init();
    }

    public RecentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RecentButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecentButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so a button built in code or inflated from XML gets the same
     * listener and images.
     */
    private void init() {
        this.setOnClickListener(this);
        this.setBackgroundResource(R.drawable.shoppingcart_bg_new);
        this.setImageResource(R.drawable.icon_foot_print);

    }

    @Override
    public void onClick(View v) {
        // startMe adds FLAG_ACTIVITY_NEW_TASK itself when the view's context is not an Activity.
        RecentPanelActivity.startMe(getContext());
    }
}
