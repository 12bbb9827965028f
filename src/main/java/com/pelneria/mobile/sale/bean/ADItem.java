package com.pelneria.mobile.sale.bean;

import java.util.List;

/**
 * One advert block of the sale home: the template that lays it out, its pictures and when it
 * shows.
 */
public class ADItem {
	public String templateName;
	public List<AdAreas> adAreas;
	public long startTime;
	public long endTime;

	public String getTemplateName() {
		return templateName;
	}

	public List<AdAreas> getAdAreas() {
		return adAreas;
	}

	public void setAdAreas(List<AdAreas> adAreas) {
		this.adAreas = adAreas;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
