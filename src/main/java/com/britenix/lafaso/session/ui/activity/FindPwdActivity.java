/*
 * Password-recovery host screen built on SessionActivity. It starts on fragment key 7, and
 * produceFragment maps keys 7, 8 and 9 to the three recovery fragments. The title-bar left button
 * and back() follow the same rule: from 7 the screen closes, and from 8 or 9 it returns to 7 with
 * the bundle flagged back=true.
 */
package com.britenix.lafaso.session.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.britenix.lafaso.R;
import com.britenix.lafaso.session.ui.fragment.FindPasswordFragment;
import com.britenix.lafaso.session.ui.fragment.FindPasswordRestPwdFragment;
import com.britenix.lafaso.session.ui.fragment.FindPasswordVerifyCodeFragment;
import com.britenix.lafaso.session.ui.fragment.SessionFragment;

public class FindPwdActivity extends SessionActivity {
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_login;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		mTitleBar.setTitle(R.string.find_pwd);
		mTitleBar.setRight(0, 0, 0);
		mTitleBar.setLeft(0, R.drawable.btn_back_selector, 0);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}
	
	@Override
	public int getDefaultFragment() {
		// Matches case 7 in produceFragment, so the first screen shown is FindPasswordFragment.
		return 7;
	}

	@Override
	public int getRootViewId() {
		return R.id.root_container;
	}
	
	// 7: 找回密码, 8: 验证码, 9: 重置密码
	@Override
	public SessionFragment produceFragment(int key) {
		SessionFragment fragment = null;

		switch (key) {
		case 7:
			fragment = new FindPasswordFragment();
			break;
		case 8:
			fragment = new FindPasswordVerifyCodeFragment();
			break;
		case 9:
			fragment = new FindPasswordRestPwdFragment();
			break;
		}

		// Any key other than 7, 8 or 9 returns null.
		return fragment;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.titlebar_left_tv == id) {
			back();
		}
	}

	@Override
	public boolean back() {
		// The current fragment's bundle is flagged and then passed as the argument to the fragment
		// shown next.
		Bundle bundle = mCurrentFragment.getFragmentBundle();
		// 返回标志
		if (bundle != null) {
			bundle.putBoolean("back", true);
		}
		// Hides the keyboard before finishing from the first step. back() returns true on every
		// path, including an unknown index.
		if (mCurrentFragmentIndex == 7) {
			if (mCurrentFragment instanceof FindPasswordFragment) {
				((FindPasswordFragment) mCurrentFragment).hideSoftInput();
			}
			finish();
		} else if (mCurrentFragmentIndex == 8) {
			this.changeFragment(7, bundle);
		} else if (mCurrentFragmentIndex == 9) {
			this.changeFragment(7, bundle);
		}
		return true;
	}
}
