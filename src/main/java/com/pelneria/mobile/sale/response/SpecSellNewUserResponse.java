package com.pelneria.mobile.sale.response;

import com.pelneria.mobile.commons.data.BasicResponse;
import com.pelneria.mobile.sale.bean.AdAreas;

import java.util.List;

/**
 * The pop-up advert of a big-brand activity for new users: code 0 and, in data, the adverts, each
 * with an id (shown once per id) and its pictures.
 */
public class SpecSellNewUserResponse extends BasicResponse {
	public int code = -1;
	public String msg;
	public List<SpecSellNewUser> data;

	public static class SpecSellNewUser {
		public List<Item> adList;

		public List<Item> getAdList() {
			return adList;
		}
	}

	public static class Item {
		public String id;
		public List<AdAreas> items;

		public String getId() {
			return id;
		}

		public List<AdAreas> getItems() {
			return items;
		}
	}
}
