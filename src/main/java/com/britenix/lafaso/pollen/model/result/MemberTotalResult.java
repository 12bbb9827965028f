/*
 * Reply type for requestMemberBaseInfo, carrying a MemberTotalModel.
 */
package com.britenix.lafaso.pollen.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.pollen.model.entity.MemberTotalModel;

public class MemberTotalResult extends BaseResult<MemberTotalModel> {

}
