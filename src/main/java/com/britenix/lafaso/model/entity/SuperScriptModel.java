/*
 * A Serializable holder of one icon value, reachable as a public field or through its getter.
 */
package com.britenix.lafaso.model.entity;

import java.io.Serializable;

/**
 * 商品角标
 */
public class SuperScriptModel implements Serializable {
    public String icon;

    public String getIcon() {
        return icon;
    }
}
