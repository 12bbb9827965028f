/*
 * Result wrapper typed so that its data payload is one EInvoice.
 */
package com.britenix.lafaso.chectout.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.chectout.model.entity.EInvoice;

public class EInvoiceResult extends BaseResult<EInvoice> {

}
