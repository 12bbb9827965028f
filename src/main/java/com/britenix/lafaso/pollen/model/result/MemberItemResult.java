/*
 * Reply type for fetchMemberList, whose data is a list of MemberItemModel entries.
 */
package com.britenix.lafaso.pollen.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.pollen.model.entity.MemberItemModel;

import java.util.List;

public class MemberItemResult extends BaseResult<List<MemberItemModel>> {

}
