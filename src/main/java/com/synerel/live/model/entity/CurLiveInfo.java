/*
 * Keeps the state of the current live room in static fields, so every caller reads and writes one
 * shared copy until reset clears it. Raw online, like and message counts come in through the set
 * and increase methods. The online count is scaled by weight into members. For the host, like and
 * message changes are scaled by admireWeight into admires. setUpdated copies the raw counts into
 * pre* snapshots, and isDataDirty compares the current counts with that snapshot. HostConfig loads
 * a stored beauty level once, on first use.
 */
package com.synerel.live.model.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.synerel.live.utils.LiveCommonUtil;
import com.synerel.sdk.base.utils.StringUtils;

/**
 * 观众端保存直播视频的信息
 */
public class CurLiveInfo {

    private static String hostID;               //主播ID
    private static String hostName;             //主播昵称
    private static String hostAvatar;           //主播头像
    private static Uri coverUri;                //封面图URL
    private static Uri hostAvatarUri;
    private static int members;                 //观众数
    private static int admires;                 //点赞数
    private static String title;                //群名称
    private static double lat1;                 //纬度
    private static double long1;                //经度
    private static String address = "";         //地址
    private static int roomNum;                 //群号码
    private static String mGroupId;
    private static String coverurl = "";        //封面图URL
    private static int currentRequestCount = 0;
    private static String liveUrl;
    /**
     * Both weights start at 1, so raw counts pass through unscaled until a positive weight is set.
     */
    private static float weight = 1;
    private static float admireWeight = 1;
    private static boolean isLiving;

    public static int getCurrentRequestCount() {
        return currentRequestCount;
    }

    public static int indexView = 0;

    public static int getIndexView() {
        return indexView;
    }

    public static void setIndexView(int indexView) {
        CurLiveInfo.indexView = indexView;
    }

    public static void setCurrentRequestCount(int currentRequestCount) {
        CurLiveInfo.currentRequestCount = currentRequestCount;
    }

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static String getHostAvatar() {
        return hostAvatar;
    }

    public static void setHostAvatar(String hostAvatar) {
        CurLiveInfo.hostAvatar = hostAvatar;
    }

    public static int getMembers() {
        return members;
    }
    public static void setMembers(int members) {
        CurLiveInfo.members = members;
    }

    public static int getAdmires() { return admires;}

