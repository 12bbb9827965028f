/*
 * BaseResult whose payload is a list of SkinInfo entries.
 */
package com.britenix.lafaso.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.session.model.entity.SkinInfo;

import java.util.List;

public class SkinInfoResult extends BaseResult<List<SkinInfo>> {

}
