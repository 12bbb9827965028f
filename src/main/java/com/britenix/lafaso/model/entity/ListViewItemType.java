/*
 * Numbers the list row kinds from zero, each one above the last, so TYPE_COUNTS (5) is how many
 * kinds exist.
 */
package com.britenix.lafaso.model.entity;

public interface ListViewItemType {
	public static final int PRODUCT_CONTENT_TYPE = 0;
	public static final int TITLE_TYPE = PRODUCT_CONTENT_TYPE + 1;
	public static final int SCHEDULE_TYPE = TITLE_TYPE + 1;
	public static final int ADVERTISE_TYPE = SCHEDULE_TYPE + 1;
	public static final int SCHEDULE_TITLE_TYPE = ADVERTISE_TYPE + 1;

	public static final int TYPE_COUNTS = SCHEDULE_TITLE_TYPE + 1;
}
