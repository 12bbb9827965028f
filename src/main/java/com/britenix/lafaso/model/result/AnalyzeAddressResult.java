/*
 * Holds province, city and area codes plus a town list of AreaLevelItem entries, as plain public
 * fields.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.address.model.entity.AreaLevelItem;

import java.util.ArrayList;

public class AnalyzeAddressResult {
    public String provinceCode;
    public String cityCode;
    public String areaCode;
    public ArrayList<AreaLevelItem> townInfos;
}
