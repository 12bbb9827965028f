/*
 * An ad entry: an image, plus the action and parameter that a tap acts on.
 */
package com.britenix.lafaso.live.entity;

public class LiveADInfo {
    public String targetImage; // 图片地址
    public String targetAction; // 行为，目前是商品还是专场
    public String targetParam; // 商品的id,或者专场的id
}
