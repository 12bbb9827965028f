/*
 * An empty public class in the same package, with no fields or methods.
 */
package com.pelneria.mobile;

public class MallBIData {
}
