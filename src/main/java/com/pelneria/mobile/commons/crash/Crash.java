package com.pelneria.mobile.commons.crash;

//
//{
//    "app_name":"LaFaso",
//    "app_version":"3.6.400",
//    "brand":"ZTE",
//    "model":"V967S",
//    "network":"cmwap",
//    "os_name":"android",
//    "os_version":"4.1.2",
//    "crash_date":365323564,
//    "exception_type":"top",
//    "exception_name":"line1",
//    "stack_track":"line1\nline2\nline3"
//}
/**
 * crash 记录对象
 */
public class Crash {
	public String app_name;
	public String app_version;
	
	public String brand;
	public String model;
	
	public String network;
	
	public String os_name;
	public String os_version;
	
	/**
	 * Milliseconds since the epoch, taken from System.currentTimeMillis() when the crash is
	 * collected.
	 */
	public long crash_date;
	// 预留字段
	public String exception_type;
	public String exception_name;
	public String stack_track;
	
}
