package com.britenix.lafaso.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.ui.CommentEditActivity;
import com.britenix.lafaso.comment.ui.CommentViewActivity;
import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.order.model.request.PelneRiaCreateOrderParam;
import com.britenix.lafaso.wallet.control.PelneriaWalletCreator;
import com.britenix.lafaso.returngoods.ui.MyBankListActivity;
import com.britenix.lafaso.returngoods.ui.ReturnGoodsAddBankActivity;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.session.model.entity.VerifyCode;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.britenix.lafaso.session.control.LFSessionController;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.api.Outcome;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.model.entity.TrackTask;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderManager;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.UUID;

import server.ShopServer;
import server.TestShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Orders as LeApplication sets the app up, against the stub server: an
 * order's detail with its items and totals and the cancel of an unpaid order, the delivery steps of
 * an order, a review posted for an ordered product, a received order in 可退货, a cash-on-delivery order (its points once signed for) returned
 * to a bank card added on the bank choice up to its refund, and a refund bank card added and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
        context = RuntimeEnvironment.getApplication();
        Accounts.loggedIn();
        // an earlier test's SMS countdown is app-wide: a new start has none, so the validate screen sends its code
        java.lang.reflect.Field countdowns = com.velrara.sdk.uilib.widget.verifycationWidget.VerifycationController.class.getDeclaredField("mInstance");
        countdowns.setAccessible(true);
        countdowns.set(null, null);
        Accounts.popUpsSeen();
        CartCreator.getCartController().clearCart();
        OrderCreator.getOrderController().resetOrder();
    }

    @Test
    public void theOrderListTabsShowTheUsersOrders() throws Exception {
        Order unpaid = unpaidOrder();
        Order paid = paidOrder();
        com.synerel.sdk.order.Order.showOrderAll(screen());
        Activity orders = startNext();
        View decor = orders.getWindow().getDecorView();
        for (int i = 0; i < 500 && !(texts(decor).contains(unpaid.orderSn) && texts(decor).contains(paid.orderSn)); i++) {
            idle();
        }
        assertTrue("all orders", texts(decor).contains(unpaid.orderSn));
        // the order paid from the wallet shows what it cost, as the unpaid one does
        assertEquals(texts(decor), 2, texts(decor).split("¥118\\|", -1).length - 1);

        // the unpaid tab lists it too, the unreceived tab doesn't
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.viewpager_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) orders.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        View unpaidTab = ((android.support.v4.app.FragmentActivity) orders).getSupportFragmentManager().getFragments().get(1).getView();
        for (int i = 0; i < 500 && !texts(unpaidTab).contains(unpaid.orderSn); i++) {
            idle();
        }
        assertTrue("unpaid orders", texts(unpaidTab).contains(unpaid.orderSn));
        // its pay button shows, and takes the checked order to the pay page
        View pay = unpaidTab.findViewById(R.id.btn_order_pay);
        assertTrue(pay.isShown());
        unpaidTab.findViewById(R.id.order_check).performClick();
        assertTrue(pay.isEnabled());
        pay.performClick();
        Activity payAgain = startNext();
        assertEquals(com.britenix.lafaso.order.ui.PelneRiaOrderPayActivity.class, payAgain.getClass());
        // paying again names no delivery area, so no cash on delivery is offered
        for (int i = 0; i < 500 && Accounts.payRow(payAgain.getWindow().getDecorView(), "支付宝") == null; i++) {
            idle();
        }
        assertNotNull(Accounts.payRow(payAgain.getWindow().getDecorView(), "支付宝"));
        assertNull(Accounts.payRow(payAgain.getWindow().getDecorView(), "货到付款"));
        tabs.getChildAt(2).performClick();
        View unreceivedTab = ((android.support.v4.app.FragmentActivity) orders).getSupportFragmentManager().getFragments().get(2).getView();
        for (int i = 0; i < 100; i++) {
            idle();
        }
        assertTrue("unreceived orders", !texts(unreceivedTab).contains(unpaid.orderSn));
    }

    @Test
    public void theDetailOfAnUnpaidOrderShowsItsTotalsAndTheOrderIsCancelled() throws Exception {
        Order order = unpaidOrder();
        OrderCreator.getOrderController().setCurrentOrder(order);
        OrderCreator.getOrderController().enterOrderDetail(screen());
        Activity detail = startNext();
        TextView sn = (TextView) detail.findViewById(R.id.order_sn_tv);
        for (int i = 0; i < 500 && !order.orderSn.equals(String.valueOf(sn.getText())); i++) {
            idle();
        }
        assertEquals(order.orderSn, sn.getText().toString());
        assertEquals("0", order.payStatus);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("118"));
        // the pay way by its name; the body has room on the screen above the pay panel
        assertEquals("支付宝", ((TextView) detail.findViewById(R.id.order_pay_type_tv)).getText().toString());
        assertTrue(sn.getHeight() > 0 && sn.getGlobalVisibleRect(new android.graphics.Rect()));
        // unpaid, the order can't be reviewed yet: its product offers no 去评价
        java.util.ArrayList<View> review = new java.util.ArrayList<View>();
        detail.getWindow().getDecorView().findViewsWithText(review, context.getString(R.string.btn_no_product_comment), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(texts(detail.getWindow().getDecorView()).contains(order.productList.get(0).productInfo.name));
        assertTrue(review.isEmpty());

        // the title bar offers the cancel; the user confirms in the dialog
        assertTrue(click(detail.getWindow().getDecorView(), context.getString(R.string.order_cancel_order)));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        click(confirm.getWindow().getDecorView(), context.getString(R.string.order_cancel_order_dialog_yes));
        for (int i = 0; i < 500 && !detail.isFinishing(); i++) {
            idle();
        }
        assertTrue(detail.isFinishing());
        Outcome reread = new Outcome();
        OrderCreator.getOrderController().requestOrderDetail(context, reread);
        reread.await().ok();
        assertEquals("97", OrderCreator.getOrderController().getCurrentOrder().status);
    }

    @Test
    public void anOrderPickedWhileAnothersDetailLoadsKeepsItsOwnDetail() throws Exception {
        Order first = unpaidOrder();
        Order second = unpaidOrder();
        String sn = second.orderSn;
        OrderCreator.getOrderController().setCurrentOrder(first);
        Outcome detail = new Outcome();
        OrderCreator.getOrderController().requestOrderDetail(context, detail);
        OrderCreator.getOrderController().setCurrentOrder(second);
        detail.await().ok();
        assertEquals(sn, second.orderSn);
    }

    @Test
    public void aPaidOrderIsShippedThenSignedForAndItsDeliveryStepsShow() throws Exception {
        Order order = paidOrder();
        // the catalogue's warehouse ships 30 s after payment
        TestShopState.later(Session.getUserEntity().getUserName(), 30);
        OrderCreator.getOrderController().setCurrentOrder(order);
        LogisticsCreator.getLogisticsController().showLogistics(screen());
        Activity logistics = startNext();
        ListView steps = (ListView) logistics.findViewById(R.id.order_logistics_lv);
        for (int i = 0; i < 500 && (steps.getAdapter() == null || steps.getAdapter().getCount() == 0); i++) {
            idle();
        }
        assertEquals(3, steps.getAdapter().getCount());
        assertEquals("仓库已发货，自营配送中", ((TrackTask) steps.getAdapter().getItem(0)).remark);

        // the carrier has it signed for 60 s later: received, no longer to receive
        TestShopState.later(Session.getUserEntity().getUserName(), 60);
        Outcome reread = new Outcome();
        OrderCreator.getOrderController().requestOrderDetail(context, reread);
        reread.await().ok();
        assertEquals("25", OrderCreator.getOrderController().getCurrentOrder().status);
    }

    @Test
    public void aReviewOfAnOrderedProductIsPosted() throws Exception {
        Order order = paidOrder();
        OrderCreator.getOrderController().setCurrentOrder(order);
        CommentEditActivity.startMe(screen(), order.productList.get(0), order.orderSn);
        Activity edit = startNext();
        ((android.widget.RadioButton) edit.findViewById(R.id.comment_praise_radio)).setChecked(true);
        ((TextView) edit.findViewById(R.id.comment_edit_text)).setText("质量很好，颜色和图片一样，推荐购买");
        // the anonymous box shows ticked, as the screen starts; the user unticks it to review under their name
        android.widget.CheckBox anonymous = (android.widget.CheckBox) edit.findViewById(R.id.comment_anonymous_check_box);
        assertTrue(anonymous.isChecked());
        anonymous.performClick();
        edit.findViewById(R.id.comment_submit_button).performClick();
        for (int i = 0; i < 500 && !edit.isFinishing(); i++) {
            idle();
        }
        assertTrue(edit.isFinishing());
        assertTrue(!server.TestComments.anonymous(order.orderSn, order.productList.get(0).productInfo.sizeId));

        // viewing the product's review shows the text and the rating given
        CommentViewActivity.startMe(screen(), order.productList.get(0), order.orderSn);
        Activity view = startNext();
        TextView shown = (TextView) view.findViewById(R.id.comment_display_text);
        for (int i = 0; i < 500 && !String.valueOf(shown.getText()).contains("质量很好"); i++) {
            idle();
        }
        assertEquals("质量很好，颜色和图片一样，推荐购买", shown.getText().toString());
        assertTrue(((android.widget.RadioButton) view.findViewById(R.id.comment_praise_radio)).isChecked());
        // read-only: no anonymous box, no 提交
        assertTrue(!view.findViewById(R.id.comment_anonymous_check_box).isShown() && !view.findViewById(R.id.comment_submit_button).isShown());
    }

    @Test
    public void eachLineOfAnOrderIsReviewedOnItsOwn() throws Exception {
        // a two-line order: a lipstick besides the cream
        String mobile = Session.getUserEntity().getUserName();
        server.TestAccounts.readyToCheckOut(mobile, "300041", 1);
        server.TestShopState.credit(mobile, "100.00");
        OrderCreator.getOrderController().setCurrentOrder(paidOrder());
        String review = context.getString(R.string.btn_no_product_comment);
        String reviewed = context.getString(R.string.btn_has_product_comment);
        OrderCreator.getOrderController().enterOrderDetail(screen());
        Activity detail = startNext();
        for (int i = 0; i < 500 && texts(detail.getWindow().getDecorView()).split(review, -1).length != 3; i++) {
            idle();
        }
        // the first line's 去评价, a review written and sent
        assertTrue(click(detail.getWindow().getDecorView(), review));
        Activity edit = startNext();
        ((android.widget.RadioButton) edit.findViewById(R.id.comment_praise_radio)).setChecked(true);
        ((TextView) edit.findViewById(R.id.comment_edit_text)).setText("颜色很正，和图片一样，很满意");
        edit.findViewById(R.id.comment_submit_button).performClick();
        for (int i = 0; i < 500 && !edit.isFinishing(); i++) {
            idle();
        }
        assertTrue(edit.isFinishing());
        // the detail again: that line offers 查看评价, the other still 去评价
        OrderCreator.getOrderController().enterOrderDetail(screen());
        View again = startNext().getWindow().getDecorView();
        for (int i = 0; i < 500 && !texts(again).contains(reviewed); i++) {
            idle();
        }
        assertEquals(texts(again), 2, texts(again).split(reviewed, -1).length);
        assertEquals(texts(again), 2, texts(again).split(review, -1).length);
    }

    @Test
    public void theOrderListsGoCommentOpensTheOrdersLinesEachWithItsOwnGoComment() throws Exception {
        // a paid two-line order: a lipstick besides the cream
        String mobile = Session.getUserEntity().getUserName();
        server.TestAccounts.readyToCheckOut(mobile, "300041", 1);
        server.TestShopState.credit(mobile, "100.00");
        paidOrder();
        // 我的 → 全部订单: the order's row offers 去评价, on the screen (320 px)
        Activity orders = ordersFromMine();
        for (int i = 0; i < 500 && (orders.findViewById(R.id.oredr_item_comment_btn) == null || !orders.findViewById(R.id.oredr_item_comment_btn).isShown()); i++) {
            idle();
        }
        TextView go = (TextView) orders.findViewById(R.id.oredr_item_comment_btn);
        assertEquals(context.getString(R.string.order_go_comment), go.getText().toString());
        assertTrue(wholeOnScreen(go));
        go.performClick();
        // 商品评价: both lines, each whole on the screen with its 去评价 beside its text
        Activity lines = startNext();
        ViewGroup list = (ViewGroup) lines.findViewById(R.id.order_product_custom_ll);
        for (int i = 0; i < 500 && (list.getChildCount() < 2 || list.getChildAt(1).getHeight() == 0); i++) {
            idle();
        }
        for (int line = 0; line < 2; line++) {
            View review = list.getChildAt(line).findViewById(R.id.btn_comment);
            assertTrue("line " + line, wholeOnScreen(review));
            assertTrue("line " + line, list.getChildAt(line).findViewById(R.id.order_product_name_tv).getWidth() > 0);
        }
        // the second line's 去评价 opens the review editor for that line
        list.getChildAt(1).findViewById(R.id.btn_comment).performClick();
        assertEquals(CommentEditActivity.class, startNext().getClass());
    }

    /** 我的 → orders → the tab at index, named title, tapped: its page. */
    private View orderTab(int index, int title) throws Exception {
        Activity orders = ordersFromMine();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.viewpager_tab)).getChildAt(0);
        assertTrue(texts(tabs.getChildAt(index)).startsWith(context.getString(title)));
        tabs.getChildAt(index).performClick();
        return ((android.support.v4.app.FragmentActivity) orders).getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void theUncommentedTabsGoCommentOpensTheOrdersReview() throws Exception {
        // a paid order, delivered
        Order order = paidOrder();
        TestShopState.later(Session.getUserEntity().getUserName(), 90);
        // 我的 → orders → 待评价: the order's row with its 去评价 on the screen
        View tab = orderTab(3, R.string.account_order_uncomment);
        View decor = tab.getRootView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 500 && !(tab.findViewById(R.id.oredr_item_comment_btn) != null && wholeOnScreen(tab.findViewById(R.id.oredr_item_comment_btn))); i++) {
            idle();
            // drawn as a phone draws its frames: the pager scrolls to the tab
            decor.draw(new android.graphics.Canvas(frame));
        }
        View go = tab.findViewById(R.id.oredr_item_comment_btn);
        assertTrue(wholeOnScreen(go));
        go.performClick();
        Activity lines = startNext();
        assertEquals(com.britenix.lafaso.order.ui.OrderProductCommentActivity.class, lines.getClass());
        // the order's line, its picture come (Glide's drawable, cross-faded or from its cache) in place of the placeholder PNG
        for (int i = 0; i < 500 && (lines.findViewById(R.id.order_product_iv) == null || ((android.widget.ImageView) lines.findViewById(R.id.order_product_iv)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable); i++) {
            idle();
        }
        View list = lines.findViewById(R.id.order_product_custom_ll);
        assertTrue(texts(list), texts(list).contains(order.productList.get(0).productInfo.name));
        assertTrue(!(((android.widget.ImageView) list.findViewById(R.id.order_product_iv)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
    }

    @Test
    public void theReturnableTabListsAReceivedOrder() throws Exception {
        // a paid order, delivered: it can still be returned
        Order order = paidOrder();
        TestShopState.later(Session.getUserEntity().getUserName(), 90);
        // 我的 → orders → 可退货: the order's row
        View tab = orderTab(4, R.string.account_order_canback);
        for (int i = 0; i < 500 && !texts(tab).contains(order.orderSn); i++) {
            idle();
        }
        assertTrue(texts(tab), texts(tab).contains(order.orderSn));
        assertTrue(!texts(tab).contains(context.getString(R.string.empty_tip_order_return)));
    }

    @Test
    public void aReceivedOrdersReturnIsFiledWithAReasonFromItsDetail() throws Exception {
        // the order holds a ¥99 lipstick, a 3 × ¥59 and a ¥118 skin-care line (¥394: 满199减50 on the skin care's ¥295,
        // the 新人礼券's ¥20 off all, the 100 points' ¥1, ¥323 paid from the wallet); the return names the lipstick only
        server.TestAccounts.readyToCheckOut(Session.getUserEntity().getUserName(), "300041", 1);
        server.TestAccounts.readyToCheckOut(Session.getUserEntity().getUserName(), "300021", 3);
        server.TestShopState.credit(Session.getUserEntity().getUserName(), "123.00");
        OrderCreator.getOrderController().setCurrentOrder(paidOrder(server.TestShopState.couponSn(Session.getUserEntity().getUserName(), "新人礼券"), 1));
        // shipped and signed for: the order is received
        TestShopState.later(Session.getUserEntity().getUserName(), 90);
        Outcome reread = new Outcome();
        OrderCreator.getOrderController().requestOrderDetail(context, reread);
        reread.await().ok();
        OrderCreator.getOrderController().enterOrderDetail(screen());
        Activity detail = startNext();
        View apply = detail.findViewById(R.id.order_return_status_btn);
        for (int i = 0; i < 500 && apply.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        Activity goods = returnFirstLine(detail, 1);
        goods.findViewById(R.id.titlebar_right_tv).performClick();
        for (int i = 0; i < 500 && !goods.isFinishing(); i++) {
            idle();
        }
        Activity info = startNext();
        for (int i = 0; i < 500 && !texts(info.getWindow().getDecorView()).contains("退货申请已提交"); i++) {
            idle();
        }
        assertTrue(texts(info.getWindow().getDecorView()).contains("退货申请已提交"));
        // the refund as the server works it out: the lipstick less its share of the coupon (none of the skin care's
        // promotion) and the points' money, which go back as points
        for (int i = 0; i < 500 && !texts(info.getWindow().getDecorView()).contains("￥99.00"); i++) {
            idle();
        }
        assertTrue(texts(info.getWindow().getDecorView()), texts(info.getWindow().getDecorView()).contains("￥99.00|" + context.getString(R.string.order_label_favourable)
                + "||" + context.getString(R.string.order_label_coupon) + "|-￥5.03|"));
        assertTrue(texts(info.getWindow().getDecorView()).contains("退还花粉 100|￥1.00|"));
        assertTrue(texts(info.getWindow().getDecorView()).contains(context.getString(R.string.return_info_wallet) + "|￥92.97"));
        assertTrue(texts(info.getWindow().getDecorView()).contains(context.getString(R.string.return_info_total) + "|￥93.97"));
        assertEquals("[{\"goodsSizeId\":\"300041\",\"goodsNum\":\"1\",\"reasonId\":\"2\"}]", TestShopState.returnFiled(Session.getUserEntity().getUserName()));
        // refunded on the return's delays: the wallet paid, so the ¥92.97 go back into the wallet, the 100 points to 我的花粉,
        // and the lipstick's 92 of the order's 323 购物赠送 points are taken back
        java.math.BigDecimal wallet = ShopServer.current().store.user(Session.getUserEntity().getUserName()).wallet;
        int pollen = ShopServer.current().store.user(Session.getUserEntity().getUserName()).pollen;
        TestShopState.later(Session.getUserEntity().getUserName(), 120);
        assertTrue(returnInfo(info.getIntent(), "已退款").contains("￥92.97"));
        assertEquals("92.97", ShopServer.current().store.user(Session.getUserEntity().getUserName()).wallet.subtract(wallet).toPlainString());
        Activity points = Robolectric.buildActivity(com.britenix.lafaso.pollen.ui.PollenActivity.class).setup().visible().get();
        TextView total = points.findViewById(R.id.pollen_header_total_text_view);
        for (int i = 0; i < 500 && !(texts(points.getWindow().getDecorView()).contains("退货退回") && total.getText().length() > 0); i++) {
            idle();
        }
        assertTrue(texts(points.getWindow().getDecorView()).matches(".*\\|\\+100\\|订单号：[^|]*\\|[^|]*\\|退货退回\\|.*"));
        assertTrue(texts(points.getWindow().getDecorView()).matches(".*\\|-92\\|订单号：[^|]*\\|[^|]*\\|退货扣回\\|.*"));
        assertEquals(100 - 92, ShopServer.current().store.user(Session.getUserEntity().getUserName()).pollen - pollen);
        // 累计花粉: what was given (100 at sign-up, 323 for the order, less the 92 taken back), the rows' sum, as the 100 used came back
        assertEquals("331", total.getText().toString());
        assertEquals("331", ((TextView) points.findViewById(R.id.pollen_header_usable_count_text_view)).getText().toString());
    }

    @Test
    public void aCashOnDeliveryOrderIsSignedForThenReturnedToABankCardAndRefunded() throws Exception {
        String user = Session.getUserEntity().getUserName();
        server.TestAccounts.readyToCheckOut(user, "300011", 1);
        // the main screen's cart tab → checkout → 货到付款（现金） → 提交订单: confirmed without a payment
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_cart).performClick();
        Activity checkout = Accounts.checkoutFrom(main);
        for (int i = 0; i < 500 && Accounts.payRow(checkout.getWindow().getDecorView(), "货到付款（现金）") == null; i++) {
            idle();
        }
        Accounts.payRow(checkout.getWindow().getDecorView(), "货到付款（现金）").performClick();
        checkout.findViewById(R.id.checkout_submit_layout).performClick();
        for (int i = 0; i < 500 && Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            idle();
        }
        Activity state = startNext();
        assertEquals(com.britenix.lafaso.ui.activity.PayStateActivity.class, state.getClass());
        TextView promised = (TextView) state.findViewById(R.id.order_pay_pollen_tip);
        for (int i = 0; i < 500 && !String.valueOf(promised.getText()).startsWith("+"); i++) {
            idle();
        }
        int pollen = ShopServer.current().store.user(user).pollen;
        assertEquals("0", server.TestAccounts.orders(user).values().iterator().next()[0]);
        // shipped and signed for on the warehouse's delays
        TestShopState.later(user, 90);

        // 我的's 全部订单 → the order's detail (naming its pay way; paid once signed) → 申请退货 → the goods and a reason → the bank choice
        Activity detail = Accounts.orderFromTheList(main);
        for (int i = 0; i < 500 && detail.findViewById(R.id.order_return_status_btn).getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals("货到付款（现金）", ((TextView) detail.findViewById(R.id.order_pay_type_tv)).getText().toString());
        // its address's delivery time in words, here and in 物流跟踪
        assertEquals("工作日、双休日与节假日均可送货", ((TextView) detail.findViewById(R.id.order_receive_time_tv)).getText().toString());
        assertEquals("1", server.TestAccounts.orders(user).values().iterator().next()[0]);
        // counted as paid: the points the success page promised come as 购物赠送
        assertEquals(promised.getText().toString(), "+" + (ShopServer.current().store.user(user).pollen - pollen));
        // 查看物流: the step after 订单已提交 tells of a confirmation, not of a payment
        detail.findViewById(R.id.order_logistics_btn).performClick();
        Activity logistics = startNext();
        ListView steps = (ListView) logistics.findViewById(R.id.order_logistics_lv);
        for (int i = 0; i < 500 && (steps.getAdapter() == null || steps.getAdapter().getCount() < 4); i++) {
            idle();
        }
        assertEquals("订单已确认，货到付款，等待发货", ((TrackTask) steps.getAdapter().getItem(2)).remark);
        assertEquals("工作日、双休日与节假日均可送货", ((TextView) logistics.findViewById(R.id.order_delivery_time_tv)).getText().toString());
        Activity goods = returnFirstLine(detail, 0);
        goods.findViewById(R.id.titlebar_right_tv).performClick();
        Intent choice = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity banks = startNext();
        // no card yet: the user adds one on the bank choice's 添加银行卡
        for (int i = 0; i < 500 && !texts(banks.getWindow().getDecorView()).contains(context.getString(R.string.return_goods_select_bank_add)); i++) {
            idle();
        }
        for (int i = 0; i < 50; i++) {
            idle();
        }
        assertTrue(click(banks.getWindow().getDecorView(), context.getString(R.string.return_goods_select_bank_add)));
        addCard(banks, "6222020000005678", "13600136000");
        for (int i = 0; i < 500 && !texts(banks.getWindow().getDecorView()).contains("5678"); i++) {
            idle();
        }
        // under its bar (退款银行卡, 规则) the user picks the bound card and confirms: the return is submitted with it
        assertTrue(texts(banks.getWindow().getDecorView()).matches("返回\\|退款银行卡\\|+规则\\|.*工商银行储蓄卡 （\\*\\*\\*\\* 5678）.*"));
        ((ViewGroup) banks.findViewById(R.id.return_goods_selectbank_content)).getChildAt(0).performClick();
        assertTrue(click(banks.getWindow().getDecorView(), context.getString(R.string.order_layout_button)));
        Shadows.shadowOf(goods).receiveResult(choice, Activity.RESULT_OK, Shadows.shadowOf(banks).getResultIntent());
        for (int i = 0; i < 500 && !goods.isFinishing(); i++) {
            idle();
        }
        Intent progress = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertTrue(returnInfo(progress, "退货申请已提交").contains("退款至银行卡 工商银行 **** 5678"));
        // checked: the return address shows; then the goods are back and the refund is made to the card
        TestShopState.later(user, 30);
        assertTrue(returnInfo(progress, "退货申请已审核").contains("退货仓库"));
        TestShopState.later(user, 90);
        assertTrue(returnInfo(progress, "已退款").contains("退款至银行卡 工商银行 **** 5678|￥118.00"));
    }

    /** 退货进度 opened (again) as the intent names it: its texts once it shows the return's state. */
    private String returnInfo(Intent intent, String state) throws Exception {
        Activity info = Robolectric.buildActivity(com.britenix.lafaso.ui.activity.PelneRiaReturnInfoActivity.class, intent).setup().get();
        TextView shown = (TextView) info.findViewById(R.id.return_info_tip_txt);
        for (int i = 0; i < 500 && !state.equals(String.valueOf(shown.getText())); i++) {
            idle();
        }
        assertEquals(state, shown.getText().toString());
        return texts(info.getWindow().getDecorView());
    }

    @Test
    public void aRefundBankCardIsAddedAndListed() throws Exception {
        Activity host = Robolectric.buildActivity(MyBankListActivity.class).setup().get();
        for (int i = 0; i < 500 && !texts(host.getWindow().getDecorView()).contains(context.getString(R.string.my_bank_empty_tips)); i++) {
            idle();
        }
        for (int i = 0; i < 50; i++) {
            idle();
        }
        // the title bar's add entry
        host.findViewById(R.id.titlebar_right_tv).performClick();
        addCard(host, "6222020000001234", "13700137000");
        // the list reloads on the broadcast and shows the new card
        for (int i = 0; i < 500 && !texts(host.getWindow().getDecorView()).contains("1234"); i++) {
            idle();
        }
        assertTrue(texts(host.getWindow().getDecorView()).contains("1234"));
        // the list's first bank, a debit card, under the bank's name
        assertTrue(texts(host.getWindow().getDecorView()).contains("工商银行"));
        assertTrue(texts(host.getWindow().getDecorView()).contains(context.getString(R.string.bank_type_savings_card)));
    }

    /**
     * After a tap on host's add entry: the SMS code sent to the account's bound mobile, then 添加银行卡's form, each
     * field found by its hint, filled in with the bank list's first bank (工商银行, a debit card) and confirmed.
     */
    private void addCard(Activity host, String cardNo, String mobile) throws Exception {
        String bound = Session.getUserEntity().getUserName();
        String before = ShopServer.current().store.lastSmsCode(bound);
        Activity validate = startNext();
        assertEquals(com.britenix.lafaso.pollen.ui.ValidateMobileActivity.class, validate.getClass());
        String sent = null;
        for (int i = 0; i < 500 && ((sent = ShopServer.current().store.lastSmsCode(bound)) == null || sent.equals(before)); i++) {
            idle();
        }
        ((TextView) validate.findViewById(R.id.verification_code)).setText(sent);
        validate.findViewById(R.id.validate_mobile_submit).performClick();
        for (int i = 0; i < 500 && !validate.isFinishing(); i++) {
            idle();
        }
        Shadows.shadowOf(host).receiveResult(validate.getIntent(), Shadows.shadowOf(validate).getResultCode(),
                Shadows.shadowOf(validate).getResultIntent());
        Activity add = startNext();
        assertEquals(ReturnGoodsAddBankActivity.class, add.getClass());
        for (int i = 0; i < 100; i++) {
            idle();
        }
        View form = add.getWindow().getDecorView();
        assertTrue(texts(form).contains("添加银行卡"));
        ((TextView) field(form, "持卡人姓名")).setText("张三");
        ((TextView) field(form, "身份证号")).setText("110101199001011234");
        ((TextView) field(form, "银行卡号")).setText(cardNo);
        ((TextView) field(form, "银行预留手机号")).setText(mobile);
        assertTrue(click(form, "选择银行"));
        Shadows.shadowOf(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertTrue(click(form, "获取验证码"));
        String code = null;
        for (int i = 0; i < 500 && (code = ShopServer.current().store.lastSmsCode(mobile)) == null; i++) {
            idle();
        }
        assertNotNull(code);
        ((TextView) field(form, "短信验证码")).setText(code);
        assertTrue(click(form, "确定"));
        for (int i = 0; i < 500 && !add.isFinishing(); i++) {
            idle();
        }
        assertTrue(add.isFinishing());
    }

    /** The screen the user is on when they tap (the order list or the order's products). */
    private Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The activity the app asked to start last, created as Android would create it. */
    /** 我的 → 全部订单 from the main screen, as a user opens the orders. */
    private Activity ordersFromMine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_center).performClick();
        for (int i = 0; i < 500 && main.findViewById(R.id.myhive_myorder_view) == null; i++) {
            idle();
        }
        main.findViewById(R.id.myhive_myorder_view).performClick();
        return startNext();
    }

    /** Whether the view lies whole on the screen, and is wider than nothing. */
    private static boolean wholeOnScreen(View v) {
        android.graphics.Rect seen = new android.graphics.Rect();
        return v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth() && v.getWidth() > 0;
    }

    private Activity startNext() throws Exception {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void idle() throws InterruptedException {
        Thread.sleep(10);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** The detail's 申请退货: the goods screen, its first line picked for the reason at this place of the reasons' list. */
    private Activity returnFirstLine(Activity detail, int reason) throws Exception {
        assertTrue(click(detail.getWindow().getDecorView(), context.getString(R.string.return_status_canback)));
        Activity goods = startNext();
        ListView list = (ListView) goods.findViewById(R.id.return_goodslist__sdk_lv);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.returnSelect).performClick();
        Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(reason);
        return goods;
    }

    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText())) && v.isClickable()) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text field that shows this hint while empty. */
    private static View field(View v, String hint) {
        return Accounts.find(v, x -> x instanceof TextView && hint.equals(String.valueOf(((TextView) x).getHint())));
    }

    /** One product in the cart, an address, and the order the server makes of them. */
    @SuppressWarnings("unchecked")
    private Order unpaidOrder() throws Exception {
        return order(new CreateOrderParam());
    }

    /** An order paid from the wallet as it is made, after the user set the wallet's pay password with an SMS code. */
    private Order paidOrder() throws Exception {
        return paidOrder(null, 0);
    }

    /** The same, with this coupon (its couponSn) taken off, and the points if usePollen is 1. */
    private Order paidOrder(String coupon, int usePollen) throws Exception {
        String mobile = Session.getUserEntity().getUserName();
        server.TestShopState.credit(mobile, "200.00");
        VerifyCodeParam code = new VerifyCodeParam();
        code.mobile = mobile;
        code.verificationType = VerifyCodeParam.VERIFY_PELNERIA_APP_RESET;
        Outcome sent = new Outcome();
        ((LFSessionController) SessionCreator.getSessionController()).requestVerfyCode(code, sent);
        String ssid = ((VerifyCode) sent.await().ok()).getSsid();
        Outcome set = new Outcome();
        PelneriaWalletCreator.getWalletController().setWalletPayPassword("135790", mobile,
                VerifyCodeParam.VERIFY_PELNERIA_APP_RESET, ShopServer.current().store.lastSmsCode(mobile), ssid, set);
        set.await().ok();
        PelneRiaCreateOrderParam param = new PelneRiaCreateOrderParam();
        param.usePurse = 1;
        param.favourableId = coupon;
        param.usePollen = usePollen;
        param.password = Md5Util.makeMd5Sum("135790".getBytes());
        Order order = order(param);
        assertEquals("1", order.payStatus);
        return order;
    }

    private Order order(CreateOrderParam param) throws Exception {
        server.TestAccounts.readyToCheckOut(Session.getUserEntity().getUserName(), "300011", 1);
        Outcome addresses = new Outcome();
        AddressCreator.getAddressController().requestAddressList(context, addresses);
        String addressId = ((List<AddressInfo>) addresses.await().ok()).get(0).addressId;
        param.addressId = addressId;
        param.warehouse = "VIP_NH";
        param.payType = "164";
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        Outcome created = new Outcome();
        new OrderManager().createOrder(param, created);
        return ((List<Order>) created.await().ok()).get(0);
    }

}
