/*
 * Holds one logistics entry's name, time, status and description as serializable text.
 */
package com.pelneria.mobile.bean;

import java.io.Serializable;

public class LogisticBean implements Serializable{
	private static final long serialVersionUID = 588753759212225083L;
	public String name;//物流名字
	public String time;//物流时间
	public String status;//物流状态
	public String desc;//物流描述
	
}
