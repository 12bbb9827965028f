package com.britenix.lafaso.orphans;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.synerel.sdk.acs.control.IAcsServiceFlow;
import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The SDK's own screens that the app's overrides supersede: the host can start each,
 * and it comes up on its own layout. The SDK's help-centre entry is not among them: it adds its
 * page into the app's activity_acs_main, whose container is the app's ViewPager, where the page
 * gets no room.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkDefaultScreensTest {

	@Test
	public void eachStartsOnItsOwnLayout() throws Exception {
		System.setProperty("lafaso.server", server.ShopServer.start());
		String[] screens = {
				"com.synerel.sdk.acs.ui.activity.AcsQuestionDetailActivity",
				"com.synerel.sdk.order.ui.OrderUnPaidActivity",
		};
		ISDKFragmentCreator app = FragmentCreator.getFragmentCreator();
		StringBuilder failed = new StringBuilder();
		for (String name : screens) {
			try {
				Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
				// the question page is opened on its question
				if (name.endsWith("AcsQuestionDetailActivity")) {
					AcsQuestionInfo question = new AcsQuestionInfo();
					question.id = "1";
					question.content = "如何取消订单？";
					question.answer = "在订单详情中取消。";
					question.zxFlag = "1";
					question.serviceStyle = "1";
					intent.putExtra(IAcsServiceFlow.EXTRA_QUESTION, question);
				}
				// the SDK's unpaid list takes the SDK's own fragment: the app registers one of its own,
				// which is no OrderUnPaidFragment
				if (name.endsWith("OrderUnPaidActivity")) {
					FragmentCreator.setFragmentCreator(new FragmentCreator());
				}
				ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
				assertTrue(name, ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildCount() > 0);
				// the page itself is the screen's fragment: it has its room on the screen
				for (Fragment page : ((FragmentActivity) screen.get()).getSupportFragmentManager().getFragments()) {
					assertTrue(name, page.getView().getWidth() > 0 && page.getView().getHeight() > 0);
				}
				screen.pause().stop().destroy();
			} catch (Throwable t) {
				failed.append(name).append(": ").append(t).append('\n');
			} finally {
				FragmentCreator.setFragmentCreator(app);
			}
		}
		if (failed.length() > 0) {
			throw new AssertionError(failed.toString());
		}
	}
}
