package com.pelneria.mobile.commons.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpanUtil {
	/**
	 * 设置可以点击的文本
	 * @param sp
	 * @param clickSpan
	 * @param start
	 * @param end
	 * @param hightlightColor
	 */
	public static void setClickableText(SpannableString sp,ClickableSpan clickSpan,int start,int end,int hightlightColor) {
		if(sp != null) {
			sp.setSpan(clickSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(hightlightColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		}
	}
	public static void setTextColor(SpannableString sp,int start,int end,int color) {
		if(sp != null) {
			sp.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
	}
	/**
	 * 设置文本的大小
	 * @param sp
	 * @param start
	 * @param end
	 * @param textSize
	 */
	public static void setTextSize(SpannableString sp,int start,int end,int textSize) {
		if(sp != null) {
			sp.setSpan(new AbsoluteSizeSpan(textSize,true), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
	}
	/**
	 * 设置文本风格
	 * @param sp 被处理的文本
	 * @param start 起始位置
	 * @param end 结束位置
	 * @param textStyle Typeface.NORMAL：Normal text.
	 * 					Typeface.BOLD：Bold text.
	 * 					Typeface.ITALIC：Italic text.
	 * 					Typeface.BOLD_ITALIC：Bold italic text.
	 */
	public static void setTextStyle(SpannableString sp,int start,int end,int textStyle) {
		StyleSpan styleSpan = new StyleSpan(textStyle);
		sp.setSpan(styleSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	}
}
