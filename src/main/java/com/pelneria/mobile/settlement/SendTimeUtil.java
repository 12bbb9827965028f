/*
 * Maps delivery-time strings to and from their positions in the R.array.peisong resource, which is
 * read once and cached in a static field. filterSendTime moves a value from the older
 * R.array.peisong_old list to the entry at the same index in the current list. That translation
 * only holds while the two arrays keep the same order.
 */
package com.pelneria.mobile.settlement;

import android.content.Context;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.britenix.lafaso.R;

public class SendTimeUtil {

	/**
	 * Filled on first use; the Context of later calls is ignored once the array is cached.
	 */
	private static String[] sendTimeArrays = null;
	
	private static String[] getSendTimeArrays(Context context){
		if (null == sendTimeArrays) {
			sendTimeArrays = context.getResources().getStringArray(R.array.peisong);
		}
		return sendTimeArrays;
	}
	
	/** 获取sendTime在配送时间数组中的index,若不存在返回-1 */
	public static int getSendTimeIndex(Context context,String sendTime){
		String[] strSendTime = getSendTimeArrays(context);
		if(StringUtil.isEmpty(sendTime) || strSendTime == null){
			return -1;
		}
		
		// Linear search; with duplicate entries the first match wins.
		int length = strSendTime.length;
		for(int i=0; i<length; i++){
			if(sendTime.equals(strSendTime[i])){
				return i;
			}
		}
		
		return -1;
	}
	
	/** 根据index获取配送时间数组中对应的值,若越界返回""  */
	public static String getSendTimeByIndex(Context context,int index){
		String[] strSendTime = getSendTimeArrays(context);
		// With 3 entries, index 3 or -1 falls through to "".
		if(index >= 0 && index < strSendTime.length){
			return strSendTime[index];
		}
		
		return "";
	}
	
	/**
	 * 若sendTime不在当前配送时间数组中,则按其在旧数组中的位置转换为当前数组中对应的值
	 * */
	public static String filterSendTime(Context context,String sendTime) {
		
		if(!StringUtil.isEmpty(sendTime)){
			String[] newStringArrays = getSendTimeArrays(context);
			// Values already in the current array are returned unchanged; only unknown ones are
			// translated.
			if(!isSendMethodExist(context,sendTime)){
				String[] oldStringArrays = context.getResources().getStringArray(R.array.peisong_old);
				int index = -1;
				if (null != oldStringArrays) {
					for(int i=0; i<oldStringArrays.length; i++){
						if(sendTime.equals(oldStringArrays[i])){
							index = i;
							break;
						}
					}
				}
				// For example, a value matching old[1] becomes new[1]. If it matches nothing, or
				// its old index is past the end of the new array, the input is returned as given.
				if(index >= 0 && index < newStringArrays.length){
					sendTime = newStringArrays[index];
				}
			}
		}
		
		return sendTime;
	}
	
	/**
	 * 判断发送方式是否存在当前的发送方式数组中
	 * */
	public static boolean isSendMethodExist(Context context,String child) {
		
		// Null or empty input gives false without loading the array.
		if(!StringUtil.isEmpty(child)){
			String[] peisongArr = getSendTimeArrays(context);
			
			if (null == peisongArr) {
				return false;
			}

			int count = peisongArr.length;// 总个数
			String temp;
			for (int i = 0; i < count; i++) {
				temp = peisongArr[i];
				if (child.equals(temp)) {
					return true;
				}
			}
		}

		return false;
	}
	
}
