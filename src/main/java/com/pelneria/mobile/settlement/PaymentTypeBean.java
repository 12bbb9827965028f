package com.pelneria.mobile.settlement;

import java.io.Serializable;

/**
 * A payment method the settlement offers: its id, name, whether it is paid on delivery (isPos 1)
 * and its description.
 */
public class PaymentTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public int isPos;
	public String detail;

	@Override
	public String toString() {
		return "PaymentTypeBean [id=" + id + ", name=" + name + ", isPos=" + isPos + ", detail=" + detail + "]";
	}
}
