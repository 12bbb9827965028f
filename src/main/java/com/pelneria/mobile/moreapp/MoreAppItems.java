/*
 * Wraps a list of MoreAppItem entries in one public field.
 */
package com.pelneria.mobile.moreapp;

import java.util.ArrayList;

public class MoreAppItems {
	public ArrayList<MoreAppItem> moreAppItems;
}
