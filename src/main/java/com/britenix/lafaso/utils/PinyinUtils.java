package com.britenix.lafaso.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

	/** The first letters of each character's pinyin, upper case: "北京" gives "BJ"; others stay. */
	public static String cn2FirstSpell(String chinese) {
		if (chinese == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (char c : chinese.toCharArray()) {
			if (c > 128) {
				try {
					String[] py = PinyinHelper.toHanyuPinyinStringArray(c, format);
					if (py != null && py.length > 0) {
						sb.append(py[0].charAt(0));
					} else {
						sb.append(Character.toUpperCase(c));
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.toString().trim();
	}

	/** The first letter of the text's pinyin (upper case), used to group provinces. */
	public static String getFirstSpell(String chinese) {
		String spell = cn2FirstSpell(chinese);
		return spell.length() > 0 ? spell.substring(0, 1) : "";
	}
}
