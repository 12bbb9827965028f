/*
 * Plain holder of share text, image, link, scene id and app mask, with no behaviour.
 */
package com.jalsalia.purchase.shareagent.model.entity;

public class ShareModel{

    public String desc;

    public int appMask;

    public String imageUrl;

    public String title;

    public String params;

    public String shareSceneId;

    public String shareWebPageUrl;
}
