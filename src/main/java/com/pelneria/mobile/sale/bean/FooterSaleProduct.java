/*
 * Adds no members to SaleProduct; only its class sets it apart.
 */
package com.pelneria.mobile.sale.bean;

public class FooterSaleProduct extends SaleProduct {

}
