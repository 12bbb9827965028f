/*
 * A serializable product label carrying only its name.
 */
package com.britenix.lafaso.model.entity;

import java.io.Serializable;

/**
 * 商品标签
 */
public class LabelModel implements Serializable {
    public String labelName;

    public String getLabelName() {
        return labelName;
    }
}
