package com.britenix.lafaso.wxapi.pay;

public enum LocalRetCode {
	// ok
	ERR_OK,

	// http error
	ERR_HTTP,

	// json error, json数据有误
	ERR_JSON,

	// 其它错误
	ERR_OTHER;

}
