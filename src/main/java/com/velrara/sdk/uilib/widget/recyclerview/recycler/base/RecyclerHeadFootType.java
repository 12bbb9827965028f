/*
 * Holds two fixed int view-type constants, 101 and 102, for header and footer rows.
 */
package com.velrara.sdk.uilib.widget.recyclerview.recycler.base;

/**
 * HeadType
 */
public class RecyclerHeadFootType {
    public static final int TYPE_RECYCLER_HEADER = 101;       //头部布局Type
    public static final int TYPE_RECYCLER_FOOTER = 102;          //尾部布局Type
}
