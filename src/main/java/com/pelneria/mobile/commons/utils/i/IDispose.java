/*
 * A single-method contract for objects that release their resources in dispose().
 */
package com.pelneria.mobile.commons.utils.i;

public interface IDispose {
    void dispose();
}
