/*
 * Holds two float weight factors as plain fields, without logic.
 */
package com.synerel.live.model.entity;

/**
 *  直播流程上报信息
 */
public class LiveReportInfo {
    public float weight;
    public float admireWeight;
}
