package com.britenix.lafaso.recentview.model.entity;

import com.britenix.lafaso.product.details.model.entity.ProductDetailsInfo;

/**
 * Description: 最近浏览每一项数据
 */
public class RecentViewProductModel extends ProductDetailsInfo {
}
