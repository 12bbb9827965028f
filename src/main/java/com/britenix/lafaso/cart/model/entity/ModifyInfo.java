/*
 * Holds the changed size id and quantity, both kept as strings.
 */
package com.britenix.lafaso.cart.model.entity;

public class ModifyInfo {
    /** 修改的尺寸id **/
    public String modifySizeId;

    /** 修改的商品数量 **/
    public String modifyNum;
}
