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
}
