package server;

/** For tests: an account on the running stub server, as if its owner had registered. */
public final class TestAccounts {
	private TestAccounts() {
	}

	public static void add(String userName, String password) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			if (st.user(userName) == null) {
				st.register(userName, Store.md5(password));
			}
		}
	}

	/** Signs the account in as its login would: returns its user id and the token the app sends. */
	public static String[] signIn(String userName) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			Store.User u = st.login(st.user(userName));
			return new String[] {u.userId, u.token};
		}
	}

	/** The account follows a brand's sales. */
	public static void follow(String userName, String brandId) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			st.user(userName).favBrands.add(brandId);
		}
	}

	/** The account keeps a product among its favourites. */
	public static void favour(String userName, String gid) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			st.user(userName).favGoods.add(gid);
		}
	}

	/** Puts pieces of a size into the account's cart and gives it a default address. */
	public static void readyToCheckOut(String userName, String sizeId, int pieces) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			Store.User u = st.user(userName);
			u.cart.put(sizeId, pieces);
			u.cartTime = System.currentTimeMillis();
			if (u.addresses.isEmpty()) {
				com.google.gson.JsonObject a = new com.google.gson.JsonObject();
				a.addProperty("addressId", String.valueOf(st.next()));
				a.addProperty("isDefault", true);
				a.addProperty("consignee", "王小明");
				a.addProperty("mobile", userName);
				a.addProperty("province", "上海市");
				a.addProperty("city", "上海市");
				a.addProperty("areaName", "浦东新区");
				a.addProperty("areaId", "103101101");
				a.addProperty("address", "建国路1号");
				a.addProperty("postcode", "100020");
				u.addresses.add(a);
			}
		}
	}

	/** Gives the account another address, without an ID card, as if its owner had saved it. */
	public static void addAddress(String userName, String consignee) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			com.google.gson.JsonObject a = st.user(userName).addresses.get(0).deepCopy();
			a.addProperty("addressId", String.valueOf(st.next()));
			a.addProperty("isDefault", false);
			a.addProperty("consignee", consignee);
			a.remove("idcard");
			st.user(userName).addresses.add(a);
		}
	}

	/** Places the account's cart as an unpaid order to its first address; returns the order's id. */
	public static String placeOrder(String userName) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			Store.User u = st.user(userName);
			return OrderApi.place(st, u, CartApi.lines(st, u, null), u.addresses.get(0), null, false, "89", false, false, null).orderId;
		}
	}

	/** The same, paid from the account's wallet, credited with the order's total first. */
	public static String placePaidOrder(String userName) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			Store.User u = st.user(userName);
			Store.Order o = OrderApi.order(u, placeOrder(userName));
			TestShopState.credit(userName, o.total().toPlainString());
			OrderApi.pay(u, o, "wallet");
			return o.orderId;
		}
	}

	/** The same, cash on delivery: confirmed without a payment. */
	public static String placeCodOrder(String userName) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			Store.Order o = OrderApi.order(st.user(userName), placeOrder(userName));
			OrderApi.confirmCod(o, "8");
			return o.orderId;
		}
	}

	/** The same, paid and signed for by the buyer. */
	public static String placeReceivedOrder(String userName) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			String orderId = placePaidOrder(userName);
			OrderApi.order(st.user(userName), orderId).status = "25";
			return orderId;
		}
	}

	/** The account's orders: order id -> {pay state, amount to pay}. */
	public static java.util.Map<String, String[]> orders(String userName) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			java.util.Map<String, String[]> m = new java.util.LinkedHashMap<>();
			for (Store.Order o : st.user(userName).orders) {
				m.put(o.orderId, new String[] {o.payStatus, o.total().toPlainString()});
			}
			return m;
		}
	}
}
