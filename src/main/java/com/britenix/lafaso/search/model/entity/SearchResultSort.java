/*
 * Declares an empty class with no fields or methods.
 */
package com.britenix.lafaso.search.model.entity;

public class SearchResultSort {
}
