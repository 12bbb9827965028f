/*
 * Serializable record of one advert banner's fields. All fields except the two time strings are
 * public, so callers can read them directly or through the getters and setters. getFilename trims
 * the stored path down to its last segment. getResultFromList uses that trimmed name to pick one
 * banner out of a list, and it reads no state of the instance it is called on.
 */
package com.britenix.lafaso.model.result;

import java.io.Serializable;
import java.util.List;

public class AdvertiResult implements Serializable {
    public int bannerid;
    /**
     * Unlike the other fields, these two are private, so only their getters and setters reach
     * them.
     */
    private String activate_time;
    private String expire_time;

    public String imgFullPath;
    public int target;
    public String pictitle;
    public int showtype;
    public int sex;
    public String tag;
    public String warehouse;
    public String channels;
    public String mc_key_name;
    public int ass_bannerid;
    public int pic_subfield;

    /**
     * Holds the full path. Direct field access sees the whole path, while getFilename sees only
     * the name after the last slash.
     */
    public String filename;

    public int isbutton;
    public int gomethod;
    public String sfilename;
    public int zone_id;

    public String getSfilename() {
        return sfilename;
    }

    public void setSfilename(String sfilename) {
        this.sfilename = sfilename;
    }

    public int getZone_id() {
        return zone_id;
    }

    public void setZone_id(int zone_id) {
        this.zone_id = zone_id;
    }

    public int getBannerid() {
        return bannerid;
    }

    public void setBannerid(int bannerid) {
        this.bannerid = bannerid;
    }

    public String getFilename() {
        // Returns the part after the last "/": "ad/top/a.jpg" gives "a.jpg" and "ad/" gives an
        // empty string. A name with no slash, such as "a.jpg", gives null, and so does a null
        // field.
        return (filename != null && filename
                .contains("/")) ? filename.substring(filename.lastIndexOf("/") + 1) : null;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getIsbutton() {
        return isbutton;
    }

    public void setIsbutton(int isbutton) {
        this.isbutton = isbutton;
    }

    public int getGomethod() {
        return gomethod;
    }

    public void setGomethod(int gomethod) {
        this.gomethod = gomethod;
    }

    public String getImgFullPath() {
        return imgFullPath;
    }

    public void setImgFullPath(String imgFullPath) {
        this.imgFullPath = imgFullPath;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getPictitle() {
        return pictitle;
    }

    public void setPictitle(String pictitle) {
        this.pictitle = pictitle;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public String getMc_key_name() {
        return mc_key_name;
    }

    public void setMc_key_name(String mc_key_name) {
        this.mc_key_name = mc_key_name;
    }

    public int getAss_bannerid() {
        return ass_bannerid;
    }

    public void setAss_bannerid(int ass_bannerid) {
        this.ass_bannerid = ass_bannerid;
    }

    public int getPic_subfield() {
        return pic_subfield;
    }

    public void setPic_subfield(int pic_subfield) {
        this.pic_subfield = pic_subfield;
    }

    public String getActivate_time() {
        return activate_time;
    }

    public void setActivate_time(String activate_time) {
        this.activate_time = activate_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    /**
     * 根据文件名获取广告数据
     */
    public AdvertiResult getResultFromList(List<AdvertiResult> listData, String fileName) {
        // The loop does not stop at a match, so when several entries share the name the last one
        // is returned. Null is returned for a null or empty list or when nothing matches.
        AdvertiResult selectObj = null;
        if (listData != null && listData.size() > 0) {
            for (AdvertiResult obj : listData) {
                String newFileName = null;
                // getFilename has already cut off the path, so this second cut leaves the name
                // unchanged. An entry whose stored filename has no slash stays null and never
                // matches.
                if (obj.getFilename() != null) {

                    String s = obj.getFilename();
                    newFileName = s.substring(s.lastIndexOf("/") + 1);
                }
                // fileName must be non-null whenever the list has entries, because equals is
                // called on it. A null newFileName simply fails the comparison.
                if (fileName.equals(newFileName)) {
                    selectObj = obj;
                }
            }
        }
        return selectObj;
    }
}
