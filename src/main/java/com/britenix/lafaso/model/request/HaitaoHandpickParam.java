/*
 * Paged handpick list request; page and pageSize are ints that default to zero.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class HaitaoHandpickParam extends VipBaseSecretParam {
	public String warehouse;// : 仓库
	public int page;//:表示第几页
	public int pageSize;// 一页的记录数
}
