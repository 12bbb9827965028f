/*
 * Holds three distinct int codes, 0 to 2, named for title, data and empty rows.
 */
package com.britenix.lafaso.pollen.control;

public interface PollenItemType {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_DATA_ITEM = 1;
    public static final int TYPE_DATA_EMPTY = 2;
}
