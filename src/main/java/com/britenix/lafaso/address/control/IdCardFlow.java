/*
 * Declares a class with no fields or methods.
 */
package com.britenix.lafaso.address.control;

public class IdCardFlow {
}
