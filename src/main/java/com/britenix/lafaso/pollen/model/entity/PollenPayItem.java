/*
 * The pollen pay data wrapped by PollenPayResult, with plain public fields and no logic.
 */
package com.britenix.lafaso.pollen.model.entity;

public class PollenPayItem {

    public String remark;
    public boolean usePollen;
    public String convertMoney;
    public int pollenSummary;
    public int usedToPollen;
    public boolean bindMobile;
    public String userMobile;
}
