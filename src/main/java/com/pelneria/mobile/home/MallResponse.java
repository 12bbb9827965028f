/*
 * Parsed home content response: a status code and message, plus a list of modules, each holding an
 * area key, timing fields and a list of image items. Items expose their fields through IImageBean
 * for module views.
 */
package com.pelneria.mobile.home;

import com.pelneria.mobile.commons.data.BasicResponse;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.view.IImageBean;

import java.util.ArrayList;

public class MallResponse extends BasicResponse {
	
	/**
	 * Starts at -1, so a response that sets no code is not taken as success; the caller treats
	 * only 0 as success.
	 */
	public int code = -1;
	public String msg;
	public ArrayList<MallData> data;

	public static class MallData{
		public int id;
		public String area;
		public long startTime;
		public long endTime;
		public String title;
		public ArrayList<Item> items;
	}

	/**
	 * Only the link and sequence getters pass through StringUtil.filterString; the others return
	 * the raw field.
	 */
	public static class Item implements IImageBean{
		public String imgUrl;
		public float imgWidth;
		public float imgHeight;
		public String toUrl;
		public String sequence;
		public String modelId;
		public String title;
		public String linkType;
		public boolean showNav = false;
		
		@Override
		public float getImgWidth() {
			return imgWidth;
		}

		@Override
		public float getImgHeight() {
			return imgHeight;
		}

		@Override
		public String getToURl() {
			return StringUtil.filterString(toUrl);
		}

		@Override
		public String getSequence() {
			return StringUtil.filterString(sequence);
		}

		@Override
		public String getImageUrl() {
			return imgUrl;
		}

		@Override
		public String getModelId() {
			return modelId;
		}

		@Override
		public String getId() {
			// Items carry no id, so this always returns null.
			return null;
		}

		@Override
		public String getDescription() {
			// The item title serves as the description.
			return title;
		}

		@Override
		public boolean getShowNav() {
			return showNav;
		}
		
	}
}
