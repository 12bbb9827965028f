/*
 * Shows the bind confirmation with the bound number masked, taking the number from the "username"
 * entry of the fragment bundle; the confirm button finishes the screen.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.britenix.lafaso.R;

public class BindSuccessFragment extends SessionFragment {
    private TextView mBindSummery;
    @Override
    protected int provideLayoutResId() {
        return R.layout.bind_phone_success;
    }

    @Override
    protected void initView(View v) {
        mBindSummery = (TextView) findViewById(v,R.id.bind_success_summery);
    }

    @Override
    protected void initListener() {
       findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            finish();
        }
    });
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        // setUpView reads mFragmentBundle, so it runs at first load and again whenever addData
        // receives non-null data.
        setUpView();
    }

    
    @Override
    public void addData(Bundle data) {
        super.addData(data);
        if (data != null) {
            setUpView();
        }
    }
    
    private void setUpView() {
        if (mFragmentBundle != null) {
            String username = mFragmentBundle.getString("username");
            if (!TextUtils.isEmpty(username)) {
                // Names under 4 characters are not shown. An 11-digit name such as 12345678901
                // appears as 123*****901.
                if (username.length() < 4) {
                    return;
                }
                // Skipped if it runs before initView has found the summary view.
                if (mBindSummery != null) {
                    String summery = String.format(getString(R.string.bind_phone_success_summery),username.substring(0, 3) + "*****" + username.substring(8, 11));
                    mBindSummery.setText(summery);
                }
            }
        }
    }
    
    

}
