/*
 * A list header row built from the pollen_list_header layout; setTitle puts text into its title
 * TextView.
 */
package com.britenix.lafaso.pollen.ui;

import android.content.Context;
import android.widget.TextView;

import com.britenix.lafaso.R;

public class PollenListHeaderView  extends BaseRelativeLayout {
    
    private TextView mTitleView;
    public PollenListHeaderView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pollen_list_header;
    }

    @Override
    protected void init() {
        super.init();
        mTitleView =  (TextView) findViewById(R.id.pollen_title_tv);
    }

    /**
     * Works only after init has looked up the TextView.
     */
    public void setTitle(String title) {
        mTitleView.setText(title);
    }
}
