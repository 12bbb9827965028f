/*
 * Holds the GET request for the shop listing: the series filter, page size and page number, which
 * the activity sets as strings.
 */
package com.pelneria.mobile.professionalshop;

import com.pelneria.mobile.commons.data.BasicRequest;

public class ProfessionalShopRequest extends BasicRequest {

	public String series;
	public String pagesize;
	public String pageno;

	public ProfessionalShopRequest(String urladdr) {
		super(urladdr, "GET");
	}

}
