/*
 * Marker for error handlers that ManagerConfig removes after they return true once.
 */
package com.synerel.sdk.api;


public interface DisposableErroHandle extends IApiErroHandle{
}
