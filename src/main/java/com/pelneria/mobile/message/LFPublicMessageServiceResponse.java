/*
 * Response for public announcements: code stays -1 unless the server sets it, and data carries
 * PublicService entries.
 */
package com.pelneria.mobile.message;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class LFPublicMessageServiceResponse extends BasicResponse {
	public String msg;
	public int code = -1;
	/**
	 * May stay null; LFPublicMessageService treats null and empty alike.
	 */
	public ArrayList<PublicService> data;

	/**
	 * Serializable so screens can pass an entry as an Intent extra ("publicMessage").
	 */
	public static class PublicService implements Serializable {

		private static final long serialVersionUID = -6321032902811488783L;
		public String id = "";
		public String subject = "";
		public String content = "";
		public String linktype = "";
		public String url = "";
		public String startdate = "";
		public String enddate = "";
		public String messagetype = "";
		public String platform = "";
		public String version = "";
		public String linkid = "";

		public PublicService() {
		}
	}
}
