/*
 * Wraps a list of CategoryItem objects in a single public field.
 */
package com.pelneria.mobile.category;

import java.util.ArrayList;

public class CategoryItems {
	public ArrayList<CategoryItem> categories;
}
