/*
 * Declares an empty product list flow class with no fields or methods, so it adds no behaviour.
 */
package com.britenix.lafaso.control;

public class ProductListFlow {
}
