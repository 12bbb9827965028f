/*
 * Describes one bottom tab: default and clicked icons, a label and an int type code.
 */
package com.britenix.lafaso.model.entity;

/**
 * 主页
 */
public class BottomBarModel {

    public String default_icon;
    public String click_icon;
    public String name;
    public int type;
}
