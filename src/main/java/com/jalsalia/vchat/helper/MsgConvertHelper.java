package com.jalsalia.vchat.helper;

import com.jalsalia.vchat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息转换: the emoji codes ("[em_01]" to "[em_20]", one per face of ff) and the picture tags
 * ("<img src='url'>") that chat messages carry, and splitting a message into its text, emoji and
 * picture pieces.
 */
public class MsgConvertHelper {

    /** 表情图片, index i has the code getEmojiText(i) */
    public static final int[] ff = {
            R.drawable.chat_face_01, R.drawable.chat_face_02, R.drawable.chat_face_03, R.drawable.chat_face_04, R.drawable.chat_face_05,
            R.drawable.chat_face_06, R.drawable.chat_face_07, R.drawable.chat_face_08, R.drawable.chat_face_09, R.drawable.chat_face_10,
            R.drawable.chat_face_11, R.drawable.chat_face_12, R.drawable.chat_face_13, R.drawable.chat_face_14, R.drawable.chat_face_15,
            R.drawable.chat_face_16, R.drawable.chat_face_17, R.drawable.chat_face_18, R.drawable.chat_face_19, R.drawable.chat_face_20
    };

    public static final String PATTERN_EMOJI = "\\[em_(\\d{2})\\]";
    public static final String PATTERN_IMG = "<img src='([^']*)'>";

    /**
     * 按正则拆分消息: the matches and the text between them, in order; blank text is dropped. A message
     * with no pieces stays whole.
     */
    public static List<String> splitMessage(String msg, String pattern) {
        List<String> list = new ArrayList<String>();
        if (msg == null) {
            return list;
        }
        Matcher m = Pattern.compile(pattern).matcher(msg);
        int last = 0;
        while (m.find()) {
            addText(list, msg.substring(last, m.start()));
            list.add(m.group());
            last = m.end();
        }
        addText(list, msg.substring(last));
        if (list.isEmpty()) {
            list.add(msg);
        }
        return list;
    }

    private static void addText(List<String> list, String text) {
        if (text.trim().length() > 0) {
            list.add(text);
        }
    }

    public static boolean isEmoji(String msg) {
        return getEmojiResourceId(msg) != -1;
    }

    public static boolean isPic(String msg) {
        return msg != null && msg.matches(PATTERN_IMG);
    }

    /**
     * 图片标签中的地址, null when msg is no picture tag
     */
    public static String extractImageTagUrl(String msg) {
        Matcher m = Pattern.compile(PATTERN_IMG).matcher(msg == null ? "" : msg);
        return m.matches() ? m.group(1) : null;
    }

    /**
     * 表情对应的图片, -1 when msg is no emoji code
     */
    public static int getEmojiResourceId(String msg) {
        Matcher m = Pattern.compile(PATTERN_EMOJI).matcher(msg == null ? "" : msg);
        if (m.matches()) {
            int index = Integer.parseInt(m.group(1)) - 1;
            if (index >= 0 && index < ff.length) {
                return ff[index];
            }
        }
        return -1;
    }

    public static String getEmojiText(int index) {
        return String.format(Locale.US, "[em_%02d]", index + 1);
    }
}