    /**
     * Ignores any value not above the current admires, so this setter never lowers the count; only
     * reset returns it to 0.
     */
    public static void setAdmires(int admires) {
        if (admires>CurLiveInfo.admires)
            CurLiveInfo.admires = admires;
    }

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        CurLiveInfo.title = title;
    }

    public static double getLat1() {
        return lat1;
    }

    public static void setLat1(double lat1) {
        CurLiveInfo.lat1 = lat1;
    }

    public static double getLong1() {
        return long1;
    }

    public static void setLong1(double long1) {
        CurLiveInfo.long1 = long1;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        CurLiveInfo.address = address;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static String getCoverUrl() {return coverurl;}

    public static void setCoverurl(String url) {coverurl = url;}

    /**
     * Built from roomNum, so it is "0" until setGroupId or setRoomNum supplies a number.
     */
    public static String getChatRoomId() {
        return roomNum + "";
    }

    public static String getGroupId() {
        return mGroupId;
    }

    public static void setGroupId(String groupId) {
        mGroupId = groupId;

        // roomNum is the integer before the first underscore, e.g. "1234_ab" gives 1234. A null or
        // empty id, or one with no underscore, gives 0. A non-numeric or empty prefix, such as
        // "_ab", makes Integer.valueOf throw NumberFormatException.
        if (!StringUtils.isEmpty(groupId) && groupId.contains("_")) {
            roomNum = Integer.valueOf(mGroupId.substring(0, mGroupId.indexOf("_")));
        } else {
            roomNum = 0;
        }
    }

    public static Uri getHostAvatarUri() {
        return hostAvatarUri;
    }

    public static Uri getCoverUri() {
        return coverUri;
    }

    public static void setCoverUri(Uri coverUri) {
        CurLiveInfo.coverUri = coverUri;
    }

    public static void setHostAvatarUri(Uri hostAvatarUri) {
        CurLiveInfo.hostAvatarUri = hostAvatarUri;
    }

    public static void setWeight(float weight){
        // Values of zero or below are ignored, so the last positive weight stays in use.
        if (weight > 0)
            CurLiveInfo.weight = weight;
    }

    public static float getWeight() {
        return weight;
    }

    public static void setLiveUrl(String liveUrl){
        CurLiveInfo.liveUrl = liveUrl;
    }

    public static String getLiveUrl(){
        return liveUrl;
    };

    public static int getRawLikeCount() {
        return rawLikeCount;
    }

    public static int getRawOnlineCount() {
        return rawOnlineCount;
    }

    public static void setRawLikeCount(int rawLikeCount) {
        // Negative totals are clamped to 0, and only when MySelfInfo reports the host do likes
        // feed admires.
        CurLiveInfo.rawLikeCount = rawLikeCount <= 0 ? 0 : rawLikeCount;
        if (MySelfInfo.getInstance().isHost()) {
            computeAdmire();
        }
    }

    private static void computeAdmire() {
        // Adds the like and message growth since setUpdated, times admireWeight, truncated to int.
        // E.g. likes 12 over a snapshot of 10, messages 5 over 4, weight 1.5: (2+1)*1.5 = 4.5, so
        // 4 is added.
        admires += (int)((rawLikeCount - preRawLikeCount + msgCount - preMsgCount) * admireWeight);
    }

    public static void setRawOnlineCount(int rawOnlineCount) {
        CurLiveInfo.rawOnlineCount = rawOnlineCount <= 0 ? 0 : rawOnlineCount;
        // Example: a raw count of 7 with weight 1.5 gives members = 10 after truncation.
        members = (int)(CurLiveInfo.rawOnlineCount * weight);
    }

    public static int getPreRawLikeCount() {
        return preRawLikeCount;
    }

    public static int getPreRawOnlineCount() {
        return preRawOnlineCount;
    }

    public static void increaseRawOnlineCount(int delta) {
        setRawOnlineCount(rawOnlineCount + delta);
    }

    public static void decreaseRawOnlineCount(int delta) {
        // A decrease larger than the current count clamps the count to 0 through
        // setRawOnlineCount.
        setRawOnlineCount(rawOnlineCount - delta);
    }

    public static void increaseRawLikeCount(int delta) {
        setRawLikeCount(rawLikeCount + delta);
    }

    public static void setUpdated() {
        // Snapshots the raw counts, so isDataDirty stays false until the counts move again.
        CurLiveInfo.preRawLikeCount = CurLiveInfo.rawLikeCount;
        CurLiveInfo.preRawOnlineCount = CurLiveInfo.rawOnlineCount;
        CurLiveInfo.preMsgCount = CurLiveInfo.msgCount;
    }

    public static void increaseAdmires(int count) {
        CurLiveInfo.admires += count;
    }

    /**
     * Raw counts as received, kept apart from the weighted members and admires; the pre* fields
     * hold the setUpdated snapshot.
     */
    private static int rawOnlineCount = 0;
    private static int rawLikeCount = 0;
    private static int preRawOnlineCount = 0;
    private static int preRawLikeCount = 0;
    private static int msgCount = 0;
    private static int preMsgCount = 0;

    /**
     * The minimum change since the snapshot that makes isDataDirty return true.
     */
    private static final int MIN_MSG_CHANGE_COUNT = 1;
    private static final int MIN_ONLINE_CHANGE_COUNT = 1;
    private static final int MIN_LIKE_CHANGE_COUNT = 1;

    public static void increaseMsgCount(int count) {
        // The message count has no clamp, and for the host each increase also feeds admires.
        msgCount += count;
        if (MySelfInfo.getInstance().isHost()) {
            computeAdmire();
        }
    }

    public static boolean isDataDirty() {
        // Likes and messages count only when they grow past the snapshot, while the online count
        // counts in either direction through Math.abs. With every threshold at 1, any such change
        // qualifies.
        return getRawLikeCount() - getPreRawLikeCount() >= MIN_LIKE_CHANGE_COUNT
                || Math.abs(getRawOnlineCount() - getPreRawOnlineCount()) >= MIN_ONLINE_CHANGE_COUNT
                || msgCount - preMsgCount >= MIN_MSG_CHANGE_COUNT;
    }

    public static void setIsLiving(boolean isCurrentLiving){
        isLiving = isCurrentLiving;
    }

    public static boolean isLiving(){
        return isLiving;
    }

    public static class HostConfig {

        public static final String LIVE_BEAUTY = "LIVE_BEAUTY";

        public static int beautyValue;

        static {
            // Runs once, when HostConfig is first used. A missing value leaves beautyValue at 0,
            // and a non-integer value makes parseInt throw, which fails class initialization.
            String beauty = LiveCommonUtil.Storage.get(LIVE_BEAUTY);
            if (!TextUtils.isEmpty(beauty))
                beautyValue = Integer.parseInt(beauty);
        }

        public static float getComputedBeauty() {
            // Scales beautyValue by 9/100, e.g. 50 gives 4.5.
            return ((float)9) * beautyValue / 100;
        }
    }

    public static void setAdmireWeight(float admirePoint){
        // As with setWeight, values of zero or below are ignored.
        if (admirePoint > 0)
            CurLiveInfo.admireWeight = admirePoint;
    }

    public static float getAdmireWeight(){
        return admireWeight;
    }

    /**
     * Changed only by increaseWatchCount, and returned to 0 by reset.
     */
    private static int totalWatchCount = 0;

    public static void increaseWatchCount() {
        totalWatchCount++;
    }

    public static int getTotalWatchCount() {
        return totalWatchCount;
    }

    public static void onDestroy(){
        reset();
    }

    public static void reset() {
        // Clears counters, weights and media fields. hostID, hostName, title, location, address,
        // roomNum, mGroupId, liveUrl, isLiving and indexView keep their values.
        rawOnlineCount = 0;
        rawLikeCount = 0;
        msgCount = 0;
        members =0;
        preMsgCount = 0;
        preRawLikeCount = 0;
        preRawOnlineCount = 0;
        coverUri = null;
        hostAvatar = null;
        hostAvatarUri = null;
        // coverurl becomes null here rather than its initial empty string, so getCoverUrl can
        // return null after a reset.
        coverurl = null;
        currentRequestCount = 0;
        admires = 0;
        weight = 1;
        admireWeight = 1;
        totalWatchCount = 0;
    }
}
