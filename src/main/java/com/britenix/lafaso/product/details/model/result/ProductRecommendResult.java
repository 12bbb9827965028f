package com.britenix.lafaso.product.details.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.product.details.model.entity.ProductRecommendInfo;

import java.util.ArrayList;

/**
 * 搭配bean
 */
public class ProductRecommendResult extends BaseResult<ArrayList<ProductRecommendInfo>> {
}
