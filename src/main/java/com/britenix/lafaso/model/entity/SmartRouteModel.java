/*
 * Carries one int result telling whether smart routing is on; this class does not define its
 * codes.
 */
package com.britenix.lafaso.model.entity;

public class SmartRouteModel {

    /**
     * 是否开通智能路由
     */
    public int result;
}
