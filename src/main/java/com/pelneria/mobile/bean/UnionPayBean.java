/*
 * Serializable holder for one string payload, which starts empty rather than null.
 */
package com.pelneria.mobile.bean;

import java.io.Serializable;

public class UnionPayBean implements Serializable {
    public String xml = "";

    public UnionPayBean() {
    }
}
