/*
 * Empty object set as the data of the sort-bar placeholder row that AbsSearchListAdapter inserts.
 */
package com.jalsalia.search.model.entity;

/**
 * 搜索列表排序
 * 
 */
public class SearchResultSort {
	
	public SearchResultSort(){
		
	}
}
