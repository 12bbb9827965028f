package com.britenix.lafaso.common;

public class PelneRiaActionConstants {
	/**
	 * The full class name plus a dot, e.g. "com.britenix.lafaso.common.PelneRiaActionConstants.", so
	 * moving or renaming the class changes every action string.
	 */
	private static final String PREFIX = PelneRiaActionConstants.class
			.getName() + ".";
	/**修改头像action**/
	public static final String USERINFO_AVARTA_CHANGED = PREFIX + "USERINFO_AVARTA_CHANGED";
	/**昵称修改action**/
	public static final String USER_INFO_NICKNAME_CHANGED = PREFIX + "USER_INFO_NICKNAME_CHANGED";
}
