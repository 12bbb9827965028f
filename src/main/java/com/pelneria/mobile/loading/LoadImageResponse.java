/*
 * Parsed launch-ad reply; code stays -1 unless set, and each entry gives an ad id, an expiry
 * string and an image URL.
 */
package com.pelneria.mobile.loading;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class LoadImageResponse extends BasicResponse {

	public int code = -1;
	public String msg;
	public ArrayList<LoadImageData> data;

	public static class LoadImageData {
		public String id;
		public ImageUrl imageUrl;
		public String expireTime;
	}

	public static class ImageUrl {
		public String resolution;
		public String imageUrl;
	}

}
