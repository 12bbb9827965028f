/*
 * Reply type for fetchPollenInOrder, whose data is a single Integer.
 */
package com.britenix.lafaso.pollen.model.result;

import com.synerel.sdk.api.BaseResult;

public class PollenInOrderResult extends BaseResult<Integer> {

}
