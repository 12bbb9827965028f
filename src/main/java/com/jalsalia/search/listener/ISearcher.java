package com.jalsalia.search.listener;

public interface ISearcher {
	
	/** 搜索入口 **/
	public enum SearchSource {
		/**
		 * SEARCH_REFRESH marks a re-query of the current keyword, such as after a sort change.
		 */
		SEARCH_HISTORY, SEARCH_HOTWORD, SEARCH_SUGGEST, SEARCH_INPUT, SEARCH_REFRESH;
	}
	
	// 排序状态
	public static final int SORT_STATE_1 = 0;//升序
	/**
	 * SearchControllerHandle treats every state other than SORT_STATE_1 as descending.
	 */
	public static final int SORT_STATE_2 = 1;//降序
	public static final int SORT_STATE_DEFAULT = -1;//初始值
	// 三个排序tab的位置
	public static final int SORT_1 = 0;
	public static final int SORT_2 = 1;
	public static final int SORT_3 = 2;

	/**
	 * @param keyWord
	 * @param source
	 */
	public void fireSearch(String keyWord, SearchSource source, Object obj);

	/**
	 * @param keyWord
	 */
	public void fireGetSuggest(String keyWord);
	
	/**
     * @param idx 序号
     * @param Ascending 升序降序
     */
	public void onSortClick(int idx,int Ascending);
	
	/**
     * 标题清空
     */
	public void onTitleClean();

}
