package com.britenix.lafaso.model.entity;

import com.britenix.lafaso.search.model.entity.GoodsStock;

/**
 * 商品库存：与搜索的 GoodsStock 同一结构
 */
public class FlashSaleGoodsStockModel extends GoodsStock {
}
