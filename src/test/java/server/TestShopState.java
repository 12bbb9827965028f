package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** For tests: what the running stub server holds for a user (their addresses, their orders' totals). */
public final class TestShopState {
	private TestShopState() {
	}

	/** An address on this machine where no server listens, for a test that takes the shop off line. */
	public static String offLineAddress() throws java.io.IOException {
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			return "http://127.0.0.1:" + free.getLocalPort();
		}
	}

	public static List<JsonObject> addresses(String userName) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			return new ArrayList<JsonObject>(st.user(userName).addresses);
		}
	}

	/** The amount to pay of each order the user placed, in the order placed. */
	public static List<String> orderTotals(String userName) {
		Store st = ShopServer.current().store;
		List<String> totals = new ArrayList<String>();
		synchronized (st) {
			for (Store.Order o : st.user(userName).orders) {
				totals.add(o.totals.pay().subtract(o.pollenMoney).setScale(2).toPlainString());
			}
		}
		return totals;
	}

	/** The user's cart on the server: each size id with its count. */
	public static Map<String, Integer> cart(String userName) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			return new LinkedHashMap<String, Integer>(st.user(userName).cart);
		}
	}

	/** As if the time had passed for the user's paid orders and returns: their payment and return move that many seconds back. */
	public static void later(String userName, int seconds) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			for (Store.Order o : st.user(userName).orders) {
				o.paidTime -= seconds * 1000L;
				o.returnTime -= seconds * 1000L;
			}
		}
	}

	/** The goods of the return filed for the user's latest order, as the app sent them. */
	public static String returnFiled(String userName) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			return st.user(userName).orders.get(0).returnReason;
		}
	}

	/** The couponSn of the user's coupon of this name. */
	public static String couponSn(String userName, String name) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			for (JsonObject c : st.user(userName).coupons) {
				if (name.equals(Catalog.s(c, "couponName"))) {
					return Catalog.s(c, "couponSn");
				}
			}
		}
		return null;
	}

	/** Puts money into the user's wallet, a credit row on its statement. */
	public static void credit(String userName, String money) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			Store.User u = st.user(userName);
			u.wallet = u.wallet.add(new java.math.BigDecimal(money));
			u.walletCredits.add(WalletApi.row("recharge", "充值", new java.math.BigDecimal(money), "充值", System.currentTimeMillis()));
		}
	}
}
