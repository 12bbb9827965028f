/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelneria.mobile.message;

public class PrivateServiceBean {
}
