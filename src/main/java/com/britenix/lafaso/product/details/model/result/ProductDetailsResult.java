package com.britenix.lafaso.product.details.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.product.details.model.entity.ProductDetailsInfo;

/**
 * 商品详情实体bean
 */
public class ProductDetailsResult extends BaseResult<ProductDetailsInfo> {
}
