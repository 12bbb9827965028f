/*
 * Singleton facade over the audio/video SDK. It wraps an AVContextControl for the context
 * lifecycle and an AVUIControl for rendering video views, and it tracks the identifiers of remote
 * members sending video. initQavsdk must run before the first getInstance, because the constructor
 * builds AVContextControl from the stored context. The UI layer exists only between initAvUILayer
 * and onDestroy, and every UI-forwarding call does nothing while it is null. The AVRoomMulti is
 * held statically, and getQualityTips concatenates audio, video and room diagnostics.
 */
package com.synerel.live.avcontrollers;

import android.content.Context;
import android.view.View;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;

import java.util.ArrayList;

public class QavsdkControl {
    private static final String TAG = "QavsdkControl";
    /**
     * Static so the singleton can be built on demand; it stays null until initQavsdk runs.
     */
    private static Context mContext;// 必须在刚开始创建activity时执行init函数
    private AVContextControl mAVContextControl = null;
    private static QavsdkControl instance = null;
    private AVUIControl mAVUIControl = null;
    /**
     * Static, so a room set here survives onDestroy and stays until setAvRoomMulti replaces it.
     */
    private static AVRoomMulti avRoomMulti;

    /**
     * Plain list: addRemoteVideoMembers accepts duplicates.
     */
    private ArrayList<String> remoteVideoIds = new ArrayList();
    private QavsdkControl(Context context) {
        mAVContextControl = new AVContextControl(context);
    }

    /**
     * Creates the instance on the first call. Whatever mContext holds at that moment is kept for
     * the lifetime of the instance.
     */
    public static QavsdkControl getInstance() {
        if(instance == null){
            instance = new QavsdkControl(mContext);
        }
        return instance;
    }

    /**
     * Returns the list itself, so changes made by callers alter the tracked set.
     */
    public ArrayList<String> getRemoteVideoIds() {
        return remoteVideoIds;
    }

    public static void initQavsdk(Context context){
        mContext = context;

    }

    public void addRemoteVideoMembers(String identifer){
        remoteVideoIds.add(identifer);
    }

    public void removeRemoteVideoMembers(String identifer){
        // Removes a single occurrence; an id added twice leaves one copy behind.
        if(remoteVideoIds.contains(identifer)){
            remoteVideoIds.remove(identifer);
        }
    }


    public void clearVideoMembers(){
        remoteVideoIds.clear();
    }

    /**
     * 启动AVContoll
     */
    public int startContext() {
        // Returns -99999998 when no context controller exists, otherwise the controller's own
        // result.
        return mAVContextControl == null ? -99999998 : mAVContextControl.startContext();
    }

    /**
     * 设置音视频参数
     *
     * @param sdkAppID  sdk应用ID
     * @param accType   账号接入类型
     * @param accountId 用户id
     * @param userSig   用户签名
     */
    public void setAvConfig(int sdkAppID, String accType, String accountId, String userSig) {
        if(null != mAVContextControl) {
            mAVContextControl.setAVConfig(sdkAppID, accType, accountId, userSig);
        }
    }

    /**
     * 停止AVContol
     */
    public void stopContext() {
        if(null != mAVContextControl) {
            mAVContextControl.stopContext();
        }
    }

    /**
     * 判断是否存在AVContol
     *
     * @return 如果存在AVContol 返回true 否者返回false
     */
    public boolean hasAVContext() {
        return mAVContextControl == null ? false : mAVContextControl.hasAVContext();
    }

    /**
     * 获取SelfIdentifier 用户ID
     *
     * @return 当前用户ID
     */
    public String getSelfIdentifier() {
        return mAVContextControl == null ? null : mAVContextControl.getSelfIdentifier();
    }

    /**
     * 判断startContext操作是否在范围内
     *
     * @return
     */
    public boolean getIsInStartContext() {
        return mAVContextControl == null ? false : mAVContextControl.getIsInStartContext();
    }

    /**
     * 判断stopContext操作是否在范围内
     *
     * @return
     */
    public boolean getIsInStopContext() {
        return mAVContextControl == null ? false : mAVContextControl.getIsInStopContext();
    }

    public interface onSlideListener{
        public void onSlideUp();
        public void onSlideDown();
    }

    /**
     * 设置本地镜像
     *
     * @param isMirror 是否是镜像，true 是，false 否
     */
    public void setMirror(boolean isMirror) {
        if(null != mAVUIControl) {
            // Mirroring is applied to the local user's view, identified by the context's self
            // identifier.
            mAVUIControl.setMirror(isMirror, getSelfIdentifier());
        }
    }

    public AVContext getAVContext(){
        return mAVContextControl == null ? null : mAVContextControl.getAVContext();
    }

