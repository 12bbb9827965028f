package com.pelneria.mobile;

public class LFConstant {
	public static final String CRLF = "\r\n";
	/** Whether the app's desktop shortcut is wanted; the wallet login answers it. */
	public static boolean hasShortcut = true;
}
