/*
 * Holds a lucky-draw response's result and text, both defaulting to empty.
 */
package com.pelneria.mobile.bean;

public class OrderLuckyBean {

		public String result = "";
	    public String text = "";
}
