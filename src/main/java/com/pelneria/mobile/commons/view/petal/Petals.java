/*
 * Image resource ids that PetalSet picks from at random, by index 0 to 7.
 */
package com.pelneria.mobile.commons.view.petal;

public class Petals {
	//花瓣图片的资源id
	public static int[] ImageArray = {
		2130837830,2130837831,
		2130837832,2130837833,
		2130837834,2130837835,
		2130837836,2130837837
	};
}
