/*
 * Declares no methods, so implementing it only marks a type.
 */
package com.britenix.lafaso.warehouse;

public interface IBindDialogBackPressed {

}
