package com.britenix.lafaso.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.regex.Pattern;

public class StringHelper {
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern NUM_OR_LETTER = Pattern.compile("^[A-Za-z0-9]+$");

	public static boolean isLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	public static boolean isNumOrLetter(String str) {
		return str != null && NUM_OR_LETTER.matcher(str).matches();
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhone(String str) {
		return str != null && PHONE.matcher(str.trim()).matches();
	}

	/** The text struck through (a former price). */
	public static CharSequence strikeThrough(String text) {
		if (text == null) {
			return "";
		}
		SpannableString span = new SpannableString(text);
		span.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/** "bold normal": the first part in bold, then a space and the second part. */
	public static CharSequence boldSpannableString(String bold, String normal) {
		String b = bold == null ? "" : bold;
		String n = normal == null ? "" : normal;
		String text = b.length() > 0 ? b + " " + n : n;
		SpannableString span = new SpannableString(text);
		if (b.length() > 0) {
			span.setSpan(new StyleSpan(Typeface.BOLD), 0, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/**
	 * The characters start..end of text in the given colour, underlined like a link to url; the
	 * TextView that shows it opens the page on click.
	 */
	public static CharSequence LinkString(String text, int start, int end, String url, int color) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
