/*
 * Pairs an order string with its logistics items; detail starts as an empty list, not null.
 */
package com.pelneria.mobile.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PrivateLetterLogisticBean implements Serializable{

	private static final long serialVersionUID = -835590823543813816L;
	public String order = "";
	public ArrayList<PrivateLetterLogisticItemBean> detail = new ArrayList<PrivateLetterLogisticItemBean>();
}
