/*
 * Adds to HouseResult a firstPin string, the key by which the warehouse adapters sort and group
 * rows.
 */
package com.britenix.lafaso.warehouse;

import com.synerel.sdk.warehouse.modle.HouseResult;

/**
 * 库存信息
 */
public class PelneRiaHouseResult extends HouseResult {
  public String firstPin;
  
  public void setFirstPin(String firstPin){
    this.firstPin = firstPin;
  }
  
  public String getFirstPin(){
    return firstPin;
  }
}
