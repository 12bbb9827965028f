/*
 * Holds one mutable static setting, LIMIT, which starts at 10 and is not final, so any code can
 * change it at runtime.
 */
package com.jalsalia.search;

public class SearchConfig {
    public static int LIMIT = 10;
}