    public void setAvRoomMulti(AVRoomMulti multi){
        avRoomMulti = multi;
    }

    public AVRoomMulti getAvRoomMulti(){
        return avRoomMulti;
    }

    /**
     * Creates a UI layer bound to containerView; every UI-forwarding method below depends on this
     * call.
     */
    public void initAvUILayer(Context context, View containerView){
        mAVUIControl = new AVUIControl(context, containerView);
    }

    public void setSlideListener(onSlideListener listener){
        if(null != mAVUIControl) {
            mAVUIControl.setSlideLisenter(listener);
        }
    }

    public void clearVideoData(){
        if(null != mAVUIControl) {
            mAVUIControl.clearVideoData();
        }
    }

    public void onResume(){
        if(null != mAVUIControl) {
            mAVUIControl.onResume();
        }
    }

    public void onPause(){
        if(null != mAVUIControl) {
            mAVUIControl.onPause();
        }
    }

    public void onDestroy(){
        if(null != mAVUIControl) {
            mAVUIControl.onDestroy();
            // Clearing the field makes later UI calls no-ops until initAvUILayer runs again.
            mAVUIControl = null;
        }
    }

    public void setLocalHasVideo(boolean isLocalHasVideo, String selfIdentifier){
        if(null != mAVUIControl) {
            // The middle argument is always passed as false here.
            mAVUIControl.setLocalHasVideo(isLocalHasVideo, false, selfIdentifier);
        }
    }

    public void setRemoteHasVideo(boolean isRemoteHasVideo, String strIdentifier, final int videoSrcType){
        if(null != mAVUIControl) {
            mAVUIControl.setSmallVideoViewLayout(isRemoteHasVideo, strIdentifier, videoSrcType);
        }
    }

    /**
     * Unlike the overload above, which adjusts the small-view layout, this one forwards to
     * setRemoteHasVideo with two trailing false flags.
     */
    public void setRemoteHasVideo(String id, int videoType, boolean isRemoteHasVideo){
        if(null != mAVUIControl) {
            mAVUIControl.setRemoteHasVideo(id, videoType, isRemoteHasVideo, false, false);
        }
    }

    public void setSelfId(String id){
        if(null != mAVUIControl){
            mAVUIControl.setSelfId(id);
        }
    }

    public void setRotation(int orientation){
        if(null != mAVUIControl){
            mAVUIControl.setRotation(orientation);
        }
    }

    public int getAvailableViewIndex(int start){
        // Yields -1 when no UI layer exists, otherwise the UI layer's idle view index searched
        // from start.
        return null != mAVUIControl ? mAVUIControl.getIdleViewIndex(start) : -1;
    }

    public void closeMemberView(String identifier) {
        if(null != mAVUIControl){
            // The id is dropped from the remote list only when a UI layer exists.
            removeRemoteVideoMembers(identifier);
            mAVUIControl.closeMemberVideoView(identifier);
        }
    }

    public boolean containIdView(String id) {
        // True only when a UI layer exists and a view is bound to this id; the argument 1 is
        // passed through unchanged.
        return (null != mAVUIControl && mAVUIControl.getViewIndexById(id, 1) != -1) ;
    }

    /**
     * 获取音频调试信息
     *
     * @return
     */
    public String getAudioQualityTips(){
        String audioTips = "";
        // Each diagnostic getter returns an empty string when no AV context exists.
        if(getInstance() != null && getInstance().getAVContext() != null) {
            AVAudioCtrl audioCtrl = getAVContext().getAudioCtrl();
            audioTips = audioCtrl.getQualityTips();
        }
        return audioTips;
    }
    /**
     * 获取视频调试信息
     *
     * @return
     */
    public String getVideoQualityTips(){
        String videoTips = "";
        if(null != getInstance() && null != getInstance().getAVContext()) {

            AVVideoCtrl videoCtrl = getInstance().getAVContext().getVideoCtrl();
            videoTips = videoCtrl.getQualityTips();
        }
        return videoTips;
    }
    /**
     * 获取音视频调试信息
     *
     * @return
     */
    public String getQualityTips(){
        QavsdkControl control = QavsdkControl.getInstance();
        String audio = "";
        String video = "";
        String multi = "";
        if(null != control) {
            audio = getAudioQualityTips();
            video = getVideoQualityTips();
            AVRoomMulti room = getAvRoomMulti();
            multi = null != room ? room.getQualityTips() : "";
        }
        // Parts are joined in audio, video, room order with no separator; if any part is null the
        // result is empty.
        if(null != audio && null != video && null != multi) {
            StringBuilder builder = new StringBuilder();
            builder.append(audio).append(video).append(multi);
            return builder.toString();
        }
        return "";
    }
}
