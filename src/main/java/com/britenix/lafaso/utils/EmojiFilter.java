/*
 * A code point counts as emoji when it lies in the listed symbol blocks, is a variation selector
 * or the zero-width joiner, or lies above U+FFFF. Both methods walk the text by code point, so
 * surrogate pairs are tested whole.
 */
package com.britenix.lafaso.utils;

import android.text.Editable;

public class EmojiFilter {

	/** A code point outside what the server's text columns keep: emoji and other symbols. */
	private static boolean isEmoji(int cp) {
		return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
				|| (cp >= 0x2B00 && cp <= 0x2BFF) || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D
				|| cp > 0xFFFF;
	}

	public static boolean containsEmoji(String source) {
		if (source == null) {
			return false;
		}
		for (int i = 0; i < source.length(); ) {
			int cp = source.codePointAt(i);
			if (isEmoji(cp)) {
				return true;
			}
			i += Character.charCount(cp);
		}
		return false;
	}

	/** The text without its emoji. */
	public static CharSequence filterEmoji(Editable source) {
		if (source == null) {
			return "";
		}
		String s = source.toString();
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); ) {
			int cp = s.codePointAt(i);
			if (!isEmoji(cp)) {
				sb.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		// A plain String, so the Editable's spans are dropped.
		return sb.toString();
	}
}
