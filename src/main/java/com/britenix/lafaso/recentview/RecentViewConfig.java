/*
 * Holds one shared constant, SPAN_COUNT, set to 2.
 */
package com.britenix.lafaso.recentview;

/**
 * Description: 常量定义
 */
public class RecentViewConfig {
    public static final int SPAN_COUNT = 2;
}
