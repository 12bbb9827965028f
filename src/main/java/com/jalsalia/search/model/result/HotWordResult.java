package com.jalsalia.search.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.search.model.entity.HighLightWord;

import java.util.List;

/** 首页，中部的热词结果*/
public class HotWordResult extends BaseResult<List<HighLightWord>>{

}
