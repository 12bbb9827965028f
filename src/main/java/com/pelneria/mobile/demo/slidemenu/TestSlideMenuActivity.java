/*
 * Sets up a demo screen around a SlideMenu. It inflates a left, a right and a center frame layout
 * into the menu and enables sliding. It then fills each frame with its fragment in a single
 * transaction.
 */
package com.pelneria.mobile.demo.slidemenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.pelneria.mobile.commons.lfwidget.SlideMenu;
import com.britenix.lafaso.R;

public class TestSlideMenuActivity extends FragmentActivity {

	SlideMenu slideMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.testsildemenu_main);
		slideMenu = (SlideMenu) findViewById(R.id.slidingMenu);
		// The frames are handed to the menu before the transaction below because replace needs
		// left_frame, right_frame and center_frame to exist as containers in the activity's views.
		slideMenu.setLeftView(getLayoutInflater().inflate(
				R.layout.testsildemenu_left_frame, null));
		slideMenu.setRightView(getLayoutInflater().inflate(
				R.layout.testsildemenu_right_frame, null));
		slideMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.testsildemenu_center_frame, null));
		slideMenu.setCanSliding(true, true);
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		LeftFragment leftFragment = new LeftFragment();
		t.replace(R.id.left_frame, leftFragment);
		RightFragment rightFragment = new RightFragment();
		t.replace(R.id.right_frame, rightFragment);
		CenterFragment centerFragment = new CenterFragment();
		t.replace(R.id.center_frame, centerFragment);
		// All three fragments are added by this one commit, so they appear together and not one by
		// one.
		t.commit();
	}

}
