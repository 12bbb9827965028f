package com.britenix.lafaso.common;

public class Constants {
	public static class Path {
		/** JsonPersistence file of the account names used to log in on this device. */
		public static final String ACCOUNT_CACHE_FILE = "account_history";
	}
}
