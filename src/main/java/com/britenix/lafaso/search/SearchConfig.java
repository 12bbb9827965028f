/*
 * Holds a mutable static LIMIT, set to 10, which any code can reassign.
 */
package com.britenix.lafaso.search;

public class SearchConfig {
    public static int LIMIT = 10;
}
