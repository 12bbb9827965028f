/*
 * Holds one share content item for a channel, as returned by the content request, and can fetch
 * its remote image into the local cache. The picture type decides whether callers use the bean at
 * once or load its image first, and the outcome is reported with the same codes the manager uses.
 */
package com.jalsalia.purchase.shareagent.model.entity;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;

import java.io.Serializable;

public class ShareBean implements Serializable{
    /**
     * Picture types stored in picType; the default 0 matches neither.
     */
    public static final int PIC_TYPE_LOCAL = 1;
    public static final int PIC_TYPE_REMOTE = 2;

    public String ticket;
    public String composedText;
    public String imageURL;
    public String title;
    public String shareType;
    public String shareURL;
    public String sceneSession;
    public String desc;
    public int picType;
    public boolean isSnapshot;
    public long mId;

    public String localBitmap;//本地图片路径
    public byte[] thumb;


    public ShareBean() {
    }

    /**
     * shareType and picType are not set here, so picType stays 0.
     */
    public ShareBean(String sceneSession, long id,String title, String composedText, String imageURL, String shareURL) {
        mId = id;
        this.composedText = composedText;
        this.imageURL = imageURL;
        this.title = title;
        this.shareURL = shareURL;
        this.sceneSession = sceneSession;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    @Override
    public String toString() {
        StringBuilder builder  = new StringBuilder();
        // Fields are run together with no separator between them.
        builder.append("title:"+title)
                .append("content:"+composedText)
                .append("img:"+imageURL)
                .append("url"+shareURL)
                .append("sceneSession:"+sceneSession)
                .append("desc:"+desc)
                .append("picType:"+picType)
                .append("shareType:"+shareType);
        return builder.toString();
    }

    /**
     * On success stores the cached file path in localBitmap and answers 0; on failure answers 7;
     * either way the callback gets this same bean, and a null callback is skipped.
     */
    public void loadImage(final IRequestCallBack<ShareBean> callBack){
        AQueryCallbackUtil.loadImage(imageURL, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                localBitmap = AQueryCallbackUtil.getImagePath(imageURL);
               if(callBack != null){
                   callBack.onResponse(0,ShareBean.this);
               }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
               if(callBack != null){
                   callBack.onResponse(7,ShareBean.this);
               }
            }
        });
    }
}
