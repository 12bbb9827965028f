package server;

import java.util.HashMap;

/** For tests: a review on the running stub server, as if the user had bought the size, paid, signed for and reviewed it. */
public final class TestComments {
	private TestComments() {
	}

	public static void add(String userName, String sizeId, int score, String content) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			Store.User u = st.user(userName);
			Store.Order paid = new Store.Order();
			paid.orderSn = "T" + st.next();
			paid.orderId = paid.orderSn;
			paid.lines = new HashMap<>();
			paid.lines.put(sizeId, 1);
			paid.payStatus = "1";
			paid.status = "25";
			u.orders.add(paid);
			CatalogApi.addComment(st, u, paid.orderSn, sizeId, score, content, false, null);
		}
	}

	/** Sets when the last review was posted. */
	public static void lastPostedAt(long millis) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			st.comments.get(st.comments.size() - 1).addProperty("postAt", millis);
		}
	}

	/** Whether the review of a size of an order was posted as 匿名用户. */
	public static boolean anonymous(String orderSn, String sizeId) {
		Store st = ShopServer.current().store;
		synchronized (st) {
			return CatalogApi.comment(st, orderSn, sizeId).get("anonymous").getAsBoolean();
		}
	}
}
