/*
 * Builds the request for the sale public header and switches on the base class's caching flag.
 */
package com.pelneria.mobile.sale.request;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class SalePublicHeaderRequest extends BasicRequest {

    public SalePublicHeaderRequest() {
        super(LFProperty.SALE_PUBLIC_HEADER);
        setNeedCache(true);
    }
}
