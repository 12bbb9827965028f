/*
 * Declares an empty class that holds no constants or behaviour.
 */
package com.britenix.lafaso.product.details;

public class ProductDetailsContants {
}
