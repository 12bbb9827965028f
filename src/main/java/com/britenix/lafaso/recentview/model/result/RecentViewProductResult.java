package com.britenix.lafaso.recentview.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.recentview.model.entity.RecentViewProductModel;

import java.util.List;

/**
 * Description: 最近浏览数据返回包装类
 */
public class RecentViewProductResult extends BaseResult<List<RecentViewProductModel>> {
}
