/*
 * Member summary typed by MemberTotalResult; it is Serializable so that PollenFlow can put it into
 * an Intent extra.
 */
package com.britenix.lafaso.pollen.model.entity;

import java.io.Serializable;

public class MemberTotalModel implements Serializable {

    public int total;
    public String degree;
    public String degreeDesc;
    public String nextDegree;
    public String nextDegreeDesc;
    public int nextDegreeCredit;
}
