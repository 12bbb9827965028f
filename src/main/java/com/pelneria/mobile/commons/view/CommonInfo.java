/*
 * Plain data holder for a product: id, colour options as id-name blocks, size labels, title,
 * description, price text and image URL.
 */
package com.pelneria.mobile.commons.view;

import java.util.List;

public class CommonInfo {

	public static class Block {
		public int id;
		public String name;
	}
	
	public int productId;
	public List<Block> colorBlock;
	public List<String> sizeBlock;
	public String title;
	public String describe;
	public String price;
	public String imageUrl;
	
}
