/*
 * Serializable holder for a single group id and nothing else.
 */
package com.synerel.live.model.entity;

import java.io.Serializable;

public class PreCreateLiveInfo implements Serializable{
    public String groupId;
}
