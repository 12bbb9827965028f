/*
 * Error handler contract: handleError reports whether it handled the status, and sendApiLog
 * records it.
 */
package com.synerel.sdk.api;


public interface IApiErroHandle {

   boolean handleError(VipAPIStatus apiStatus);

   void sendApiLog(VipAPIStatus apiStatus);
}
