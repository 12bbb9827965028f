/*
 * Stock summary for one product with a row per size; every count and limit is kept as a string, so
 * callers parse it before comparing.
 */
package com.britenix.lafaso.product.details.model.entity;

import java.util.ArrayList;

public class ProductStock {

    public String totalStock;//可售总库存
    public String type;
    public String totalSaled;
    public String gid;
    public String buyNumMin;
    public String ptype;
    public String buyNumMax;//此商品的限购数量

    public ArrayList<Stock> sizes;

	/**
	 * One row per size, carrying its own stock and sold counts as strings.
	 */
	public class Stock {

        public String sizeId;

        public String name;

        public String stock;

        public String type;

        public String saled;

        public String ptype;

        public String sn;


    }
}
