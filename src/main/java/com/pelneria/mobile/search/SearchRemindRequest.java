/*
 * GET request for keyword suggestions, sent to a caller-given address with one public field, q.
 */
package com.pelneria.mobile.search;

import com.pelneria.mobile.commons.data.BasicRequest;

public class SearchRemindRequest extends BasicRequest {
    
    public  String q;
    
    
    public SearchRemindRequest(String urladdr) {
        super(urladdr,"GET");
    }
}
