/*
 * One data block: a server timestamp plus activity lists grouped as starting now, upcoming and
 * next day.
 */
package com.pelneria.mobile.mylefeng;

import java.util.ArrayList;

public class AttentionPreheatResponseBean {
	public long servTimeMillis;// 服务器时间戳
	public ArrayList<AttentionPreheatBean> startingItem;// 正在开抢
	public ArrayList<AttentionPreheatBean> preStartItem;// 即将开抢
	public ArrayList<AttentionPreheatBean> nextDayItem;// 明天开抢

}
