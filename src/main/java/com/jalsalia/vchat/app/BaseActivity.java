/*
 * Base for chat screens that pairs every start of an activity with an enter animation and every
 * finish or back press with an exit animation. Subclasses call init from onCreate, which sets the
 * layout, finds the title and back views, wires the back button, then runs initViews and then
 * initData. finishWithoutAnim closes the screen without the exit animation.
 */
package com.jalsalia.vchat.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.utils.ActivityUtils;

/**
 * Fuction :BaseActivity
 */
public abstract class BaseActivity extends FragmentActivity {

    protected TextView titleTv;
    protected ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout must contain chat_back, since initActionBar sets a listener on it; both views are
     * found before initViews and initData run, so those may use them.
     */
    protected void init(int layoutResID, Bundle savedInstance){
        this.setContentView(layoutResID);
        titleTv = (TextView) this.findViewById(R.id.chat_title);
        backImg = (ImageView) this.findViewById(R.id.chat_back);
        initActionBar();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    protected abstract void initViews();
    protected abstract void initData();

    /**
     * The back image routes through onBackClick, so a subclass can override the click without
     * rewiring the view.
     */
    protected void initActionBar(){
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

    }

    /**
     * By default this calls the overridden finish, which also plays the exit animation.
     */
    protected void onBackClick(){
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityUtils.exitAnim(this);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityUtils.exitAnim(this);
    }

    public void finishWithoutAnim(){
        // Calls the superclass directly, skipping this class's finish and its exit animation.
        super.finish();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The enter animation runs right after each launch request, matching startActivity below.
        super.startActivityForResult(intent, requestCode);
        ActivityUtils.enterAnim(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        ActivityUtils.enterAnim(this);
    }


}
