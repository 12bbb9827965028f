/*
 * User-center reply; toString adds code, msg and data to the base text for logging.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class MyPelneRiaResponse extends BasicResponse {

	public int code;

	public String msg;

	
	public ArrayList<MyPelneRiaBean> data;

	@Override
	public String toString() {
		String str = super.toString();
		str+="\ncode="+code+";msg="+msg;
		// data is appended only when present, so a reply without it prints just code and msg.
		if(data!=null){
			str+=";data="+data.toString();
		}
		return str;
	}
}
