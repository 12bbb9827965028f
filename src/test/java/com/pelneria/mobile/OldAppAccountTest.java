/*
 * Drives the app's signed-in account screens under Robolectric against a local test server:
 * addresses, favourites and buy history, vouchers, shake prizes, messages, checkout, payment and
 * the order lists. The server starts once for the class, and before every test the shared USER
 * account is signed in and stored in the account manager; some tests sign up their own numbers and
 * pass those to the server helpers instead. Screens open one another through intents that
 * OldAppTestSupport.nextStarted hands out one at a time, so tests drain that queue before a tap
 * and then read the intent the tap started. Robolectric does not return a finished screen's result
 * to its opener, so each helper reads the result code and data from the finished screen's shadow
 * and feeds them to the opener's receiveResult, paired with the intent that opened it. The row,
 * tapRow and tapShown helpers find views by their shown text and click them either directly or
 * through touch events.
 */
package com.pelneria.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.pelneria.mobile.addressmgr.AddressDetilActivity;
import com.pelneria.mobile.addressmgr.AddressMgrActivity;
import com.pelneria.mobile.commons.pay.PayHelper;
import com.pelneria.mobile.list.ProductListActivity;
import com.pelneria.mobile.message.LFPublicMessageService;
import com.pelneria.mobile.message.MyMessageActivity;
import com.pelneria.mobile.message.MyMessageDetailActivity;
import com.pelneria.mobile.message.PublicMessageResolver;
import com.pelneria.mobile.mylefeng.BindPhoneActivity;
import com.pelneria.mobile.mylefeng.MyBuyHistory;
import com.pelneria.mobile.mylefeng.MyFavoriteActivity;
import com.pelneria.mobile.mylefeng.MyPelneRiaActivity;
import com.pelneria.mobile.orderform.LogisticsDetailActivity;
import com.pelneria.mobile.orderform.OrderFormDetailActivity;
import com.pelneria.mobile.orderform.OrderFormListActivity;
import com.pelneria.mobile.orderform.ProductCommentActivity;
import com.pelneria.mobile.setting.location.MyCityModifyActivity;
import com.pelneria.mobile.settlement.InvoiceMessageActivity;
import com.pelneria.mobile.settlement.PaymentActivity;
import com.pelneria.mobile.settlement.SettlementActivity;
import com.pelneria.mobile.settlement.ShippingMethodActivity;
import com.pelneria.mobile.settlement.SubmitOrderActivity;
import com.pelneria.mobile.shake.ShakeActivity;
import com.pelneria.mobile.shake.ShakePrizeListActivity;
import com.pelneria.mobile.voucher.MyVoucherActivity;
import com.pelneria.mobile.voucher.TokenBean;
import com.pelneria.mobile.voucher.VoucherActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

