/*
 * Maps the pop-up response. data holds product items, and each item has two forms: colour blocks
 * that list per-size SKUs with stock, and a flat multiSku list of single-spec SKUs. Every value is
 * kept as a string.
 */
package com.pelneria.mobile.commons.shoppop;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.List;

public class ShopPopResponse extends BasicResponse {


	///////////////////////////////////////////////////////////////////////////
	// PUBLIC PROPERTIES
	///////////////////////////////////////////////////////////////////////////
	
	public int code;
	public String msg;
	public List<ProductItem> data;
	
//--ProductItem
	public static class ProductItem{
		public String id;
		public List<SubBlock> clothingColor;
		public List<MoreSku> multiSku;
	}
	
//----SubBlock
	public static class SubBlock{
		public String colorName;
		public String pid;
		public List<Block> cloth;
	}

//------Block
	public static class Block {
		public String size;
		public String sizeName;
		public String skuid;
		/**
		 * Stock stays a string; TransferData drops entries whose value is exactly "0".
		 */
		public String clothStock; 
	}

//-----moreSku
	public static class MoreSku{
		public String skuId;
		public String stock;
		public String specification;
	}
	
	
}
