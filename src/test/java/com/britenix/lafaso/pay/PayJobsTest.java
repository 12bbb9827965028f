package com.britenix.lafaso.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.order.ui.PelneRiaOrderPayActivity;
import com.britenix.lafaso.pay.ui.PelneriaPayTypeSelectFragment;
import com.britenix.lafaso.ui.activity.PayFailedActivity;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.api.Outcome;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderManager;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.ui.activity.AliPayActivity;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;
import com.synerel.sdk.session.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Pay and pay an unpaid order through the pay module as LeApplication sets it up: the
 * pay page loads the order's pay types from the stub server, the user picks Alipay, Pay.excutePay
 * opens AliPayActivity, which fetches the pay parameters and hands them to the Alipay stand-in; it
 * answers unpaid, so the pay result goes out as failed (200), the order flow opens its failure
 * screen and the order stays unpaid on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private Context context;
    private final Intent[] payResult = new Intent[1];

    @Before
    public void setUp() throws Exception {
        System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
        context = RuntimeEnvironment.getApplication();
        // static state of earlier tests in this JVM: the local broadcast manager holds the
        // application it was made with, and the order controller listens on that manager
        resetLocalBroadcasts();
        OrderCreator.setOrderController(OrderCreator.getOrderController().getClass().newInstance());
        Accounts.loggedIn();
        CartCreator.getCartController().clearCart();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                payResult[0] = intent;
            }
        }, new IntentFilter("action_pay_result"));
    }

    /**
     * The cart's countdown of the ordered product stops here, the user is logged out, and no
     * broadcast of this test is left pending in the static local broadcast manager for a later test.
     */
    @After
    public void tearDown() throws Exception {
        CartCreator.getCartController().clearCart();
        LFUserEntityKeeper.clear();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        resetLocalBroadcasts();
    }

    private static void resetLocalBroadcasts() throws Exception {
        Field manager = LocalBroadcastManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @Test
    public void payAnUnpaidOrderWithAlipayTheStandInLeavesItUnpaidAndTheFailureScreenShows() throws Exception {
        Order order = unpaidOrder();
        // the unpaid order's page hands its orders to the order controller and opens the pay page
        OrderCreator.getOrderController().setCurrentPayOrders(Collections.singletonList(order));
        PelneRiaOrderPayActivity payPage = Robolectric.buildActivity(PelneRiaOrderPayActivity.class).setup().get();
        // the app's own pay-type list (LeApplication registers its fragment creator)
        assertTrue(payPage.getSupportFragmentManager().findFragmentByTag("paytype") instanceof PelneriaPayTypeSelectFragment);
        LinearLayout types = (LinearLayout) payPage.findViewById(R.id.pay_type_container);
        for (int i = 0; i < 500 && types.getChildCount() == 0; i++) {
            idle();
        }
        // the server offers wallet, Alipay and WeChat; without a WeChat app here WeChat is left out
        View alipay = null;
        for (int i = 0; i < types.getChildCount(); i++) {
            View row = types.getChildAt(i);
            if (Integer.valueOf(4).equals(row.getTag())) {
                alipay = row;
            }
            assertTrue(!Integer.valueOf(1).equals(row.getTag()));
        }
        assertNotNull(alipay);
        assertEquals("支付宝支付", ((TextView) alipay.findViewById(R.id.paytype_title_tv)).getText().toString());
        alipay.performClick();
        payPage.findViewById(R.id.order_pay_commit_btn).performClick();
        assertTrue(payPage.isFinishing());

        start(AliPayActivity.class);
        for (int i = 0; i < 500 && payResult[0] == null; i++) {
            idle();
        }
        assertNotNull("no pay result", payResult[0]);
        assertEquals(200, payResult[0].getIntExtra("pay_result_code", -1));
        assertEquals("订单支付失败", payResult[0].getStringExtra("pay_result_msg"));
        idle();
        // the order flow's failure screen, with the message the payment came back with
        Intent failed = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no failure screen", failed);
        assertEquals(PayFailedActivity.class.getName(), failed.getComponent().getClassName());
        Activity failure = Robolectric.buildActivity(PayFailedActivity.class, failed).setup().get();
        assertEquals("订单支付失败", ((TextView) failure.findViewById(R.id.pay_failed_msg_tv)).getText().toString());

        OrderManager orders = new OrderManager();
        Outcome listed = new Outcome();
        orders.requestOrders(new com.synerel.sdk.order.model.request.GetOrderAllParam() {{
            userToken = Session.getUserEntity().getUserToken();
            userSecret = Session.getUserEntity().getUserSecret();
        }}, listed);
        listed.await().ok();
        assertEquals("0", orders.getOrderBySn(order.orderSn).payStatus);
    }

    @Test
    public void payAnUnpaidOrderByBankCardOpensTheBanksPayPage() throws Exception {
        OrderCreator.getOrderController().setCurrentPayOrders(Collections.singletonList(unpaidOrder()));
        PelneRiaOrderPayActivity payPage = Robolectric.buildActivity(PelneRiaOrderPayActivity.class).setup().get();
        LinearLayout types = (LinearLayout) payPage.findViewById(R.id.pay_type_container);
        for (int i = 0; i < 500 && types.getChildCount() == 0; i++) {
            idle();
        }
        View card = null;
        for (int i = 0; i < types.getChildCount(); i++) {
            if (Integer.valueOf(6).equals(types.getChildAt(i).getTag())) {
                card = types.getChildAt(i);
            }
        }
        assertNotNull("no card way", card);
        assertEquals(context.getString(R.string.pay_type_card), ((TextView) card.findViewById(R.id.paytype_title_tv)).getText().toString());
        card.performClick();
        payPage.findViewById(R.id.order_pay_commit_btn).performClick();
        Activity page = start(com.synerel.sdk.pay.ui.activity.PayWebViewActivity.class);
        // the page asks the shop's pay address on the server the app is pointed at
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty(HttpsUtils.SERVER_PROPERTY) + "/neptune/pay/pay/v1?"));
    }

    @Test
    public void anOrderTheServerWontTakePaymentForEndsAsFailedBeforeAlipay() throws Exception {
        // Alipay chosen, but no such order: the server refuses, the pay parameters come back empty
        PayTypeSelectCacheBean.getInstance().payTypeSelectModel.selectPayType = PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY;
        Pay.excutePay(Robolectric.buildActivity(Activity.class).setup().get(), "LF-none");
        start(AliPayActivity.class);
        for (int i = 0; i < 500 && payResult[0] == null; i++) {
            idle();
        }
        assertNotNull("no pay result", payResult[0]);
        assertEquals(200, payResult[0].getIntExtra("pay_result_code", -1));
        assertEquals(context.getString(R.string.pay_ali_pay_sign_error), payResult[0].getStringExtra("pay_result_msg"));
    }

    @Test
    public void aBankListThatCannotLoadOffersARetry() throws Exception {
        // the shop can't be reached: the bank-card page tells so and offers a retry
        System.setProperty(HttpsUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        Robolectric.buildActivity(ChangeBankCardActivity.class).setup();
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        assertNotNull("the failure is not told", ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The activity the app asked to start last, created as Android would create it. */
    private Activity start(Class<? extends Activity> expected) {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private void idle() throws InterruptedException {
        Thread.sleep(10);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** One product in the cart, an address, and the order the server makes of them. */
    @SuppressWarnings("unchecked")
    private Order unpaidOrder() throws Exception {
        server.TestAccounts.readyToCheckOut(Session.getUserEntity().getUserName(), "300011", 1);
        Outcome addresses = new Outcome();
        AddressCreator.getAddressController().requestAddressList(context, addresses);
        String addressId = ((List<AddressInfo>) addresses.await().ok()).get(0).addressId;
        CreateOrderParam param = new CreateOrderParam();
        param.addressId = addressId;
        param.warehouse = "VIP_NH";
        param.payType = "164";
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        Outcome created = new Outcome();
        new OrderManager().createOrder(param, created);
        Order order = ((List<Order>) created.await().ok()).get(0);
        assertEquals("0", order.payStatus);
        return order;
    }

}
