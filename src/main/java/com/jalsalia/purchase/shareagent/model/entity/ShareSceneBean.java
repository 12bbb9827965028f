/*
 * Describes one share scene from the scene list, with its tips, share types and a cache of fetched
 * content keyed by share type.
 */
package com.jalsalia.purchase.shareagent.model.entity;

import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ShareSceneBean implements Serializable{

    private HashMap<String,ShareBean> mShareBean;

    public String sceneSession;
    public String title;
    public String imageURL;
    public String sceneImagePath;
    public List<String> shareTypes;
    public String jumpTo;

    public String failureTips;
    public String successTips;
    public String uninstalledTips;
    public String unsupportedChannelTips;
    public String shareContentGetFailedTips;

    public ShareSceneBean() {

    }

    /**
     * Returns null when nothing was cached, the map is empty or shareType is null.
     */
    public ShareBean getShareBean(String shareType) {
        ShareBean shareBean = null;

        if(mShareBean != null && shareType != null && !mShareBean.isEmpty()){
            shareBean = mShareBean.get(shareType);
        }

        return shareBean;
    }

    /**
     * A null bean is ignored; a bean with the same shareType replaces the earlier one.
     */
    public void addShareBean(ShareBean shareBean) {

        if(shareBean != null){
            if(mShareBean == null){
                mShareBean = new HashMap<>();
            }

            mShareBean.put(shareBean.shareType,shareBean);
        }
    }

    /**
     * Turns shareTypes into an app mask through UtileTools.
     */
    public int getShareAppMask(){
        return UtileTools.getShareTypeMask(shareTypes);
    }
}
