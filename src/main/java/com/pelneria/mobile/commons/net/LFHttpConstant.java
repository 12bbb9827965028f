/*
 * Shared constants grouped by nested interfaces: header names, content types, method names,
 * message ids and request defaults.
 */
package com.pelneria.mobile.commons.net;

public interface LFHttpConstant {

	interface Header {
		String CONTENT_TYPE = "Content-Type";
		String CHARSET = "Charset";
		String CONTENT_LENGTH = "Content-Length";
		String ACCEPT_CHARSET = "Accept-Charset";
		String ACCEPT_ENCODING = "Accept-Encoding";
		String CONTENT_ENCODING = "Content-Encoding";
		String ESPIRES = "Expires";
		String ETAG = "ETag";
		String CONNECTION = "Connection";
		String DATE = "Date";
		String IF_MODIFIED_SINCE = "If-Modified-Since";
		String IF_NONE_MATCH = "If-None-Match";

		String LAST_MODIFIED = "Last-Modified";
	}

	interface ContentType {
		String TEXT_PLAIN = "text/plain";
		String APPLICATION_JSON = "application/json";
		String APPLICATION_FORM_DATA = "application/x-www-form-urlencoded";
	}

	interface Method {
		String POST = "POST";
		String GET = "GET";
		String PUT = "PUT";
		String DELETE = "DELETE";
	}

	interface MSG_ID {
		int MSG_NETWORK_START = 0x343A;
		int MSG_NETWORK_SUCCEED = 0x343B;
		int MSG_NETWORK_CANCEL = 0x343C;
		int MSG_NETWORK_ERR = 0x343D;
		int MSG_DOWNLOAD_PROGRESS = 0x343E;

		int MSG_UPLOAD_PROGRESS = 0x343F;
		int MSG_UPLOAD_FILES_PROGRESS= 0x3440;
		int MSG_UPLOAD_FINISH= 0x3441;
	}

	interface DEFAULT {
		/**
		 * Timeouts are in milliseconds as handed to HttpURLConnection: 300000 is 5 minutes to
		 * connect and 180000 is 3 minutes per read.
		 */
		int DEFAULT_CONNECT_TIMEOUT = 300000;
		int DEFAULT_READ_TIMEOUT = 180000;
		int BUFFER_SIZE = 8192;
		/**
		 * Charset name used to URL-encode form fields and header names, and sent as the Charset
		 * header.
		 */
		String UTF8 = "utf-8";
	}
}
