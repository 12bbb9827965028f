/*
 * Declares an empty class with no fields or methods.
 */
package com.britenix.lafaso.recentview.ui;

public class FloatRecentView {
}
