/*
 * JsonBaseData whose stored data is a list of HistoryRecord entries.
 */
package com.jalsalia.search.model.result;

import com.synerel.sdk.base.utils.jsonpersistence.JsonBaseData;
import com.britenix.lafaso.search.model.entity.HistoryRecord;

import java.util.List;

public class HitoryRecordResult extends JsonBaseData<List<HistoryRecord>> {
}
