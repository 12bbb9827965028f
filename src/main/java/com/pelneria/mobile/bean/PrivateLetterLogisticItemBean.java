/*
 * Serializable holder for three public strings (name, desc, time), each starting empty rather than
 * null.
 */
package com.pelneria.mobile.bean;

import java.io.Serializable;

public class PrivateLetterLogisticItemBean implements Serializable {
  
    private static final long serialVersionUID = 4465696091647710326L;
    public String name = "", desc = "", time = "";

}
