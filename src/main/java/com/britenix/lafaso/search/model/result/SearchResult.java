/*
 * Search result whose list payload holds FlashSaleGoodsInfo goods.
 */
package com.britenix.lafaso.search.model.result;

import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;

public class SearchResult extends AbsSearchResult<FlashSaleGoodsInfo> {
}
