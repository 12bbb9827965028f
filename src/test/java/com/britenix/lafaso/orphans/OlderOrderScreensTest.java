package com.britenix.lafaso.orphans;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.britenix.lafaso.R;
import com.britenix.lafaso.order.ui.PelneRiaOrderHistoryActivity;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The older order history screen nothing in the app starts (the order
 * list fragments of PelneRiaMyOrderActivity show the orders): the host can start it, and it comes up on its own
 * layout with its history list in place.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderOrderScreensTest {

	@Test
	public void historyStartsOnItsOwnLayout() throws Exception {
		System.setProperty("lafaso.server", server.ShopServer.start());
		// the history list is the signed-in user's
		server.TestAccounts.add("13900000917", "secret88");
		String[] user = server.TestAccounts.signIn("13900000917");
		UserEntity entity = new UserEntity();
		entity.setUserId(user[0]);
		entity.setUserToken(user[1]);
		entity.setUserName("13900000917");
		entity.setType(2000);
		entity.setAuto(true);
		entity.setSaveTime(System.currentTimeMillis());
		LFUserEntityKeeper.writeAccessToken(entity);
		assertTrue(Session.isLogin());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PelneRiaOrderHistoryActivity.class);
		ActivityController<PelneRiaOrderHistoryActivity> screen = Robolectric.buildActivity(
				PelneRiaOrderHistoryActivity.class, intent).setup();
		Activity activity = screen.get();
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
		assertNotNull(activity.findViewById(R.id.order_base_lv));
		screen.pause().stop().destroy();
	}
}
