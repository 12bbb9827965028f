/*
 * Robolectric tests of the help centre, against the stub server, from its category tabs down to
 * one question's answer and the chat it opens. Each screen is built from the intent the app last
 * started and kept in screens, which the @After method closes. Server answers arrive on the main
 * looper, so waitFor runs it between short sleeps until the views hold the expected data.
 */
package com.britenix.lafaso.acsservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.acsservice.ui.activity.PelneRiaAcsServiceMainActivity;
import com.synerel.sdk.acs.ui.activity.AcsQuestionListActivity;

import com.jalsalia.vchat.app.ChatSwitcherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The help centre: its categories come from the stub server as tabs, a tab lists its
 * sub-categories, and a sub-category opens the list of its questions.
 */
@RunWith(RobolectricTestRunner.class)
public class AcsServiceJobsTest {

	private Application app;

		/**
		 * Controllers of the screens built in the test, in start order; closeScreens ends them in
		 * that order.
		 */
		private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** Keeps the screen to close it after the test (its late requests then find no window to draw in). */
	private <T extends ActivityController<?>> T started(T screen) {
		screens.add(screen);
		return screen;
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> screen : screens) {
			// Each controller goes through pause, stop and destroy in turn, the order Android ends
			// an activity in.
			screen.pause().stop().destroy();
		}
	}

	@Before
	public void setUp() {
		// The server and its property are set before each test, before any screen reads the
		// address.
		System.setProperty("lafaso.server", server.ShopServer.start());
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void helpCentreListsTheServersQuestions() throws Exception {
		// startMe only asks Android to start the screen; start() below takes that intent and
		// builds the activity from it.
		PelneRiaAcsServiceMainActivity.startMe(app);
		final Activity main = start(PelneRiaAcsServiceMainActivity.class);
		final ViewPager pager = (ViewPager) main.findViewById(R.id.sdk_activity_fragment_container);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Ready once the pager has both categories and the first tab's list has rows;
				// tabList is read twice because its list view may not exist yet.
				return pager.getAdapter().getCount() == 2 && tabList(main) != null && tabList(main).getCount() > 0;
			}
		});
		assertEquals("订单问题", pager.getAdapter().getPageTitle(0));
		assertEquals("退换货", pager.getAdapter().getPageTitle(1));
		// The tab strip's first child holds one view per tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(2, tabs.getChildCount());
		assertEquals("退换货", ((TextView) tabs.getChildAt(1)).getText().toString());
		ListView subCates = tabList(main);
		// getView builds a row on its own, without laying out the list, only to read its label.
		assertEquals("订单问题", ((TextView) subCates.getAdapter().getView(0, null, subCates)
				.findViewById(R.id.acs_list_item_label_tv)).getText().toString());

		// Clicking the first sub-category must start the question list; start() checks its class
		// name.
		subCates.performItemClick(subCates.getAdapter().getView(0, null, subCates), 0, 0);
		Activity list = start(AcsQuestionListActivity.class);
		final ListView questions = (ListView) list.findViewById(R.id.acs_question_list_lv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return questions.getAdapter() != null && questions.getAdapter().getCount() == 2;
			}
		});
		ArrayList<View> title = new ArrayList<>();
		// The question list's title bar names the chosen sub-category exactly once.
		list.findViewById(R.id.sdk_titlebar).findViewsWithText(title, "订单问题", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, title.size());
		com.synerel.sdk.acs.model.entity.AcsQuestionInfo question = (com.synerel.sdk.acs.model.entity.AcsQuestionInfo)
				questions.getAdapter().getItem(0);
		assertEquals("如何取消订单？", question.content);

		// the question opens on its answer, whose online-service entry opens the chat on it
		questions.performItemClick(questions.getAdapter().getView(0, null, questions), 0, 0);
		Intent next = Shadows.shadowOf(app).getNextStartedActivity();
		// The detail screen's class is taken from the intent, not named here, then built like the
		// others and kept for closing.
		Activity detail = started(Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup()).get();
		// a tap on its title opens its contact rows; the server flags it open for messages, so 留言反馈 is one
		detail.findViewById(R.id.acs_question_title_container).performClick();
		View suggest = detail.findViewById(R.id.acs_question_contact_suggest_container);
		ArrayList<View> words = new ArrayList<>();
		suggest.findViewsWithText(words, "留言反馈", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(suggest.isShown() && words.size() == 1);
		detail.findViewById(R.id.acs_question_contact_online_container).performClick();
		Intent chat = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(ChatSwitcherActivity.class.getName(), chat.getComponent().getClassName());
		// The question's id reaches the chat in the ACSQSID extra.
		assertEquals(question.id, chat.getStringExtra("ACSQSID"));
	}

	private static ListView tabList(Activity main) {
		return (ListView) main.findViewById(R.id.acs_question_tab_list_view);
	}

	/**
	 * Pops the app's next started intent, fails if it is for another class, and brings that
	 * activity up with setup() on the same intent, extras included.
	 */
	private Activity start(Class<? extends Activity> expected) {
		Intent next = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return started(Robolectric.buildActivity(expected, next).setup()).get();
	}

	/**
	 * Polls up to 750 times, 20 ms each, about fifteen seconds; the condition's last answer
	 * decides the test.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 750 && !condition.call(); i++) {
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}
}
