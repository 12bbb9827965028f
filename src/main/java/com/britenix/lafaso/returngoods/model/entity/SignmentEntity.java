/*
 * Holds the reserve and agrNo fields of a signing result.
 */
package com.britenix.lafaso.returngoods.model.entity;

public class SignmentEntity {

    public String reserve;
    public String agrNo;

}
