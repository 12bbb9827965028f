/*
 * Hot-word request parameters on top of SearchBaseParam; by default they ask for 6 words with
 * highlighting on.
 */
package com.jalsalia.search.model.request;

import com.britenix.lafaso.search.model.request.SearchBaseParam;

public class HotWordParam extends SearchBaseParam {
	/** 需要返回的数量，默认返回6个 */
	public int count = 6;
	/** 当ishighlight=1时<em>输入的word</em>会被加上em标签 */
	public String highlight = "1";

}
