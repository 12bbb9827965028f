/*
 * Result type whose BaseResult payload is a list of HighLightWord entries.
 */
package com.britenix.lafaso.search.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.search.model.entity.HighLightWord;

import java.util.List;

public class HotWordResult extends BaseResult<List<HighLightWord>> {

}
