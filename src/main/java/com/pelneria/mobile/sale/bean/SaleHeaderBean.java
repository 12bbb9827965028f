/*
 * Wraps a whole SaleBrandBean as a SaleProduct, so page-level data can sit in the same list as
 * products.
 */
package com.pelneria.mobile.sale.bean;

public class SaleHeaderBean extends SaleProduct {

	private SaleBrandBean saleBrandBean = null;

	public SaleHeaderBean(SaleBrandBean saleBrandBean) {
		this.saleBrandBean = saleBrandBean;
	}

	public SaleBrandBean getSaleBrandBean() {
		return saleBrandBean;
	}

	public void setSaleBrandBean(SaleBrandBean saleBrandBean) {
		this.saleBrandBean = saleBrandBean;
	}

}
