package com.pelneria.mobile;

import static org.junit.Assert.assertEquals;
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
import com.pelneria.mobile.message.LFPublicMessageService;
import com.pelneria.mobile.message.MyMessageActivity;
import com.pelneria.mobile.message.MyMessageDetailActivity;
import com.pelneria.mobile.message.PublicMessageResolver;
import com.pelneria.mobile.mylefeng.BindPhoneActivity;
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
	private static final String USER = "13900000002";

	@BeforeClass
	public static void server() {
		OldAppTestSupport.startServer();
		server.TestAccounts.add(USER, "secret123");
	}

	@Before
	public void signedIn() throws Exception {
		OldAppTestSupport.useThisApplication();
		String[] user = server.TestAccounts.signIn(USER);
		LFAccountManager.saveAccountInfo(user[0], user[1], USER);
		LFAccountManager.setLogin(LFAccountManager.VALUE_LOGIN);
	}

	/** Taps an entry of the account screen and starts the screen it opens. */
	private static <T extends Activity> T fromAccount(int entryId, Class<T> expected) throws Exception {
		MyPelneRiaActivity account = Robolectric.buildActivity(MyPelneRiaActivity.class).setup().get();
		while (OldAppTestSupport.nextStarted() != null) {
		}
		account.findViewById(entryId).performClick();
		Intent next = OldAppTestSupport.nextStarted();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return OldAppTestSupport.start(next);
	}

	/** The clickable row that shows the text. */
	private static View row(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			View v = root;
			while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			return v;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = row(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Drags a wheel up by some items, as a finger does. */
	private static void drag(View wheel, int items) {
		float step = Math.max(1, wheel.getHeight() / 5f);
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500 - items * step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 500 - items * step, 0));
	}

	@Test
	public void aNewAddressIsPickedFromTheAreaWheelsAndSaved() throws Exception {
		AddressMgrActivity addresses = fromAccount(R.id.receive_addr, AddressMgrActivity.class);
		addresses.findViewById(R.id.title_right).performClick();
		Intent add = OldAppTestSupport.nextStarted();
		AddressDetilActivity detail = OldAppTestSupport.start(add);
		((EditText) detail.findViewById(R.id.consignee_edit)).setText("李小红");
		((EditText) detail.findViewById(R.id.addr_edit)).setText("人民路8号");
		((EditText) detail.findViewById(R.id.phone_edit)).setText("13900000009");

		detail.findViewById(R.id.area_edit).performClick();
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		drag(picker.findViewById(R.id.wheelView01), 1);
		drag(picker.findViewById(R.id.wheelView02), 1);
		drag(picker.findViewById(R.id.wheelView03), 1);
		row(picker, detail.getString(R.string.ok)).performClick();
		String area = ((TextView) detail.findViewById(R.id.area_edit)).getText().toString();
		((EditText) detail.findViewById(R.id.postcode_edit)).setText("510000");

		detail.findViewById(R.id.title_right).performClick();
		OldAppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.ok)) != null
				&& ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.wheelView01) == null, 20);
		row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.ok)).performClick();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
		Shadows.shadowOf(addresses).receiveResult(add, Shadows.shadowOf(detail).getResultCode(), Shadows.shadowOf(detail).getResultIntent());
		final ListView list = (ListView) addresses.findViewById(R.id.addresslist_list);
		OldAppTestSupport.waitFor(() -> row(list, "李小红") != null, 20);
		assertTrue(area.endsWith("区"));
	}

	@Test
	public void theAccountScreensOtherEntriesOpenOnTheirOwnLayouts() throws Exception {
		int[] entries = {R.id.myfavorate, R.id.i_have_bought, R.id.viewhistory,
				R.id.helppage, R.id.aboutlefeng, R.id.feedback, R.id.serviceguide, R.id.bindlayout};
		for (int entry : entries) {
			MyPelneRiaActivity account = Robolectric.buildActivity(MyPelneRiaActivity.class).setup().get();
			// the bind entry asks before binding again once the user's info is shown: wait for it
			final TextView phone = (TextView) account.findViewById(R.id.bindtelphone);
			OldAppTestSupport.waitFor(() -> account.getString(R.string.mylefeng_phone).equals(phone.getText().toString()), 20);
			while (OldAppTestSupport.nextStarted() != null) {
			}
			// each entry is a row the user can see
			assertTrue(account.findViewById(entry).getHeight() > 1);
			account.findViewById(entry).performClick();
			Intent next = OldAppTestSupport.nextStarted();
			Activity opened = OldAppTestSupport.start(next);
			assertTrue(next.getComponent().getClassName(), ((ViewGroup) opened.getWindow().getDecorView()).getChildCount() > 0);
		}
	}

	@Test
	public void favouritesListTheFollowedBrandsSales() throws Exception {
		server.TestAccounts.follow(USER, "1001");
		MyFavoriteActivity favourites = fromAccount(R.id.myfavorate, MyFavoriteActivity.class);
		final ListView list = (ListView) favourites.findViewById(R.id.singleproduct_gridview);
		OldAppTestSupport.waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 20);
	}

	@Test
	public void aNewUsersAddressListSaysItHasNone() throws Exception {
		server.TestAccounts.add("13900000012", "secret123");
		String[] user = server.TestAccounts.signIn("13900000012");
		LFAccountManager.saveAccountInfo(user[0], user[1], "13900000012");
		AddressMgrActivity addresses = fromAccount(R.id.receive_addr, AddressMgrActivity.class);
		final View none = addresses.findViewById(R.id.addresslisttext);
		OldAppTestSupport.waitFor(() -> none.getVisibility() == View.VISIBLE, 20);
		android.app.Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown == null || !shown.isShowing()
				|| row(shown.getWindow().getDecorView(), addresses.getString(R.string.addressmgr_error_prompt1)) == null);
	}

	@Test
	public void aPhoneIsBoundWithTheCodeTheServerSent() throws Exception {
		server.TestAccounts.add("13900000013", "secret123");
		String[] user = server.TestAccounts.signIn("13900000013");
		LFAccountManager.saveAccountInfo(user[0], user[1], "13900000013");
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		final EditText phone = (EditText) bind.findViewById(R.id.mylafaso_bindPhone_edit_input);
		phone.setText("13900000014");
		bind.findViewById(R.id.mylafaso_bindPhone_verifi).performClick();
		// the number stays locked while the code is on its way
		OldAppTestSupport.waitFor(() -> !phone.isEnabled(), 20);
		row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bind.getString(R.string.ok)).performClick();
		((EditText) bind.findViewById(R.id.mylafaso_bindPhone_edit_ver)).setText(server.ShopServer.current().store.lastSmsCode("13900000014"));
		bind.findViewById(R.id.mylafaso_bindPhone_button_bind).performClick();
		final String bound = bind.getString(R.string.mylafaso_bindPhone_tipsuc);
		OldAppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bound) != null, 20);
		row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bind.getString(R.string.ok)).performClick();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(bind.isFinishing());
	}

	@Test
	public void anotherCityIsChosenFromTheAccountScreen() throws Exception {
		MyCityModifyActivity city = fromAccount(R.id.setmylocal, MyCityModifyActivity.class);
		ListView cities = (ListView) city.findViewById(R.id.city_listview);
		int last = cities.getAdapter().getCount() - cities.getFooterViewsCount() - 1;
		String chosen = (String) cities.getAdapter().getItem(last);
		cities.getAdapter().getView(last, null, cities).performClick();
		city.findViewById(R.id.selectcity_finish).performClick();
		assertEquals(chosen, LFAccountManager.getUserLocal());
		assertTrue(city.isFinishing());
	}

	@Test
	public void theServersAnnouncementsArePulledAndRead() throws Exception {
		// the pull skips the small hours of the phone's own time: the phone is where it is midday
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		int offset = 12 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(offset > 12 ? offset - 24 : offset)));
		try {
			Robolectric.buildService(LFPublicMessageService.class).create().startCommand(0, 1);
			final android.content.Context app = RuntimeEnvironment.getApplication();
			OldAppTestSupport.waitFor(() -> Integer.parseInt(PublicMessageResolver.getPublicMessageResolver(app).getPublicMessageMaxId()) > 0, 20);
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
		Intent read = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("type", "1");
		MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, read).setup().get();
		ViewGroup list = (ViewGroup) messages.findViewById(R.id.announcementlist);
		assertTrue(list.getChildCount() > 0);
		list.getChildAt(0).performClick();
		assertEquals(MyMessageDetailActivity.class.getName(), OldAppTestSupport.nextStarted().getComponent().getClassName());
	}

	@Test
	public void myVouchersShowTheNewUsersCoupon() throws Exception {
		MyVoucherActivity vouchers = fromAccount(R.id.myvoucher, MyVoucherActivity.class);
		final ListView list = (ListView) vouchers.findViewById(R.id.voucher_list);
		OldAppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20);
		assertTrue(((TokenBean) list.getAdapter().getItem(0)).getVoucherName().contains("新人礼券"));
		// the coupon's dates as the app shows them (yyyy.MM.dd)
		String dates = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.myvoucher_item_expirydate_tv)).getText().toString();
		assertTrue(dates, dates.matches("\\d{4}\\.\\d{2}\\.\\d{2} 至 \\d{4}\\.\\d{2}\\.\\d{2}"));
	}

	@Test
	public void theDaysFreeShakeIsSpentOnAPrizeDraw() throws Exception {
		// the phone plays its sounds: the shake and the result
		for (int sound : new int[] {R.raw.s_shake, R.raw.s_feedback}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ RuntimeEnvironment.getApplication().getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(100, 0));
		}
		final ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		final TextView chances = (TextView) shake.findViewById(R.id.shake_chance);
		OldAppTestSupport.waitFor(() -> chances.getText().toString().contains("1"), 20);
		shake.onShake();
		OldAppTestSupport.waitFor(() -> chances.getText().toString().contains("0"), 20);
		assertEquals(shake.getString(R.string.shake_chance, "0"), chances.getText().toString());
		// the free shake spent, the next one asks first: 取消 or pay with pollen
		final android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.shake_close_image).performClick();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		shake.onShake();
		OldAppTestSupport.waitFor(() -> dialog.isShowing() && dialog.findViewById(R.id.shake_button_left).isShown(), 20);
		TextView pay = (TextView) dialog.findViewById(R.id.shake_button_right);
		assertEquals(shake.getString(R.string.shake_pollen_shake), pay.getText().toString());
		pay.performClick();
		shake.onShake();
		// the pollen shake's result shows on its own, without the question's buttons
		OldAppTestSupport.waitFor(() -> dialog.isShowing() && dialog.findViewById(R.id.newdialog).isShown(), 20);
		assertTrue(!pay.isShown());
	}

	@Test
	public void theCartIsSubmittedWithAVoucherAsAnUnpaidOrderThatTheOrderListShows() throws Exception {
		server.TestAccounts.readyToCheckOut(USER, "300011", 2);
		SettlementActivity settle = Robolectric.buildActivity(SettlementActivity.class).setup().get();
		final TextView sum = (TextView) settle.findViewById(R.id.stlhomeview_price);
		OldAppTestSupport.waitFor(() -> sum.getText().length() > 0, 20);
		while (OldAppTestSupport.nextStarted() != null) {
		}
		// the goods' total is two pieces at 118, before the sale's 50
		String goods = settle.getString(R.string.settle_center_label_total) + settle.getString(R.string.moneysigal) + "236";
		assertTrue(((TextView) settle.findViewById(R.id.stlorder_orderdetail)).getText().toString().contains(goods));

		// the pay mode is a row of the settlement's list: Alipay, which the stand-in leaves unpaid; a new pay mode drops the voucher, so it comes first
		row(settle.getWindow().getDecorView(), "支付宝").performClick();
		OldAppTestSupport.waitFor(() -> sum.getText().length() > 0, 20);
		// the delivery time and the voucher are chosen on their own screens, which hand the choice back
		chooseAnyDeliveryTime(settle);
		settle.findViewById(R.id.stlorder_voucher).performClick();
		Intent chooseVoucher = OldAppTestSupport.nextStarted();
		final VoucherActivity vouchers = OldAppTestSupport.start(chooseVoucher);
		final ListView held = (ListView) vouchers.findViewById(R.id.voucher_botton_list);
		OldAppTestSupport.waitFor(() -> held.getAdapter() != null && held.getAdapter().getCount() > 0, 20);
		held.getAdapter().getView(0, null, held).findViewById(R.id.voucher_use).performClick();
		OldAppTestSupport.waitFor(vouchers::isFinishing, 20);
		Shadows.shadowOf(settle).receiveResult(chooseVoucher, Shadows.shadowOf(vouchers).getResultCode(),
				Shadows.shadowOf(vouchers).getResultIntent());
		// the total to pay takes off the voucher's 20
		OldAppTestSupport.waitFor(() -> sum.getText().toString().contains("166"), 20);

		settle.findViewById(R.id.stlhomeview_submit).performClick();
		final Intent[] submitted = new Intent[1];
		OldAppTestSupport.waitFor(() -> (submitted[0] = OldAppTestSupport.nextStarted()) != null, 20);
		assertEquals(SubmitOrderActivity.class.getName(), submitted[0].getComponent().getClassName());
		assertTrue(PayHelper.isSupportPay(submitted[0].getIntExtra("paymentId", 0)));
		Map<String, String[]> orders = server.TestAccounts.orders(USER);
		String[] order = orders.get(submitted[0].getStringExtra("order_id"));
		assertEquals("0", order[0]);
		// two pieces at 118, less the sale's 50 and the voucher's 20
		assertEquals(0, new java.math.BigDecimal("166").compareTo(new java.math.BigDecimal(order[1])));

		OrderFormListActivity list = fromAccount(R.id.all_order, OrderFormListActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.order_list);
		OldAppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 20);
		assertTrue(rows.getAdapter().getCount() >= orders.size());
	}

	@Test
	public void weChatPayGetsTheShopsTransactionAndTellsThePayerWeChatIsMissing() throws Exception {
		server.TestAccounts.readyToCheckOut(USER, "300011", 1);
		String orderId = server.TestAccounts.placeOrder(USER);
		Intent submitted = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class)
				.putExtra("order_id", orderId).putExtra("paymentId", 89).putExtra("total_price", "118")
				.putExtra("orderAmount", "118").putExtra("subject", "订单" + orderId).putExtra("body", "订单" + orderId);
		// the screen starts the payment by itself
		SubmitOrderActivity pay = Robolectric.buildActivity(SubmitOrderActivity.class, submitted).setup().get();
		String missing = pay.getString(R.string.pay_wx_pay_client_unexist_tip_message);
		OldAppTestSupport.waitFor(() -> missing.equals(ShadowToast.getTextOfLatestToast()), 20);
		assertEquals("0", server.TestAccounts.orders(USER).get(orderId)[0]);
	}

	@Test
	public void anOrderPaidByUnionPayOpensTheUnionPayScreen() throws Exception {
		server.TestAccounts.readyToCheckOut(USER, "300011", 1);
		SettlementActivity settle = Robolectric.buildActivity(SettlementActivity.class).setup().get();
		final TextView sum = (TextView) settle.findViewById(R.id.stlhomeview_price);
		OldAppTestSupport.waitFor(() -> sum.getText().length() > 0, 20);
		while (OldAppTestSupport.nextStarted() != null) {
		}
		row(settle.getWindow().getDecorView(), "银联支付").performClick();
		OldAppTestSupport.waitFor(() -> sum.getText().length() > 0, 20);
		chooseAnyDeliveryTime(settle);
		settle.findViewById(R.id.stlhomeview_submit).performClick();
		final Intent[] started = new Intent[1];
		OldAppTestSupport.waitFor(() -> (started[0] = OldAppTestSupport.nextStarted()) != null, 20);
		assertEquals(SubmitOrderActivity.class.getName(), started[0].getComponent().getClassName());
		// the order's page starts the payment on its own: the UnionPay SDK's screen
		OldAppTestSupport.start(started[0]);
		OldAppTestSupport.waitFor(() -> (started[0] = OldAppTestSupport.nextStarted()) != null, 20);
		assertEquals(com.unionpay.uppay.PayActivity.class.getName(), started[0].getComponent().getClassName());
	}

	@Test
	public void theShakesPrizeListOpensUnderItsHeading() throws Exception {
		ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		while (OldAppTestSupport.nextStarted() != null) {
		}
		shake.findViewById(R.id.shake_my_prize).performClick();
		ShakePrizeListActivity prizes = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		assertEquals(prizes.getString(R.string.shake_20), ((TextView) prizes.findViewById(R.id.shake_prizelist_head)).getText().toString());
	}

	@Test
	public void anUnpaidOrdersDetailShowsItsStepsAndOffersThePayModes() throws Exception {
		server.TestAccounts.readyToCheckOut(USER, "300011", 1);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderFormDetailActivity.class)
				.putExtra("orderid", server.TestAccounts.placeOrder(USER));
		OrderFormDetailActivity detail = Robolectric.buildActivity(OrderFormDetailActivity.class, open).setup().get();
		final TextView sum = (TextView) detail.findViewById(R.id.orderform_orderDetail_textview_pay);
		OldAppTestSupport.waitFor(() -> sum.getText().length() > 0, 20);
		while (OldAppTestSupport.nextStarted() != null) {
		}

		detail.findViewById(R.id.order_send_layout).performClick();
		LogisticsDetailActivity logistics = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		assertTrue(((ViewGroup) logistics.findViewById(R.id.logisticsList)).getChildCount() > 0);

		detail.findViewById(R.id.order_paymethod_layout).performClick();
		Intent choose = OldAppTestSupport.nextStarted();
		assertEquals(PaymentActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals(3, ((java.util.List<?>) choose.getSerializableExtra("paymentMethodList")).size());
	}

	@Test
	public void theFeedbackIsSentByTheSubmitOfItsTitleBar() throws Exception {
		final Activity feedback = fromAccount(R.id.feedback, com.pelneria.mobile.setting.feedback.FeedBackActivitiy.class);
		((EditText) feedback.findViewById(R.id.inputyourfeedback)).setText("想要更多面霜");
		row(feedback.getWindow().getDecorView(), feedback.getString(R.string.submit)).performClick();
		OldAppTestSupport.waitFor(feedback::isFinishing, 20);
		assertEquals(feedback.getString(R.string.submitsuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSettlementsInvoiceTakesACompanyTitle() throws Exception {
		server.TestAccounts.readyToCheckOut(USER, "300011", 1);
		SettlementActivity settle = Robolectric.buildActivity(SettlementActivity.class).setup().get();
		final TextView sum = (TextView) settle.findViewById(R.id.stlhomeview_price);
		OldAppTestSupport.waitFor(() -> sum.getText().length() > 0, 20);
		while (OldAppTestSupport.nextStarted() != null) {
		}
		settle.findViewById(R.id.stlorder_invoice).performClick();
		InvoiceMessageActivity invoice = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		invoice.findViewById(R.id.radioCompany).performClick();
		((EditText) invoice.findViewById(R.id.edit_invoice)).setText("青岚贸易有限公司");
		invoice.findViewById(R.id.title_right).performClick();
		assertTrue(invoice.isFinishing());
		assertEquals("青岚贸易有限公司", Shadows.shadowOf(invoice).getResultIntent().getStringExtra("invoice_head"));
	}

	@Test
	public void aReceivedOrdersProductIsCommentedOnFromTheOrderDetail() throws Exception {
		server.TestAccounts.readyToCheckOut(USER, "300011", 1);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderFormDetailActivity.class)
				.putExtra("orderid", server.TestAccounts.placeReceivedOrder(USER));
		OrderFormDetailActivity detail = Robolectric.buildActivity(OrderFormDetailActivity.class, open).setup().get();
		final ListView products = (ListView) detail.findViewById(R.id.order_detail_list_up);
		OldAppTestSupport.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0, 20);
		while (OldAppTestSupport.nextStarted() != null) {
		}
		View review = products.getAdapter().getView(0, null, products).findViewById(R.id.order_list_item_comment);
		assertEquals(View.VISIBLE, review.getVisibility());
		review.performClick();
		Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(ProductCommentActivity.class.getName(), next.getComponent().getClassName());
		final ProductCommentActivity comment = OldAppTestSupport.start(next);
		((EditText) comment.findViewById(R.id.content)).setText("很滋润，会回购");
		comment.findViewById(R.id.title_right).performClick();
		OldAppTestSupport.waitFor(comment::isFinishing, 20);
		assertEquals(0, Shadows.shadowOf(comment).getResultIntent().getIntExtra("commentflag", -1));
	}

	/** Picks "any day" on the delivery-time screen the settlement opens, which hands the choice back. */
	private static void chooseAnyDeliveryTime(SettlementActivity settle) throws Exception {
		settle.findViewById(R.id.stladdress_time).performClick();
		Intent chooseTime = OldAppTestSupport.nextStarted();
		ShippingMethodActivity times = OldAppTestSupport.start(chooseTime);
		times.findViewById(R.id.shipping_method_all_layout).performClick();
		Shadows.shadowOf(settle).receiveResult(chooseTime, Shadows.shadowOf(times).getResultCode(),
				Shadows.shadowOf(times).getResultIntent());
	}
}