/** The old generation's account jobs for a signed-in user: vouchers, shake for prizes, checkout and orders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LFApplication.class)
public class OldAppAccountTest {
	/**
	 * Phone number used as the login of the shared account that every test is signed in with
	 * before it runs; cart, order and address checks on it go through server helpers keyed by this
	 * number.
	 */
	private static final String USER = "13900000002";

	/**
	 * Runs once before any test of the class; the server must be started before the account can be
	 * added to it.
	 */
	@BeforeClass
	public static void server() {
		OldAppTestSupport.startServer();
		server.TestAccounts.add(USER, "secret123");
	}

	/**
	 * Runs before every test, so each one starts signed in as USER even after a test that signed
	 * up another number; useThisApplication runs before the account manager is written.
	 */
	@Before
	public void signedIn() throws Exception {
		OldAppTestSupport.useThisApplication();
		// The first two values signIn returns are stored with the phone, and only then is the
		// login flag set.
		String[] user = server.TestAccounts.signIn(USER);
		LFAccountManager.saveAccountInfo(user[0], user[1], USER);
		LFAccountManager.setLogin(LFAccountManager.VALUE_LOGIN);
	}

	/** Taps an entry of the account screen and starts the screen it opens. */
	private static <T extends Activity> T fromAccount(int entryId, Class<T> expected) throws Exception {
		// A fresh account screen is built and taken through create, start and resume.
		MyPelneRiaActivity account = Robolectric.buildActivity(MyPelneRiaActivity.class).setup().get();
		// The empty loop drains every intent the account screen started while loading, so the
		// intent read after the click is the one the tap started.
		while (OldAppTestSupport.nextStarted() != null) {
		}
		account.findViewById(entryId).performClick();
		Intent next = OldAppTestSupport.nextStarted();
		// Fails the test when the entry opens another screen than the caller expects, before
		// anything is started.
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// The started screen comes back typed as the caller's class, ready for findViewById.
		return OldAppTestSupport.start(next);
	}

	/** The clickable row that shows the text. */
	private static View row(View root, String text) {
		// Depth-first search for a TextView whose text has the same characters as the wanted text;
		// contentEquals also matches styled text, which equals on a String would not.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			View v = root;
			// From the matching text the search climbs to the nearest view that has a click
			// listener, the text itself included; if none has one it stops at the topmost View,
			// whose parent is not a View, so a non-null result does not prove there is a listener.
			while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			return v;
		}
		// Children are searched in layout order, so when the text shows twice the first match
		// wins.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = row(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when nothing under root shows the text; callers use this both to assert absence and
		// as a condition to wait on.
		return null;
	}

	/** Drags a wheel up by some items, as a finger does. */
	private static void drag(View wheel, int items) {
		// One item is taken as a fifth of the wheel's height, at least one pixel: a 250-pixel
		// wheel gives 50, so one item moves the finger from y 500 up to 450; a wheel not yet laid
		// out, with height 0, moves one pixel.
		float step = Math.max(1, wheel.getHeight() / 5f);
		// Down, move and up at event times 0, 10 and 20 ms, all at x 10, make the upward drag the
		// wheel's touch handling sees.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500 - items * step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 500 - items * step, 0));
	}

	@Test
	public void aNewAddressIsPickedFromTheAreaWheelsSavedChangedAndDeleted() throws Exception {
		// The address list is opened from its account entry; newAddress then taps 新增 and types the
		// receiver, street and phone.
		AddressMgrActivity addresses = fromAccount(R.id.receive_addr, AddressMgrActivity.class);
		AddressDetilActivity detail = newAddress(addresses, "李小红", "13900000009");

		// the empty area field is a row the user can see and tap
		assertTrue(detail.findViewById(R.id.area_edit).getWidth() > 1);
		detail.findViewById(R.id.area_edit).performClick();
		// The area picker is the latest dialog; each of its three wheels is dragged by one item
		// before its 确定 row is tapped.
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		drag(picker.findViewById(R.id.wheelView01), 1);
		drag(picker.findViewById(R.id.wheelView02), 1);
		drag(picker.findViewById(R.id.wheelView03), 1);
		row(picker, detail.getString(R.string.ok)).performClick();
		// The area text is read right after the picker closes and only checked after the save
		// below.
		String area = ((TextView) detail.findViewById(R.id.area_edit)).getText().toString();
		((EditText) detail.findViewById(R.id.postcode_edit)).setText("510000");
		// a wrong ID card is marked on its field (meanwhile the wheels settle and put their area's postcode back)
		final EditText idCard = (EditText) detail.findViewById(R.id.idcard_edit);
		idCard.setText("440106199001011234");
		// The first save is tapped with the wrong ID card; the wait then holds until the field
		// carries an error.
		detail.findViewById(R.id.title_right).performClick();
		OldAppTestSupport.waitFor(() -> idCard.getError() != null, 20);
		// The ID card is cleared and the postcode typed again, so the next save is stopped by
		// neither.
		idCard.setText("");
		((EditText) detail.findViewById(R.id.postcode_edit)).setText("510000");

		// This save goes to the server; confirmAndHandBack waits for its success dialog, taps 确定
		// and feeds the editor's result into the list.
		detail.findViewById(R.id.title_right).performClick();
		final ListView list = (ListView) addresses.findViewById(R.id.addresslist_list);
		// The new address's editor was started from its own intent, so that intent is the request
		// handed back to the list.
		confirmAndHandBack(addresses, detail.getIntent(), detail);
		// The list reloads after the result and is waited on until the new receiver's row shows.
		OldAppTestSupport.waitFor(() -> row(list, "李小红") != null, 20);
		// The area the three wheels produced ends with 区.
		assertTrue(area.endsWith("区"));

		// its row opens it; 修改 then 保存 changes it
		Intent open = openRow(list, "李小红");
		// The row's intent starts the editor for the saved address; its first title_right tap
		// switches to editing and the second one saves.
		detail = OldAppTestSupport.start(open);
		detail.findViewById(R.id.title_right).performClick();
		((EditText) detail.findViewById(R.id.consignee_edit)).setText("李小兰");
		detail.findViewById(R.id.title_right).performClick();
		// Handed back with the row's intent, the one the list started for this editor.
		confirmAndHandBack(addresses, open, detail);
		OldAppTestSupport.waitFor(() -> row(list, "李小兰") != null, 20);

		// 删除, confirmed, deletes it
		open = openRow(list, "李小兰");
		detail = OldAppTestSupport.start(open);
		// The delete button opens a confirmation dialog.
		detail.findViewById(R.id.delete).performClick();
		// row climbs from the 确定 label to its clickable button in the confirmation dialog.
		row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.ok)).performClick();
		// The delete's success dialog is confirmed and the editor's result fed to the list, as
		// after a save.
		confirmAndHandBack(addresses, open, detail);
		// The list screen's empty-list text view, shown when no address is left.
		final View none = addresses.findViewById(R.id.addresslisttext);
		// the server's list loses it; then the screen, its list reloaded, shows what the server holds
		OldAppTestSupport.waitFor(() -> !server.TestShopState.addresses(USER).toString().contains("李小兰"), 20);
		// Either the empty text shows, or the list's data rows (its count less footers) equal the
		// server's count and no row shows the deleted name; both forms pass because USER may hold
		// other addresses saved by other tests.
		OldAppTestSupport.waitFor(() -> none.isShown() || list.getCount() - list.getFooterViewsCount() == server.TestShopState.addresses(USER).size() && row(list, "李小兰") == null, 20);
	}

	@Test
	public void anEditKeptAfterADeleteCalledOffIsSaved() throws Exception {
		// A fresh number with one item ready to check out; the address list is then waited on
		// until a row with the receiver's name shows, so readyToCheckOut left an address on the
		// server.
		OldAppTestSupport.signedUp("13900000081");
		server.TestAccounts.readyToCheckOut("13900000081", "300011", 1);
		AddressMgrActivity addresses = fromAccount(R.id.receive_addr, AddressMgrActivity.class);
		final ListView list = (ListView) addresses.findViewById(R.id.addresslist_list);
		OldAppTestSupport.waitFor(() -> row(list, "王小明") != null, 20);
		Intent open = openRow(list, "王小明");
		AddressDetilActivity detail = OldAppTestSupport.start(open);
		// 修改, then 删除 and its 取消: the screen still saves the edit
		detail.findViewById(R.id.title_right).performClick();
		// The delete is tapped while the editor is in edit mode, and the dialog it opens is then
		// called off.
		detail.findViewById(R.id.delete).performClick();
		// 取消 is tapped and the main looper idled, so the dialog's dismissal and any posted work
		// run before the receiver is typed.
		row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.cancel)).performClick();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) detail.findViewById(R.id.consignee_edit)).setText("王小亮");
		// With the delete called off, this tap has to save the edited receiver.
		detail.findViewById(R.id.title_right).performClick();
		confirmAndHandBack(addresses, open, detail);
		// The server's addresses for this number, not the list screen, are checked for the new
		// name.
		OldAppTestSupport.waitFor(() -> server.TestShopState.addresses("13900000081").toString().contains("王小亮"), 20);
	}

	/** Taps the address list's row that shows the text; returns the screen it opens. */
	private static Intent openRow(ListView list, String text) {
		// Only laid-out children are scanned, so the wanted row must be on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (row(list.getChildAt(i), text) != null) {
				// Child index i counts from the first visible row, so the adapter position adds
				// getFirstVisiblePosition: with position 3 at the top, child 2 is position 5; the
				// id passed is 0.
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				// The screen the list started for this row, read from the started-intent queue.
				return OldAppTestSupport.nextStarted();
			}
		}
		// No shown row has the text: the test fails with that text as its message.
		throw new AssertionError(text);
	}

	/** The address list's 新增 opens the editor, where the receiver, the street and the phone are typed. */
	private static AddressDetilActivity newAddress(AddressMgrActivity addresses, String name, String phone) throws Exception {
		// title_right on the address list is 新增; the editor is started from the intent the list
		// started.
		addresses.findViewById(R.id.title_right).performClick();
		AddressDetilActivity detail = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		((EditText) detail.findViewById(R.id.consignee_edit)).setText(name);
		((EditText) detail.findViewById(R.id.addr_edit)).setText("人民路8号");
		((EditText) detail.findViewById(R.id.phone_edit)).setText(phone);
		// The editor is returned unsaved, with the area and postcode left for the caller.
		return detail;
	}

	/** Waits for the address screen's success dialog, taps 确定 and hands its result to the list. */
	private static void confirmAndHandBack(AddressMgrActivity addresses, Intent opened, AddressDetilActivity detail) throws Exception {
		// The 确定 label is read from the editor's resources before the wait.
		String ok = detail.getString(R.string.ok);
		// Three checks: the latest dialog is showing, it is not the area picker (which holds
		// wheelView01 and also has a 确定 row), and it has a 确定 row; without the middle check a
		// picker that is still the latest dialog could be tapped instead of the success dialog.
		OldAppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.wheelView01) == null
				&& row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ok) != null, 20);
		// 确定 on the success dialog, found by its text and climbed to its clickable view.
		row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ok).performClick();
		// Idling the main looper lets the button's handler run and finish the editor before
		// isFinishing is asserted.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// The editor has to be finishing before its result is read, since a result set after this
		// point would be missed.
		assertTrue(detail.isFinishing());
		// The result code and data the editor set are delivered to the list's onActivityResult
		// with the intent that started the editor, the step Robolectric leaves to the test.
		Shadows.shadowOf(addresses).receiveResult(opened, Shadows.shadowOf(detail).getResultCode(), Shadows.shadowOf(detail).getResultIntent());
	}

	@Test
	public void theAccountScreensOtherEntriesOpenOnTheirOwnLayouts() throws Exception {
		// Seven account entries, each of which has to open a screen that lays out and finishes
		// loading.
		int[] entries = {R.id.myfavorate, R.id.i_have_bought, R.id.viewhistory,
				R.id.helppage, R.id.aboutlefeng, R.id.feedback, R.id.serviceguide};
		for (int entry : entries) {
			// Each entry gets a freshly built account screen, so every tap starts from the same
			// state.
			MyPelneRiaActivity account = Robolectric.buildActivity(MyPelneRiaActivity.class).setup().get();
			// the user's info is shown: the phone the user registered with
			final TextView phone = (TextView) account.findViewById(R.id.bindtelphone);
			// The user's info is loaded before any tap: the bound phone shows in its masked form,
			// with its middle digits replaced by stars.
			OldAppTestSupport.waitFor(() -> "139****0002".equals(phone.getText().toString()), 20);
			// the footprints' screen can't hold its three lists (see README): no entry shows
			assertEquals(View.GONE, account.findViewById(R.id.mylefeng_beautifulfoot).getVisibility());
			// The intents the account screen started on load are drained so the next one read is
			// the entry's.
			while (OldAppTestSupport.nextStarted() != null) {
			}
			// each entry is a row the user can see
			assertTrue(account.findViewById(entry).getHeight() > 1);
			// performClick calls the entry's listener directly, with no touch events.
			account.findViewById(entry).performClick();
			Intent next = OldAppTestSupport.nextStarted();
			Activity opened = OldAppTestSupport.start(next);
			// The opened screen's decor view has children once its layout is set; the message
			// names the screen's class when it has none.
			assertTrue(next.getComponent().getClassName(), ((ViewGroup) opened.getWindow().getDecorView()).getChildCount() > 0);
			// Waits until the opened screen's loading progress layout is no longer shown.
			OldAppTestSupport.waitFor(() -> !opened.findViewById(R.id.loadprogressbar_layout).isShown(), 20);
		}
	}

	@Test
	public void favouritesListTheFollowedSalesAndTheBuyHistoryTheBoughtProducts() throws Exception {
		// USER follows the sale with this id on the server before the favourites screen loads.
		server.TestAccounts.follow(USER, "1001");
		MyFavoriteActivity favourites = fromAccount(R.id.myfavorate, MyFavoriteActivity.class);
		final ListView list = (ListView) favourites.findViewById(R.id.singleproduct_gridview);
		// Waits until the adapter exists and holds at least one item beyond its headers and
		// footers.
		OldAppTestSupport.waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 20);
		// under the group's heading, the sale's row, with its picture
		View sale = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		// Both the sale's name and its discount text have to show somewhere in that row.
		assertTrue(row(sale, "青岚护肤") != null && row(sale, "3.8折起") != null);

		// One item is carted and a paid order placed, so the buy history lists a product.
		server.TestAccounts.readyToCheckOut(USER, "300011", 1);
		server.TestAccounts.placePaidOrder(USER);
		MyBuyHistory bought = fromAccount(R.id.i_have_bought, MyBuyHistory.class);
		final ListView products = (ListView) bought.findViewById(R.id.lflistview);
		OldAppTestSupport.waitFor(() -> products.getAdapter() != null
				&& products.getAdapter().getCount() > products.getHeaderViewsCount() + products.getFooterViewsCount(), 20);
		// The first data row, right after the list's headers.
		View product = products.getAdapter().getView(products.getHeaderViewsCount(), null, products);
		String comments = ((TextView) product.findViewById(R.id.ph_comments)).getText().toString();
		// The comment count reads like 评论(12): the label and one or more digits in parentheses;
		// the message shows the text when it does not.
		assertTrue(comments, comments.matches("评论\\(\\d+\\)"));
	}

	/** The one-size product's icon adds it at once; the two-size one's offers its sizes. */
	private static void cartIconsAdd(ListView list, int iconId, String userName) throws Exception {
		// More than headers plus footers plus one items means at least two data rows, one for each
		// product tapped below.
		OldAppTestSupport.waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() + 1, 20);
		// The one-size product's cart icon; iconId differs between the favourites rows and the
		// buy-history rows.
		OldAppTestSupport.tapCartIcon(list, "青岚修护晚霜", iconId);
		OldAppTestSupport.waitFor(() -> "商品已成功加入购物车".equals(ShadowToast.getTextOfLatestToast()), 20);
		// The server cart must be exactly this one sku at quantity 1, so the account needs an
		// empty cart before this call; any earlier item would break the equality.
		assertEquals(java.util.Collections.singletonMap("300031", 1), server.TestShopState.cart(userName));
		// The one-size add opens no screen: nothing was started.
		assertEquals(null, OldAppTestSupport.nextStarted());
		OldAppTestSupport.tapCartIcon(list, "青岚水润面霜", iconId);
		// The two-size product opens a popup window, taken as the latest popup Robolectric records
		// for the application.
		View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		android.widget.GridView sizes = (android.widget.GridView) pop.findViewById(R.id.pop_center_gridview_block1);
		// Its size grid is waited on until it holds exactly two entries.
		OldAppTestSupport.waitFor(() -> sizes.getAdapter() != null && sizes.getAdapter().getCount() == 2, 20);
	}

	@Test
	public void aFavouriteRowsCartIconAddsAOneSizeProductAndOffersTheSizesOfAnother() throws Exception {
		// A fresh number, so the cart equality in cartIconsAdd is not disturbed by USER's cart.
		OldAppTestSupport.signedUp("13900000641");
		server.TestAccounts.favour("13900000641", "20003");
		server.TestAccounts.favour("13900000641", "20001");
		MyFavoriteActivity favourites = fromAccount(R.id.myfavorate, MyFavoriteActivity.class);
		// The favorate_baby tab is tapped before lflistview, the list cartIconsAdd reads, is used.
		favourites.findViewById(R.id.favorate_baby).performClick();
		cartIconsAdd((ListView) favourites.findViewById(R.id.lflistview), R.id.onekeytoshopcar, "13900000641");
	}

	@Test
	public void aFollowedSalesReminderEndsItsServiceOnceGiven() throws Exception {
		com.pelneria.mobile.mylefeng.PreheatcollectingService reminder =
				Robolectric.buildService(com.pelneria.mobile.mylefeng.PreheatcollectingService.class).create().get();
		// Called directly with a null intent, flags 0 and start id 1: it must return
		// START_NOT_STICKY, so the system would not restart it after killing it, and it must stop
		// itself.
		assertEquals(android.app.Service.START_NOT_STICKY, reminder.onStartCommand(null, 0, 1));
		assertTrue(Shadows.shadowOf(reminder).isStoppedBySelf());
	}

	@Test
	public void aBoughtProductsCartIconAddsAOneSizeProductAndOffersTheSizesOfAnother() throws Exception {
		// A fresh number, so cartIconsAdd starts from a cart holding nothing.
		OldAppTestSupport.signedUp("13900000642");
		server.TestAccounts.readyToCheckOut("13900000642", "300031", 1);
		server.TestAccounts.readyToCheckOut("13900000642", "300011", 1);
		// Both products are carted and then placed as one paid order, so the buy history lists
		// both.
		server.TestAccounts.placePaidOrder("13900000642");
		MyBuyHistory bought = fromAccount(R.id.i_have_bought, MyBuyHistory.class);
		cartIconsAdd((ListView) bought.findViewById(R.id.lflistview), R.id.onekeyshopcar, "13900000642");
	}

	@Test
	public void aNewUsersAddressListSaysItHasNone() throws Exception {
		OldAppTestSupport.signedUp("13900000012");
		AddressMgrActivity addresses = fromAccount(R.id.receive_addr, AddressMgrActivity.class);
		final View none = addresses.findViewById(R.id.addresslisttext);
		// The list's empty text becomes visible after the load.
		OldAppTestSupport.waitFor(() -> none.getVisibility() == View.VISIBLE, 20);
		android.app.Dialog shown = ShadowDialog.getLatestDialog();
		// No dialog, or one no longer showing, passes; a showing dialog fails only when it carries
		// the address list's error prompt.
		assertTrue(shown == null || !shown.isShowing()
				|| row(shown.getWindow().getDecorView(), addresses.getString(R.string.addressmgr_error_prompt1)) == null);
	}

	@Test
	public void aFirstBuyerReachesTheSettlementAndAddsTheAddressThere() throws Exception {
		// A fresh number with no address, which the settlement needs for its empty address row.
		OldAppTestSupport.signedUp("13900000073");
		// what the product page's script does at 加入购物车, for two goods
		com.pelneria.mobile.html5.ProductDetailActivity page = Robolectric.buildActivity(com.pelneria.mobile.html5.ProductDetailActivity.class).setup().get();
		String[] goods = {"\"id\":\"20002\",\"skuId\":\"300021\",\"name\":\"青岚补水面膜\",\"userPrice\":\"59\"",
				"\"id\":\"20005\",\"skuId\":\"300051\",\"name\":\"朱砂轻透粉底液\",\"userPrice\":\"145\""};
		for (int i = 0; i < goods.length; i++) {
			// The JSON is what the page's script passes: id, sku, name and price of each good,
			// with count 0, no image and specPrice true.
			com.pelneria.mobile.html5.NativeHtml5.getInstance(page, page.getWebView()).h5Onekey2ShopCar("{" + goods[i]
					+ ",\"skuNum\":\"0\",\"imageUrl\":\"\",\"specPrice\":\"true\"}");
			// count is i + 1 copied into a final for the lambda: after the first add the stored
			// cart count must be 1, after the second 2.
			final int count = i + 1;
			OldAppTestSupport.waitFor(() -> com.pelneria.mobile.commons.utils.PreferUtils.getShopCarNUm() == count, 20);
		}
		// The settlement is built once its sum shows, with the intents it started on load drained.
		SettlementActivity settle = settlementShown();
		// no address yet: the receiver is hidden, the address row asks for one and opens the empty list, whose 新增 adds one
		final TextView receiver = (TextView) settle.findViewById(R.id.stladdress_receiver);
		assertEquals(View.GONE, receiver.getVisibility());
		TextView address = (TextView) settle.findViewById(R.id.stladdress_address);
		assertEquals(settle.getString(R.string.settle_center_hint_address), address.getHint().toString());
		// tapShown sends real touch events to the window at the address text, so the tap reaches
		// whatever view handles it there.
		tapShown(address);
		// The pick intent is kept to hand the address list's result back to the settlement.
		Intent pick = OldAppTestSupport.nextStarted();
		AddressMgrActivity addresses = OldAppTestSupport.start(pick);
		// The new user's list shows its empty text before 新增 is tapped.
		OldAppTestSupport.waitFor(() -> addresses.findViewById(R.id.addresslisttext).getVisibility() == View.VISIBLE, 20);
		AddressDetilActivity detail = newAddress(addresses, "周小燕", "13900000073");
		// The area picker is opened and each wheel dragged one item, as in the address test.
		detail.findViewById(R.id.area_edit).performClick();
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		drag(picker.findViewById(R.id.wheelView01), 1);
		drag(picker.findViewById(R.id.wheelView02), 1);
		drag(picker.findViewById(R.id.wheelView03), 1);
		row(picker, detail.getString(R.string.ok)).performClick();
		((EditText) detail.findViewById(R.id.postcode_edit)).setText("510000");
		detail.findViewById(R.id.title_right).performClick();
		// The new address's editor result goes to the address list, which reloads.
		confirmAndHandBack(addresses, detail.getIntent(), detail);
		// picked from the list, it is the settlement's address
		final ListView list = (ListView) addresses.findViewById(R.id.addresslist_list);
		// The list has to be shown, not only filled, since tapRow needs its laid-out rows.
		OldAppTestSupport.waitFor(() -> list.isShown() && row(list, "周小燕") != null, 20);
		tapRow(list, "周小燕");
		// The list's result code and data go to the settlement's onActivityResult, paired with the
		// pick intent.
		Shadows.shadowOf(settle).receiveResult(pick, Shadows.shadowOf(addresses).getResultCode(), Shadows.shadowOf(addresses).getResultIntent());
		// The receiver line, hidden before, shows and starts with the new receiver's name.
		OldAppTestSupport.waitFor(() -> receiver.isShown() && receiver.getText().toString().startsWith("周小燕"), 20);
	}

	@Test
	public void anotherPhoneIsBoundFromTheAccountScreenWithTheCodeTheServerSent() throws Exception {
		OldAppTestSupport.signedUp("13900000013");
		// The controller is kept so the screen can be taken through a stop and restart later.
		org.robolectric.android.controller.ActivityController<MyPelneRiaActivity> shown = Robolectric.buildActivity(MyPelneRiaActivity.class).setup();
		MyPelneRiaActivity account = shown.get();
		final TextView bound = (TextView) account.findViewById(R.id.bindtelphone);
		// Waits for the current phone's masked form, which shows that the account info loaded.
		OldAppTestSupport.waitFor(() -> "139****0013".equals(bound.getText().toString()), 20);
		// Drains the intents the account screen started while loading.
		while (OldAppTestSupport.nextStarted() != null) {
		}
		// a bound phone is bound again once the user agrees
		account.findViewById(R.id.bindlayout).performClick();
		// 确定 in the dialog that asks before binding again.
		row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), account.getString(R.string.ok)).performClick();
		// Idles the main looper so the confirm's handler starts the bind screen.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// The bind screen is started from the intent the confirm produced.
		BindPhoneActivity bind = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		final EditText phone = (EditText) bind.findViewById(R.id.mylafaso_bindPhone_edit_input);
		phone.setText("13900000014");
		// The verification code is requested for the new number.
		bind.findViewById(R.id.mylafaso_bindPhone_verifi).performClick();
		// the number stays locked while the code is on its way
		OldAppTestSupport.waitFor(() -> !phone.isEnabled(), 20);
		// The dialog shown after the request is closed with 确定.
		row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bind.getString(R.string.ok)).performClick();
		((EditText) bind.findViewById(R.id.mylafaso_bindPhone_edit_ver)).setText(server.ShopServer.current().store.lastSmsCode("13900000014"));
		// The bind is submitted with the new number and that code.
		bind.findViewById(R.id.mylafaso_bindPhone_button_bind).performClick();
		final String done = bind.getString(R.string.mylafaso_bindPhone_tipsuc);
		// Waits until the latest dialog shows the bind success text.
		OldAppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), done) != null, 20);
		row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bind.getString(R.string.ok)).performClick();
		// 确定 on the success dialog, then an idle so its handler finishes the bind screen.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(bind.isFinishing());
		// back on the account screen, which reloads the user's info, the new phone shows
		shown.pause().stop().restart().start().resume();
		// The masked new number shows after the screen's restart and resume.
		OldAppTestSupport.waitFor(() -> "139****0014".equals(bound.getText().toString()), 20);
	}

	@Test
	public void anotherCityIsChosenFromTheAccountScreen() throws Exception {
		MyCityModifyActivity city = fromAccount(R.id.setmylocal, MyCityModifyActivity.class);
		ListView cities = (ListView) city.findViewById(R.id.city_listview);
		// Index of the last city before the footers: 10 items with one footer gives index 8.
		int last = cities.getAdapter().getCount() - cities.getFooterViewsCount() - 1;
		String chosen = (String) cities.getAdapter().getItem(last);
		// The view getView builds for that index is clicked directly, then the finish button.
		cities.getAdapter().getView(last, null, cities).performClick();
		city.findViewById(R.id.selectcity_finish).performClick();
		// The chosen city is what the account manager now stores as the user's city.
		assertEquals(chosen, LFAccountManager.getUserLocal());
		// The city screen closes after the finish tap.
		assertTrue(city.isFinishing());
	}

	@Test
	public void theServersAnnouncementsArePulledReadAndOpenTheirSale() throws Exception {
		// the pull skips the small hours of the phone's own time: the phone is where it is midday
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		// Offset that puts the phone's clock at noon: at 03:xx UTC it is 9, giving UTC+9; at 20:xx
		// UTC it is -8; at 00:xx UTC it is 12, giving UTC+12.
		int offset = 12 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(offset > 12 ? offset - 24 : offset)));
		// try/finally restores the JVM's default zone even when the wait fails, since that default
		// is shared by every later test.
		try {
			// The service is created and given one start command, which starts the pull.
			Robolectric.buildService(LFPublicMessageService.class).create().startCommand(0, 1);
			final android.content.Context app = RuntimeEnvironment.getApplication();
			// A stored max announcement id above 0 means at least one announcement was saved.
			OldAppTestSupport.waitFor(() -> Integer.parseInt(PublicMessageResolver.getPublicMessageResolver(app).getPublicMessageMaxId()) > 0, 20);
		} finally {
			// The zone is put back before any screen is built, so only the pull ran at the shifted
			// time.
			java.util.TimeZone.setDefault(zone);
		}
		Intent read = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("type", "1");
		// The messages screen is built with type "1" and its announcement list read.
		MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, read).setup().get();
		ViewGroup list = (ViewGroup) messages.findViewById(R.id.announcementlist);
		// one row a message, as high as its words: one sale's, as 彩妆第二件9折 takes nothing off and is announced nowhere
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.getChildCount());
		// The single row has a laid-out height, so its words are drawn.
		assertTrue(list.getChildAt(0).getHeight() > 0);
		list.getChildAt(0).performClick();
		// Tapping the row starts the message detail screen.
		assertEquals(MyMessageDetailActivity.class.getName(), OldAppTestSupport.nextStarted().getComponent().getClassName());
		// the newest one's notification, tapped, opens the sale (专场) it tells of
		android.app.NotificationManager notices = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Notification id 1 is read from the shadow manager; send fires its PendingIntent, which
		// Robolectric records as a started activity.
		Shadows.shadowOf(notices).getNotification(1).contentIntent.send();
		Intent sale = OldAppTestSupport.nextStarted();
		// The notification's intent opens the sale screen.
		assertEquals(com.pelneria.mobile.customlist.MovementActivity.class.getName(), sale.getComponent().getClassName());
		// That sale screen is started and its name field read.
		final TextView name = (TextView) OldAppTestSupport.start(sale).findViewById(R.id.movement_name);
		// The sale's name is loaded and shown by the screen.
		OldAppTestSupport.waitFor(() -> "护肤满199减50".contentEquals(name.getText()), 20);
	}

	@Test
	public void myVouchersShowTheNewUsersCoupon() throws Exception {
		MyVoucherActivity vouchers = fromAccount(R.id.myvoucher, MyVoucherActivity.class);
		final ListView list = (ListView) vouchers.findViewById(R.id.voucher_list);
		// Waits until the voucher adapter holds at least one item.
		OldAppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20);
		// The first voucher's name contains the new user's coupon title.
		assertTrue(((TokenBean) list.getAdapter().getItem(0)).getVoucherName().contains("新人礼券"));
		// the coupon's dates as the app shows them (yyyy.MM.dd)
		String dates = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.myvoucher_item_expirydate_tv)).getText().toString();
		// The dates must have the shape dddd.dd.dd 至 dddd.dd.dd; the message shows the text when
		// they do not.
		assertTrue(dates, dates.matches("\\d{4}\\.\\d{2}\\.\\d{2} 至 \\d{4}\\.\\d{2}\\.\\d{2}"));
	}

	@Test
	public void theDaysFreeShakeIsSpentOnAPrizeDraw() throws Exception {
		// the phone plays its sounds: the shake and the result
		for (int sound : new int[] {R.raw.s_shake, R.raw.s_feedback}) {
			// Each raw sound's resource URI is registered with ShadowMediaPlayer as 100 ms long
			// and ready at once; the shadow player fails on a data source it does not know.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ RuntimeEnvironment.getApplication().getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(100, 0));
		}
		final ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		final TextView chances = (TextView) shake.findViewById(R.id.shake_chance);
		// The chance count shows 1 once loaded.
		OldAppTestSupport.waitFor(() -> chances.getText().toString().contains("1"), 20);
		// onShake is called directly, as if the sensor had fired.
		shake.onShake();
		// After the shake the count drops to 0.
		OldAppTestSupport.waitFor(() -> chances.getText().toString().contains("0"), 20);
		// The whole text must be the chance string formatted with "0", not just contain the digit.
		assertEquals(shake.getString(R.string.shake_chance, "0"), chances.getText().toString());
		// the free shake spent, the next one asks first: 取消 or pay with pollen
		final android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		// The result dialog is closed with its close image, then the looper idled so the close is
		// handled before the next shake.
		dialog.findViewById(R.id.shake_close_image).performClick();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		shake.onShake();
		// The same dialog object shows again for the question, with its left button shown.
		OldAppTestSupport.waitFor(() -> dialog.isShowing() && dialog.findViewById(R.id.shake_button_left).isShown(), 20);
		TextView pay = (TextView) dialog.findViewById(R.id.shake_button_right);
		// The right button is the pollen-shake button, checked by its text.
		assertEquals(shake.getString(R.string.shake_pollen_shake), pay.getText().toString());
		pay.performClick();
		// After paying with pollen, a new shake gives the result.
		shake.onShake();
		// the pollen shake's result shows on its own, without the question's buttons
		OldAppTestSupport.waitFor(() -> dialog.isShowing() && dialog.findViewById(R.id.newdialog).isShown(), 20);
		// The question's pay button is no longer shown with the result.
		assertTrue(!pay.isShown());
	}

	@Test
	public void theCartIsSubmittedWithAVoucherAsAnUnpaidOrderThatTheOrderListShows() throws Exception {
		// Two pieces of one sku go into USER's cart.
		server.TestAccounts.readyToCheckOut(USER, "300011", 2);
		// The settlement is built and waited on until its sum shows.
		SettlementActivity settle = settlementShown();
		final TextView sum = (TextView) settle.findViewById(R.id.stlhomeview_price);
		// the goods' total is two pieces at 118, before the sale's 50
		String goods = settle.getString(R.string.settle_center_label_total) + settle.getString(R.string.moneysigal) + "236";
		assertTrue(((TextView) settle.findViewById(R.id.stlorder_orderdetail)).getText().toString().contains(goods));
		// the goods' strip shows each of its rows whole
		ListView lines = (ListView) settle.findViewById(R.id.stlorder_orderlist);
		// An adapter count equal to the child count means every row was laid out.
		assertEquals(lines.getAdapter().getCount(), lines.getChildCount());
		// The first row has height, and the last row's bottom lies within the list's height, so
		// none is cut off.
		assertTrue(lines.getChildAt(0).getHeight() > 1 && lines.getChildAt(lines.getChildCount() - 1).getBottom() <= lines.getHeight());
		// no dialog closes the settlement
		assertFalse(dialogShows(settle.getString(R.string.settle_center_product_merge)));

		// the pay mode is a row of the settlement's list: UnionPay, whose stand-in leaves the order unpaid; a new pay mode drops the voucher, so it comes first
		row(settle.getWindow().getDecorView(), "银联支付").performClick();
		// Picking a pay way reloads the sum, which is waited on before anything else is chosen.
		OldAppTestSupport.waitFor(() -> sum.getText().length() > 0, 20);
		// the delivery time and the voucher are chosen on their own screens, which hand the choice back
		String time = chooseAnyDeliveryTime(settle);
		// The voucher row starts the voucher chooser.
		settle.findViewById(R.id.stlorder_voucher).performClick();
		Intent chooseVoucher = OldAppTestSupport.nextStarted();
		final VoucherActivity vouchers = OldAppTestSupport.start(chooseVoucher);
		final ListView held = (ListView) vouchers.findViewById(R.id.voucher_botton_list);
		// Waits until the vouchers held are listed.
		OldAppTestSupport.waitFor(() -> held.getAdapter() != null && held.getAdapter().getCount() > 0, 20);
		// The first held voucher's use button, from a view the adapter builds on request.
		held.getAdapter().getView(0, null, held).findViewById(R.id.voucher_use).performClick();
		// The use tap finishes the chooser.
		OldAppTestSupport.waitFor(vouchers::isFinishing, 20);
		// The chooser's result goes back to the settlement with the intent that started it.
		Shadows.shadowOf(settle).receiveResult(chooseVoucher, Shadows.shadowOf(vouchers).getResultCode(),
				Shadows.shadowOf(vouchers).getResultIntent());
		// the total to pay takes off the voucher's 20
		OldAppTestSupport.waitFor(() -> sum.getText().toString().contains("166"), 20);
		// the invoice row, found by its word, takes a company title and a remark
		row(settle.getWindow().getDecorView(), settle.getString(R.string.orderform_orderDetail_invoice_title)).performClick();
		// The invoice screen is started from the intent the invoice row produced.
		Intent chooseInvoice = OldAppTestSupport.nextStarted();
		InvoiceMessageActivity invoice = OldAppTestSupport.start(chooseInvoice);
		// The company option is chosen, then its title and the remark typed.
		invoice.findViewById(R.id.radioCompany).performClick();
		((EditText) invoice.findViewById(R.id.edit_invoice)).setText("青岚贸易有限公司");
		((EditText) invoice.findViewById(R.id.edit_comment)).setText("请放门卫");
		// title_right saves the invoice and sets its result.
		invoice.findViewById(R.id.title_right).performClick();
		Shadows.shadowOf(settle).receiveResult(chooseInvoice, Shadows.shadowOf(invoice).getResultCode(),
				Shadows.shadowOf(invoice).getResultIntent());
		// The invoice leaves the total to pay unchanged.
		OldAppTestSupport.waitFor(() -> sum.getText().toString().contains("166"), 20);

		// Submitting places the order and starts the order screen.
		settle.findViewById(R.id.stlhomeview_submit).performClick();
		// One-element array, so the polling lambda can store the intent it finds.
		final Intent[] submitted = new Intent[1];
		OldAppTestSupport.waitFor(() -> (submitted[0] = OldAppTestSupport.nextStarted()) != null, 20);
		assertEquals(SubmitOrderActivity.class.getName(), submitted[0].getComponent().getClassName());
		// The paymentId extra, read with 0 when missing, has to be a pay way PayHelper supports.
		assertTrue(PayHelper.isSupportPay(submitted[0].getIntExtra("paymentId", 0)));
		// The server's orders for USER, keyed by order id.
		Map<String, String[]> orders = server.TestAccounts.orders(USER);
		String orderId = submitted[0].getStringExtra("order_id");
		String[] order = orders.get(orderId);
		// Field 0 of the server's order record is "0", and stays "0" after each UnionPay payment
		// below, which comes back cancelled.
		assertEquals("0", order[0]);
		// two pieces at 118, less the sale's 50 and the voucher's 20
		assertEquals(0, new java.math.BigDecimal("166").compareTo(new java.math.BigDecimal(order[1])));
		// the order's page shows the delivery time and the hours left to pay, then pays by itself on UnionPay's screen
		SubmitOrderActivity placed = OldAppTestSupport.start(submitted[0]);
		// The delivery time chosen on the settlement shows on the order page.
		assertEquals(time, ((TextView) placed.findViewById(R.id.send_data)).getText().toString());
		// The pay-time warning reads like 请在23.5小时内完成支付: digits and dots between the fixed words.
		assertTrue(((TextView) placed.findViewById(R.id.point_Order_Warn)).getText().toString().matches("请在[\\d.]+小时内完成支付"));
		// each value sits beside its label; the pay way is the pay button
		int[][] labelled = {{R.id.order_number, R.string.orderform_label_number}, {R.id.pay_money, R.string.settle_center_label_paytotal},
				{R.id.send_data, R.string.orderform_dispatch_mode}, {R.id.do_next, R.string.orderform_pay_mode}};
		for (int[] value : labelled) {
			// Each value's parent layout has to hold its label's text somewhere beneath it.
			assertTrue(row((View) placed.findViewById(value[0]).getParent(), placed.getString(value[1])) != null);
		}
		// The pay-way view is drawn as a button: it has a background.
		assertTrue(placed.findViewById(R.id.do_next).getBackground() != null);
		// The order page starts the UnionPay screen by itself; payOnUnionPay hands back its
		// cancelled answer and closes the dialog that follows.
		payOnUnionPay(placed);
		assertEquals("0", server.TestAccounts.orders(USER).get(orderId)[0]);

		// The full order list opened from the account screen.
		OrderFormListActivity list = fromAccount(R.id.all_order, OrderFormListActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.order_list);
		OldAppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 20);
		// The list holds at least as many rows as the server holds orders for USER.
		assertTrue(rows.getAdapter().getCount() >= orders.size());
		// its row shows its state and a pay entry, and opens its detail, which shows what was chosen beside its labels and pays again
		int at = 0;
		// Scans from the top until the row for the placed order.
		while (!orderId.equals(((com.pelneria.mobile.bean.OrderBean) rows.getAdapter().getItem(at)).getOrderNumber())) {
			at++;
		}
		View line = rows.getAdapter().getView(at, null, rows);
		// The row's state text is the waiting-for-payment title.
		assertEquals(list.getString(R.string.orderform_title_waitpay), ((TextView) line.findViewById(R.id.order_state)).getText().toString());
		TextView payEntry = (TextView) line.findViewById(R.id.myorder_list_payorreason);
		assertEquals(View.VISIBLE, payEntry.getVisibility());
		assertEquals(list.getString(R.string.orderform_orderDetail_paynow), payEntry.getText().toString());
		// Both position and id are the row index.
		rows.performItemClick(line, at, at);
		// The detail screen is started from the intent the row tap produced.
		OrderFormDetailActivity detail = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		final TextView way = (TextView) detail.findViewById(R.id.orderform_orderDetail_textview_paymethod);
		// Waits until the pay method text is filled.
		OldAppTestSupport.waitFor(() -> way.getText().length() > 0, 20);
		assertEquals("银联支付", way.getText().toString());
		// row() from the pay-mode label climbs to order_paymethod_layout, so that layout is the
		// clickable row for the label.
		assertEquals(detail.findViewById(R.id.order_paymethod_layout), row(detail.getWindow().getDecorView(), detail.getString(R.string.orderform_pay_mode)));
		assertEquals(detail.getString(R.string.orderform_title_waitpay), ((TextView) detail.findViewById(R.id.orderform_orderDetail_textview_state)).getText().toString());
		assertEquals(time, ((TextView) detail.findViewById(R.id.order_type_edit)).getText().toString());
		assertEquals("青岚贸易有限公司", ((TextView) detail.findViewById(R.id.order_tou_edit)).getText().toString());
		assertEquals("请放门卫", ((TextView) detail.findViewById(R.id.order_beizhu_edit)).getText().toString());
		// The discount line ends with 减20, the voucher's amount.
		assertTrue(((TextView) detail.findViewById(R.id.order_youhui_content_edit)).getText().toString().endsWith("减20"));
		// The detail's pay-now row is tapped and again leads to UnionPay.
		row(detail.getWindow().getDecorView(), detail.getString(R.string.orderform_orderDetail_paynow)).performClick();
		payOnUnionPay(detail);
		assertEquals("0", server.TestAccounts.orders(USER).get(orderId)[0]);

		// another pay way picked on the detail stays with the order: the detail opened anew shows it, with the invoice kept
		detail.findViewById(R.id.order_paymethod_layout).performClick();
		Intent choose = OldAppTestSupport.nextStarted();
		PaymentActivity ways = OldAppTestSupport.start(choose);
		// Alipay is picked on the pay-way chooser, then its result handed to the detail.
		row(ways.getWindow().getDecorView(), "支付宝").performClick();
		Shadows.shadowOf(detail).receiveResult(choose, Shadows.shadowOf(ways).getResultCode(), Shadows.shadowOf(ways).getResultIntent());
		// The detail confirms the change with a toast.
		OldAppTestSupport.waitFor(() -> "订单修改成功".equals(ShadowToast.getTextOfLatestToast()), 20);
		// A second detail screen built from the same intent reloads the order from the server.
		OrderFormDetailActivity again = Robolectric.buildActivity(OrderFormDetailActivity.class, detail.getIntent()).setup().get();
		final TextView changed = (TextView) again.findViewById(R.id.orderform_orderDetail_textview_paymethod);
		OldAppTestSupport.waitFor(() -> "支付宝".equals(changed.getText().toString()), 20);
		// The invoice title survives the pay-way change.
		assertEquals("青岚贸易有限公司", ((TextView) again.findViewById(R.id.order_tou_edit)).getText().toString());

		// the reason list's last row, 暂不取消, closes it and keeps the order; cancelled from its detail for a reason
		// tapped on the drawn list, the closing dialog says so, and the order shows as cancelled
		again.findViewById(R.id.order_bottom_button).performClick();
		// The reason list is in the latest dialog, the one the bottom button opened.
		final ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		OldAppTestSupport.waitFor(() -> reasons.isShown() && row(reasons, "暂不取消") != null, 20);
		// tapRow goes through the list's touch handling, so the item click listener runs as for a
		// finger.
		tapRow(reasons, "暂不取消");
		// The list closes at once and the order keeps its state.
		assertFalse(reasons.isShown());
		assertEquals("0", server.TestAccounts.orders(USER).get(orderId)[0]);
		again.findViewById(R.id.order_bottom_button).performClick();
		// The reason list is opened again and waited on until the reason row shows.
		OldAppTestSupport.waitFor(() -> reasons.isShown() && row(reasons, "重复下单") != null, 20);
		tapRow(reasons, "重复下单");
		// The list closes and a dialog says the order was cancelled.
		OldAppTestSupport.waitFor(() -> !reasons.isShown() && dialogShows("订单已取消"), 20);
		// A third detail screen built anew shows the cancelled state text.
		final TextView state = (TextView) Robolectric.buildActivity(OrderFormDetailActivity.class, detail.getIntent()).setup().get()
				.findViewById(R.id.orderform_orderDetail_textview_state);
		OldAppTestSupport.waitFor(() -> again.getString(R.string.orderform_status_yiquxiao).equals(state.getText().toString()), 20);
	}

	/** Taps the drawn row of a list that shows the text, as a finger does. */
	private static void tapRow(ListView list, String text) {
		// listRow gives the shown child; its left and top are in the list's coordinates, so the
		// centre computed here is where the touch lands.
		View child = listRow(list, text);
		float x = child.getLeft() + child.getWidth() / 2f;
		float y = child.getTop() + child.getHeight() / 2f;
		// Down then up, 10 ms apart, at the same point, with no move between.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		// the list clicks the row once its pressed state has shown
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration()));
	}

	/** Taps the screen where the view shows, as a finger does. */
	private static void tapShown(View shown) {
		// Fails unless the view is shown and laid out with a size.
		assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
		int[] at = new int[2];
		// Window coordinates, which the root view's touch dispatch uses: a 200 × 40 view at (100,
		// 300) is tapped at (200, 320).
		shown.getLocationInWindow(at);
		float x = at[0] + shown.getWidth() / 2f;
		float y = at[1] + shown.getHeight() / 2f;
		// The events go to the root view, so the tap is received by whatever view lies under that
		// point.
		shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		// Idles for the pressed-state duration, so a click posted after the pressed state runs
		// before this returns.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration()));
	}

	/** The list's shown row that holds this text. */
	private static View listRow(ListView list, String text) {
		// Only laid-out children are searched; the child itself is returned, not the view row()
		// would climb to.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (row(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		// Fails the test with the text as its message when no shown row holds it.
		throw new AssertionError(text);
	}

	/** Waits for the UnionPay screen a payment opens and hands its answer (cancelled) back to the paying screen, which says so. */
	private static void payOnUnionPay(Activity payer) throws Exception {
		final Intent[] pay = new Intent[1];
		// Waits until the payer starts a screen, stored through the one-element array.
		OldAppTestSupport.waitFor(() -> (pay[0] = OldAppTestSupport.nextStarted()) != null, 20);
		// The started screen has to be UnionPay's pay screen.
		assertEquals(com.unionpay.uppay.PayActivity.class.getName(), pay[0].getComponent().getClassName());
		// The UnionPay screen is started; its result code and data are handed to the payer with
		// the intent that started it.
		Activity union = OldAppTestSupport.start(pay[0]);
		Shadows.shadowOf(payer).receiveResult(pay[0], Shadows.shadowOf(union).getResultCode(), Shadows.shadowOf(union).getResultIntent());
		final String cancelled = payer.getString(R.string.pay_prompt_cancel);
		// The payer then shows the cancelled-payment prompt.
		OldAppTestSupport.waitFor(() -> dialogShows(cancelled), 20);
		// Dismissed, so later dialogShows calls do not find it.
		ShadowDialog.getLatestDialog().dismiss();
	}

	/** Whether a dialog on screen shows the text. */
	private static boolean dialogShows(String text) {
		// Only the latest dialog is looked at; an older dialog still showing beneath it does not
		// count.
		android.app.Dialog shown = ShadowDialog.getLatestDialog();
		return shown != null && shown.isShowing() && row(shown.getWindow().getDecorView(), text) != null;
	}

	@Test
	public void everyThirdAddToTheCartOffersTheCart() throws Exception {
		OldAppTestSupport.signedUp("13900000016");
		// The product list is built with from=category.
		ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra("from", "category")).setup().get();
		final ListView list = (ListView) products.findViewById(R.id.product_listview);
		// Waits until the list holds more than one item.
		OldAppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 20);
		// performItemClick with a null view at position 0 opens the first product's page.
		list.performItemClick(null, 0, 0);
		com.pelneria.mobile.html5.ProductDetailActivity detail = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		// what the product page's script does at each tap on 加入购物车
		for (int added = 1; added <= 3; added++) {
			// The bridge is given the same product's JSON on every turn.
			com.pelneria.mobile.html5.NativeHtml5.getInstance(detail, detail.getWebView()).h5Onekey2ShopCar("{\"id\":\"20001\","
					+ "\"skuId\":\"300011\",\"skuNum\":\"0\",\"name\":\"青岚水润面霜\",\"userPrice\":\"118\",\"imageUrl\":\"\",\"specPrice\":\"true\"}");
			final int count = added;
			// The cart count shows the number of adds so far.
			OldAppTestSupport.waitFor(() -> com.pelneria.mobile.commons.utils.PreferUtils.getShopCarNUm() == count, 20);
			// The go-to-cart dialog must show after the third add only: comparing with count == 3
			// also fails when it shows after the first or second.
			assertEquals(count == 3, dialogShows(detail.getString(R.string.go_to_shopcar)));
		}
		// The dialog also carries the success text.
		assertTrue(dialogShows("商品已成功加入购物车"));
	}

	@Test
	public void myCountsAndTheOrderListsTabsShowEachStatesOrders() throws Exception {
		OldAppTestSupport.signedUp("13900000015");
		server.TestAccounts.readyToCheckOut("13900000015", "300011", 1);
		// placeOrder returns the new order's id; the cart is refilled before the second order.
		String unpaid = server.TestAccounts.placeOrder("13900000015");
		server.TestAccounts.readyToCheckOut("13900000015", "300011", 1);
		String received = server.TestAccounts.placeReceivedOrder("13900000015");
		// 我的 counts them by state
		MyPelneRiaActivity account = Robolectric.buildActivity(MyPelneRiaActivity.class).setup().get();
		final TextView toPay = (TextView) account.findViewById(R.id.pendingorders);
		// Each count reads number, newline, state word; the first one is waited on until loaded.
		OldAppTestSupport.waitFor(() -> "1\n待付款".equals(toPay.getText().toString()), 20);
		assertEquals("0\n待发货", ((TextView) account.findViewById(R.id.bingshippedorders)).getText().toString());
		assertEquals("1\n已完成", ((TextView) account.findViewById(R.id.hasfinishedorders)).getText().toString());
		// Drains the intents the account screen started while loading.
		while (OldAppTestSupport.nextStarted() != null) {
		}
		// 已完成's count lists the received order only; the 待付款 tab, shown by its word, the unpaid one only
		account.findViewById(R.id.hasfinishedorders).performClick();
		// The order list is started from the intent the 已完成 count's tap produced.
		OrderFormListActivity list = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		final ListView rows = (ListView) list.findViewById(R.id.order_list);
		// listed must equal exactly the received order's id, so any other order in this tab fails.
		OldAppTestSupport.waitFor(() -> listed(rows).equals(java.util.List.of(received)), 20);
		// The 待付款 tab is found by its title word.
		row(list.getWindow().getDecorView(), list.getString(R.string.orderform_title_waitpay)).performClick();
		// The tab then lists only the unpaid order's id.
		OldAppTestSupport.waitFor(() -> listed(rows).equals(java.util.List.of(unpaid)), 20);
	}

	/** The order numbers an order list holds. */
	private static java.util.List<String> listed(ListView rows) {
		java.util.List<String> ids = new java.util.ArrayList<>();
		// The adapter is checked on each turn, so a list without one gives an empty result.
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
			// Items that are not OrderBean are skipped.
			if (rows.getAdapter().getItem(i) instanceof com.pelneria.mobile.bean.OrderBean) {
				ids.add(((com.pelneria.mobile.bean.OrderBean) rows.getAdapter().getItem(i)).getOrderNumber());
			}
		}
		return ids;
	}

	@Test
	public void weChatPayGetsTheShopsTransactionAndTellsThePayerWeChatIsMissing() throws Exception {
		server.TestAccounts.readyToCheckOut(USER, "300011", 1);
		String orderId = server.TestAccounts.placeOrder(USER);
		// Extras the order screen reads: order id, pay way id, totals, subject and body.
		Intent submitted = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class)
				.putExtra("order_id", orderId).putExtra("paymentId", 89).putExtra("total_price", "118")
				.putExtra("orderAmount", "118").putExtra("subject", "订单" + orderId).putExtra("body", "订单" + orderId);
		// the screen starts the payment by itself
		SubmitOrderActivity pay = Robolectric.buildActivity(SubmitOrderActivity.class, submitted).setup().get();
		String missing = pay.getString(R.string.pay_wx_pay_client_unexist_tip_message);
		// The screen shows the missing-client toast.
		OldAppTestSupport.waitFor(() -> missing.equals(ShadowToast.getTextOfLatestToast()), 20);
		// The order's state field stays "0".
		assertEquals("0", server.TestAccounts.orders(USER).get(orderId)[0]);
	}

	@Test
	public void aLaterSettlementShowsThePayWayUsedLastAndLinksToTheOthers() throws Exception {
		// The first settlement is submitted with 银联支付.
		settleWith(USER, "银联支付");

		// a later settlement shows the pay way used last, and a link to the others
		server.TestAccounts.readyToCheckOut(USER, "300011", 1);
		// A later settlement for one more piece, built anew.
		SettlementActivity again = Robolectric.buildActivity(SettlementActivity.class).setup().get();
		final View[] alipay = new View[1];
		// The Alipay row exists but is hidden, and the view is kept in the array for the check
		// below.
		OldAppTestSupport.waitFor(() -> (alipay[0] = row(again.getWindow().getDecorView(), "支付宝")) != null
				&& alipay[0].getVisibility() == View.GONE, 20);
		// The link to the other pay modes is found by its text.
		row(again.getWindow().getDecorView(), again.getString(R.string.settle_center_other_paymode)).performClick();
		// The same Alipay view becomes visible.
		assertEquals(View.VISIBLE, alipay[0].getVisibility());
	}

	@Test
	public void aCrossBorderCartIsSplitAndSettledWithTheIdCardAndItsOrderIsListedUnderOversea() throws Exception {
		// the own goods (59) alone fall short of free shipping
		server.TestAccounts.readyToCheckOut(USER, "300021", 1);
		// A cross-border product joins the own goods in the cart.
		server.TestAccounts.readyToCheckOut(USER, "300061", 1);
		// A second address is added for USER.
		server.TestAccounts.addAddress(USER, "赵小云");
		// Order ids before the checkout, for the set difference below.
		java.util.Set<String> before = server.TestAccounts.orders(USER).keySet();
		SettlementActivity settle = settlementShown();
		final TextView sum = (TextView) settle.findViewById(R.id.stlhomeview_price);
		// cross-border goods take no voucher, invoice or cash on delivery
		assertFalse(settle.findViewById(R.id.stlorder_voucher).isShown());
		// No pay row with the cash-on-delivery text exists.
		assertEquals(null, row(settle.getWindow().getDecorView(), "货到付款（现金）"));
		// another address, picked from the address list the address row opens, is the one settled
		tapShown(settle.findViewById(R.id.stladdress_receiver));
		Intent pick = OldAppTestSupport.nextStarted();
		AddressMgrActivity addresses = OldAppTestSupport.start(pick);
		final ListView held = (ListView) addresses.findViewById(R.id.addresslist_list);
		OldAppTestSupport.waitFor(() -> row(held, "赵小云") != null, 20);
		// The other address's row is tapped, and the list's result handed back with the pick
		// intent.
		tapRow(held, "赵小云");
		Shadows.shadowOf(settle).receiveResult(pick, Shadows.shadowOf(addresses).getResultCode(), Shadows.shadowOf(addresses).getResultIntent());
		final TextView receiver = (TextView) settle.findViewById(R.id.stladdress_receiver);
		// The receiver line starts with the other address's name.
		OldAppTestSupport.waitFor(() -> receiver.getText().toString().startsWith("赵小云"), 20);
		// UnionPay is picked and the sum waited for.
		row(settle.getWindow().getDecorView(), "银联支付").performClick();
		OldAppTestSupport.waitFor(() -> sum.getText().length() > 0, 20);
		// Any delivery day is picked.
		chooseAnyDeliveryTime(settle);

		// The first submit asks for the address's ID card and fills it.
		submitAskingForTheIdCard(settle);

		// both kinds in one cart: the settlement says it splits them; 调整购物车 places nothing and says why, on the settlement
		settle.findViewById(R.id.stlhomeview_submit).performClick();
		// The split dialog's second choice, 调整购物车.
		row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settle.getString(R.string.split_item2)).performClick();
		// The dialog that explains why nothing was placed.
		OldAppTestSupport.waitFor(() -> dialogShows("购物车里既有海外购商品又有自营商品，未提交订单，请调整购物车后再结算"), 20);
		ShadowDialog.getLatestDialog().dismiss();
		// No order was placed: the server's ids are the same as before.
		assertEquals(before, server.TestAccounts.orders(USER).keySet());
		// The settlement stays open.
		assertFalse(settle.isFinishing());
		// No screen was started.
		assertEquals(null, OldAppTestSupport.nextStarted());
		// 分单提交 places an order per kind
		settle.findViewById(R.id.stlhomeview_submit).performClick();
		// The split dialog's first choice, 分单提交.
		row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settle.getString(R.string.split_item1)).performClick();
		final Intent[] submitted = new Intent[1];
		OldAppTestSupport.waitFor(() -> (submitted[0] = OldAppTestSupport.nextStarted()) != null, 20);
		assertEquals(SubmitOrderActivity.class.getName(), submitted[0].getComponent().getClassName());
		// A copy of the server's current ids less the earlier ones is the set of orders this
		// submit placed.
		java.util.Set<String> placed = new java.util.HashSet<>(server.TestAccounts.orders(USER).keySet());
		placed.removeAll(before);
		assertEquals(2, placed.size());
		// The started order screen is for the own goods; the other new id is the cross-border
		// order.
		String selfRun = submitted[0].getStringExtra("order_id");
		placed.remove(selfRun);
		String crossBorder = placed.iterator().next();
		// the settlement's total is what the two orders ask, the own goods' with their shipping
		java.math.BigDecimal owed = new java.math.BigDecimal(server.TestAccounts.orders(USER).get(selfRun)[1])
				.add(new java.math.BigDecimal(server.TestAccounts.orders(USER).get(crossBorder)[1]));
		// stripTrailingZeros then toPlainString turns 177.00 into 177 and 100.50 into 100.5, so
		// the check works whether the server sends trailing zeros or not.
		assertTrue(sum.getText().toString(), sum.getText().toString().contains(owed.stripTrailingZeros().toPlainString()));

		// 我的's 待付款 counts what its list shows: the own order only; 海外购 lists the cross-border one only,
		// whose row opens its detail, to the picked address, with no invoice
		MyPelneRiaActivity account = Robolectric.buildActivity(MyPelneRiaActivity.class).setup().get();
		final TextView toPay = (TextView) account.findViewById(R.id.pendingorders);
		// Waits until the unpaid count no longer starts with 0.
		OldAppTestSupport.waitFor(() -> !toPay.getText().toString().startsWith("0\n"), 20);
		// Drains the intents the account screen started while loading.
		while (OldAppTestSupport.nextStarted() != null) {
		}
		// The unpaid count's tap opens the unpaid list.
		toPay.performClick();
		OrderFormListActivity list = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		final ListView rows = (ListView) list.findViewById(R.id.order_list);
		// The own order is listed.
		OldAppTestSupport.waitFor(() -> listed(rows).contains(selfRun), 20);
		// The cross-border order is not.
		assertFalse(listed(rows).contains(crossBorder));
		// The count shows the number of orders listed.
		assertEquals(listed(rows).size() + "\n待付款", toPay.getText().toString());
		// The oversea tab is found by its title word.
		row(list.getWindow().getDecorView(), list.getString(R.string.orderform_list_oversea)).performClick();
		// The own order leaves the list and a row shows the cross-border order's id.
		OldAppTestSupport.waitFor(() -> !listed(rows).contains(selfRun) && row(rows, crossBorder) != null, 20);
		// The cross-border row is tapped by touch to open its detail.
		tapRow(rows, crossBorder);
		OrderFormDetailActivity detail = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		final TextView way = (TextView) detail.findViewById(R.id.orderform_orderDetail_textview_paymethod);
		// Waits until the detail's pay method text is filled.
		OldAppTestSupport.waitFor(() -> way.getText().length() > 0, 20);
		// The detail's receiver is the picked address's name.
		assertEquals("赵小云", ((TextView) detail.findViewById(R.id.order_name_edit)).getText().toString());
		// The invoice section is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.invoice_info_layout).getVisibility());
	}

	/** The address has no ID card: the submit asks for it on the address editor, which hands the address back to the settlement. */
	private static void submitAskingForTheIdCard(SettlementActivity settle) throws Exception {
		settle.findViewById(R.id.stlhomeview_submit).performClick();
		// The first submit opens the prompt asking for the ID card.
		assertTrue(dialogShows("海淘必须填身份证ID"));
		// The prompt is kept to tell it apart from the dialog that comes after.
		final android.app.Dialog asked = ShadowDialog.getLatestDialog();
		// 确定 on the prompt, then an idle so its handler starts the address editor.
		row(asked.getWindow().getDecorView(), settle.getString(R.string.ok)).performClick();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent edit = OldAppTestSupport.nextStarted();
		AddressDetilActivity address = OldAppTestSupport.start(edit);
		((EditText) address.findViewById(R.id.idcard_edit)).setText("440106199001011235");
		// title_right saves the address.
		address.findViewById(R.id.title_right).performClick();
		final String ok = address.getString(R.string.ok);
		// Waits for a new dialog, not the prompt, that shows 确定.
		OldAppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != asked && dialogShows(ok), 20);
		// 确定, then an idle so the editor finishes.
		row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ok).performClick();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(address.isFinishing());
		// The editor's result goes to the settlement with the intent that started it.
		Shadows.shadowOf(settle).receiveResult(edit, Shadows.shadowOf(address).getResultCode(), Shadows.shadowOf(address).getResultIntent());
		final TextView idCard = (TextView) settle.findViewById(R.id.stladdress_idcard);
		// The settlement's ID card line shows the typed number.
		OldAppTestSupport.waitFor(() -> "440106199001011235".contentEquals(idCard.getText()), 20);
	}

	@Test
	public void aCrossBorderSettlementRefusesTheCashOnDeliveryUsedLastAndTakesAlipay() throws Exception {
		// the buyer's own goods are paid on delivery, the pay way the app then keeps
		OldAppTestSupport.signedUp("13900000711");
		// A fresh number's first order is placed with cash on delivery.
		settleWith("13900000711", "货到付款（现金）");
		// The cart then takes a cross-border product.
		server.TestAccounts.readyToCheckOut("13900000711", "300061", 1);
		SettlementActivity settle = settlementShown();
		// No cash-on-delivery row is offered on this settlement.
		assertEquals(null, row(settle.getWindow().getDecorView(), "货到付款（现金）"));
		// Any delivery day is picked.
		chooseAnyDeliveryTime(settle);
		// The address's ID card is filled through the first submit.
		submitAskingForTheIdCard(settle);
		// the cross-border goods are not paid on delivery: the submit is refused on the settlement, which takes Alipay
		settle.findViewById(R.id.stlhomeview_submit).performClick();
		// The next submit is refused by a dialog on the settlement.
		OldAppTestSupport.waitFor(() -> dialogShows("海外购商品不支持该支付方式，请选择其他支付方式"), 20);
		ShadowDialog.getLatestDialog().dismiss();
		// Still one order: the earlier cash-on-delivery one.
		assertEquals(1, server.TestAccounts.orders("13900000711").size());
		// Alipay is picked and submitted, and the placed order's id read from the intent.
		String orderId = submittedWith(settle, "支付宝").getStringExtra("order_id");
		// The Alipay order's state field is "0".
		assertEquals("0", server.TestAccounts.orders("13900000711").get(orderId)[0]);
		// its detail names Alipay and offers 立即支付
		OrderFormDetailActivity detail = Robolectric.buildActivity(OrderFormDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderFormDetailActivity.class).putExtra("orderid", orderId)).setup().get();
		final TextView way = (TextView) detail.findViewById(R.id.orderform_orderDetail_textview_paymethod);
		OldAppTestSupport.waitFor(() -> "支付宝".contentEquals(way.getText()), 20);
		// The pay-now entry is shown.
		assertTrue(detail.findViewById(R.id.orderform_orderDetail_textview_paynow).isShown());
	}

	@Test
	public void aCashOnDeliveryOrderIsPlacedWithoutAPaymentAndItsPageOffersMoreShopping() throws Exception {
		// settleWith submits a one-piece cart with cash on delivery and returns the started order
		// screen's intent.
		Intent submitted = settleWith(USER, "货到付款（现金）");

		// the order's page offers more shopping where the pay button was, and starts no payment
		SubmitOrderActivity placed = OldAppTestSupport.start(submitted);
		// The pay button's place shows the continue-shopping text.
		assertEquals(placed.getString(R.string.continue_to_buy), ((TextView) placed.findViewById(R.id.do_next)).getText().toString());
		// The look-order view is hidden.
		assertEquals(View.GONE, placed.findViewById(R.id.look_order).getVisibility());
		// Two seconds of main-looper time let any delayed start run; none may.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(null, OldAppTestSupport.nextStarted());
		// its product's month sales on the brand's product list (a list keeps its answer 5 minutes: the category's is read later)
		int sold = OldAppBrowsingTest.monthSale(new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
				.putExtra("from", "brandlist").putExtra("brandid", "1001"));
		// shipped, its row in 全部订单 offers 查看物流 and opens its detail, which names the pay way and offers no 立即支付
		server.TestShopState.later(USER, 40);
		// The full order list opened from the account screen.
		OrderFormListActivity list = fromAccount(R.id.all_order, OrderFormListActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.order_list);
		final String orderId = submitted.getStringExtra("order_id");
		// Waits until a row shows the order id.
		OldAppTestSupport.waitFor(() -> row(rows, orderId) != null, 20);
		// That row's logistics entry is shown.
		assertTrue(listRow(rows, orderId).findViewById(R.id.myorder_list_logistics).isShown());
		tapRow(rows, orderId);
		OrderFormDetailActivity detail = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		// The detail is started from the row tap's intent.
		final TextView way = (TextView) detail.findViewById(R.id.orderform_orderDetail_textview_paymethod);
		// Waits until the pay way reads cash on delivery.
		OldAppTestSupport.waitFor(() -> "货到付款（现金）".contentEquals(way.getText()), 20);
		// The pay-now entry is not shown.
		assertFalse(detail.findViewById(R.id.orderform_orderDetail_textview_paynow).isShown());
		// signed for, it counts in the product list's month sales before its owner reads the orders again
		server.TestShopState.later(USER, 60);
		// The category list's month sales must be one more than the brand list's earlier count.
		assertEquals(sold + 1, OldAppBrowsingTest.monthSale(new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
				.putExtra("from", "category")));
	}

	@Test
	public void theShakesPrizeListOpensUnderItsHeading() throws Exception {
		ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		// Waits until the chance text no longer holds the loading dots.
		OldAppTestSupport.waitFor(() -> !((TextView) shake.findViewById(R.id.shake_chance)).getText().toString().contains("···"), 20);
		// Drains the intents the shake screen started while loading.
		while (OldAppTestSupport.nextStarted() != null) {
		}
		shake.findViewById(R.id.shake_my_prize).performClick();
		// The prize list is started from the intent the prize button produced.
		ShakePrizeListActivity prizes = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		// Its heading is the shake_20 string.
		assertEquals(prizes.getString(R.string.shake_20), ((TextView) prizes.findViewById(R.id.shake_prizelist_head)).getText().toString());
		// Waits until its loading progress layout is no longer shown.
		OldAppTestSupport.waitFor(() -> !prizes.findViewById(R.id.loadprogressbar_layout).isShown(), 20);
	}

	@Test
	public void anUnpaidOrdersDetailShowsItsStepsAndOffersThePayModes() throws Exception {
		server.TestAccounts.readyToCheckOut(USER, "300011", 1);
		// placeOrder's id is passed as the orderid extra.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderFormDetailActivity.class)
				.putExtra("orderid", server.TestAccounts.placeOrder(USER));
		OrderFormDetailActivity detail = Robolectric.buildActivity(OrderFormDetailActivity.class, open).setup().get();
		final TextView sum = (TextView) detail.findViewById(R.id.orderform_orderDetail_textview_pay);
		// Waits until the pay sum is filled.
		OldAppTestSupport.waitFor(() -> sum.getText().length() > 0, 20);
		// Drains the intents the detail started while loading.
		while (OldAppTestSupport.nextStarted() != null) {
		}

		detail.findViewById(R.id.order_send_layout).performClick();
		// The logistics screen is started from the delivery row's intent.
		LogisticsDetailActivity logistics = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		ViewGroup steps = (ViewGroup) logistics.findViewById(R.id.logisticsList);
		// It lists at least one step.
		assertTrue(steps.getChildCount() > 0);
		String when = ((TextView) steps.getChildAt(0).findViewById(R.id.time_content)).getText().toString();
		// The first step's time has the shape dddd-dd-dd dd:dd; the message shows the text when it
		// does not.
		assertTrue(when, when.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

		detail.findViewById(R.id.order_paymethod_layout).performClick();
		Intent choose = OldAppTestSupport.nextStarted();
		// The pay-mode row starts the pay-way chooser.
		assertEquals(PaymentActivity.class.getName(), choose.getComponent().getClassName());
		// The pay-mode list passed to the chooser holds five entries.
		assertEquals(5, ((java.util.List<?>) choose.getSerializableExtra("paymentMethodList")).size());
	}

	@Test
	public void theFeedbackIsSentByTheSubmitOfItsTitleBar() throws Exception {
		final Activity feedback = fromAccount(R.id.feedback, com.pelneria.mobile.setting.feedback.FeedBackActivitiy.class);
		((EditText) feedback.findViewById(R.id.inputyourfeedback)).setText("想要更多面霜");
		// The submit is found by its text on the title bar.
		row(feedback.getWindow().getDecorView(), feedback.getString(R.string.submit)).performClick();
		// The screen closes after the send.
		OldAppTestSupport.waitFor(feedback::isFinishing, 20);
		// A toast says the feedback was sent.
		assertEquals(feedback.getString(R.string.submitsuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReceivedOrdersProductIsCommentedOnFromTheOrderDetail() throws Exception {
		server.TestAccounts.readyToCheckOut(USER, "300011", 1);
		server.TestAccounts.readyToCheckOut(USER, "300021", 1);
		// A received order of two products, opened by its id.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderFormDetailActivity.class)
				.putExtra("orderid", server.TestAccounts.placeReceivedOrder(USER));
		OrderFormDetailActivity detail = Robolectric.buildActivity(OrderFormDetailActivity.class, open).setup().get();
		final ListView products = (ListView) detail.findViewById(R.id.order_detail_list_up);
		// Waits until the product list is filled.
		OldAppTestSupport.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0, 20);
		// Drains the intents the detail started while loading.
		while (OldAppTestSupport.nextStarted() != null) {
		}
		// The first product's review button, from a view the adapter builds on request.
		View review = products.getAdapter().getView(0, null, products).findViewById(R.id.order_list_item_comment);
		assertEquals(View.VISIBLE, review.getVisibility());
		review.performClick();
		// Read with getNextStartedActivity on the detail itself; the drain above left no earlier
		// intent queued.
		Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(ProductCommentActivity.class.getName(), next.getComponent().getClassName());
		final ProductCommentActivity comment = OldAppTestSupport.start(next);
		((EditText) comment.findViewById(R.id.content)).setText("很滋润，会回购");
		comment.findViewById(R.id.title_right).performClick();
		// The review's submit closes the comment screen.
		OldAppTestSupport.waitFor(comment::isFinishing, 20);
		// -1 as the default tells a missing commentflag apart from 0.
		assertEquals(0, Shadows.shadowOf(comment).getResultIntent().getIntExtra("commentflag", -1));
		// the detail loads anew: the other product can still be reviewed
		final android.widget.ListAdapter before = products.getAdapter();
		// The comment's result goes to the detail with the intent that started it.
		Shadows.shadowOf(detail).receiveResult(next, Shadows.shadowOf(comment).getResultCode(), Shadows.shadowOf(comment).getResultIntent());
		OldAppTestSupport.waitFor(() -> products.getAdapter() != before, 20);
		int reviewable = 0;
		// Counts rows whose review button is visible.
		for (int i = 0; i < products.getAdapter().getCount(); i++) {
			View line = products.getAdapter().getView(i, null, products).findViewById(R.id.order_list_item_comment);
			reviewable += line.getVisibility() == View.VISIBLE ? 1 : 0;
		}
		// Only the product not yet reviewed can still be reviewed.
		assertEquals(1, reviewable);
	}

	/** The cart's settlement, once it shows its sum, with the screens it started on the way taken off. */
	private static SettlementActivity settlementShown() throws Exception {
		// Built and taken through create, start and resume.
		SettlementActivity settle = Robolectric.buildActivity(SettlementActivity.class).setup().get();
		final TextView sum = (TextView) settle.findViewById(R.id.stlhomeview_price);
		// Waits until the sum is filled, which shows the settlement has loaded.
		OldAppTestSupport.waitFor(() -> sum.getText().length() > 0, 20);
		// Drains the intents it started while loading, so callers read only the ones their own
		// taps start.
		while (OldAppTestSupport.nextStarted() != null) {
		}
		return settle;
	}

	/** The user's one-product cart settled with this pay way and a delivery time: the submitted order's screen, as the app starts it. */
	private static Intent settleWith(String user, String payWay) throws Exception {
		// One piece of one sku into the given user's cart.
		server.TestAccounts.readyToCheckOut(user, "300011", 1);
		SettlementActivity settle = settlementShown();
		// Any delivery day is picked before the pay way.
		chooseAnyDeliveryTime(settle);
		// Submits with the pay way and returns the intent of the started order screen.
		return submittedWith(settle, payWay);
	}

	/** Picks this pay way on the settlement and submits it: the submitted order's screen, as the app starts it. */
	private static Intent submittedWith(SettlementActivity settle, String payWay) throws Exception {
		final TextView sum = (TextView) settle.findViewById(R.id.stlhomeview_price);
		// The pay way's row is found by its text anywhere on the settlement.
		row(settle.getWindow().getDecorView(), payWay).performClick();
		// Waits until the sum is filled again after the pay-way change.
		OldAppTestSupport.waitFor(() -> sum.getText().length() > 0, 20);
		settle.findViewById(R.id.stlhomeview_submit).performClick();
		final Intent[] started = new Intent[1];
		// Waits until the submit starts a screen, stored through the one-element array.
		OldAppTestSupport.waitFor(() -> (started[0] = OldAppTestSupport.nextStarted()) != null, 20);
		// The started screen has to be the submitted order's screen.
		assertEquals(SubmitOrderActivity.class.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Taps "any day" by its words on the delivery-time screen the settlement opens, which hands the choice back to the row. */
	private static String chooseAnyDeliveryTime(SettlementActivity settle) throws Exception {
		TextView row = (TextView) settle.findViewById(R.id.stladdress_time);
		// The hint shows the delivery time is still unset.
		assertEquals(settle.getString(R.string.shipping_time_not_null), row.getHint().toString());
		// The row starts the delivery-time chooser.
		row.performClick();
		Intent chooseTime = OldAppTestSupport.nextStarted();
		ShippingMethodActivity times = OldAppTestSupport.start(chooseTime);
		String any = times.getString(R.string.shipping_any_day);
		// The any-day option is found by its text and clicked.
		row(times.getWindow().getDecorView(), any).performClick();
		// The chooser's result goes to the settlement with the intent that started it.
		Shadows.shadowOf(settle).receiveResult(chooseTime, Shadows.shadowOf(times).getResultCode(),
				Shadows.shadowOf(times).getResultIntent());
		// The row shows the any-day text.
		assertEquals(any, row.getText().toString());
		// The chosen text is returned so callers can compare it with what the order screens show.
		return any;
	}
}
