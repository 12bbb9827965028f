/*
 * Holds feature switch flags as strings, one public field per toggle, with no parsing or defaults.
 */
package com.britenix.lafaso.model.entity;

public class SwitchDataModel {
	public String hitaoSwitch;
	public String vChatSwitch;
	public String usePollen;
	public String changeMobile;
	public String liveFlag;//直播内容是否开启
	public String passRedPackSwitch;
	public String thirdLoginSwitch;
	public String recommendFlag;//是否使用智能推荐的算法
	public String showMark;//是否显示直播营销标识

}
