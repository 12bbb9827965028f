/*
 * JsonBaseData wrapper whose stored value is a list of AccountName entries.
 */
package com.britenix.lafaso.session.model.result;

import com.synerel.sdk.base.utils.jsonpersistence.JsonBaseData;
import com.britenix.lafaso.session.model.entity.AccountName;

import java.util.List;

public class AccountHistrory extends JsonBaseData<List<AccountName>>{
}
