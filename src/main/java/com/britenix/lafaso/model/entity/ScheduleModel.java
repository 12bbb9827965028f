/*
 * Brand schedule entry for flash sales, mixing public fields with getters and setters that only
 * read or assign them. saleStatus and redPacketStatus are int codes read through isWarmBrand,
 * which tests for 2, and hasRedPacket, which tests for 1. isPreheat, bindRedPacketStatus and
 * brandStoreFavorite are separate booleans that are set on their own. The entry also carries the
 * brand's star products, superscripts, promotion entries of the nested Pms type, labels and
 * red-packet data.
 */
package com.britenix.lafaso.model.entity;

import com.synerel.sdk.vippms.model.CouponItem;
import com.britenix.lafaso.vippms.model.entity.CouponItemCustom;

import java.util.ArrayList;
import java.util.List;

public class ScheduleModel {

    /**
     * 品牌信息
     */
    public String name;
    /**
     * A long, unlike the int brandId in ScheduleInfoModel.
     */
    public long bid;
    public String brandStoreSn;
    public String brandHeadImg;// 品牌抢先购banner图片

    public String agio;
    /**
     * sellTimeFrom and sellTimeTo are longs here, unlike the String forms in FlashSaleGoodsModel;
     * nothing in this class checks their order.
     */
    public long sellTimeTo;
    public long sellTimeFrom;
    public boolean isHiTao;

    private String saleType;//HiTao：VSHOPHiTao，其他为空字符串

    // 等同于saleStatus 1:代表正常品牌 2:代表预热品牌 0代表我的品牌 -1代表非活动品牌
    public boolean isPreheat;
    // 标签、角标
    public ArrayList<FlashSaleGoodsModel> starProductList;
    public List<SuperScriptModel> superScriptList;
    public List<String> customImage;
    public String brandImage;
    public String brandDesc;
    public List<Pms> pmsList;
    public String brandStoreLogo;

    public List<LabelList> labelList;

    // 是否收藏品牌
    public boolean canFavorite;
    public boolean brandStoreFavorite;

    // 是否领取了红包
    public boolean bindRedPacketStatus;
    public int redPacketStatus;

    // 我的专享红包
    public CouponItemCustom redPacketInfo;
    /**
     * There are two red-packet lists of different types: myRedPacketList holds RedPacketInfo and
     * myRedPacket holds PmsRedPackageInfo.
     */
    public List<RedPacketInfo> myRedPacketList;
    public List<PmsRedPackageInfo> myRedPacket;

    /**
     * Status code; only the value 2 is given a meaning here, through isWarmBrand.
     */
    public int saleStatus;

    public String pms;

    /**
     * True only when saleStatus is 2, e.g. 1 or 0 gives false; it does not read or update
     * isPreheat.
     */
    public boolean isWarmBrand() {
        return saleStatus == 2;
    }

    /**
     * True only when redPacketStatus is 1; it does not read the bindRedPacketStatus boolean.
     */
    public boolean hasRedPacket() {
        return redPacketStatus == 1;
    }

    public String getBrandHeadImg() {
        return brandHeadImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public String getBrandStoreSn() {
        return brandStoreSn;
    }

    public void setBrandStoreSn(String brandStoreSn) {
        this.brandStoreSn = brandStoreSn;
    }


    public String getAgio() {
        return agio;
    }

    public void setAgio(String agio) {
        this.agio = agio;
    }

    public long getSellTimeTo() {
        return sellTimeTo;
    }

    public void setSellTimeTo(long sellTimeTo) {
        this.sellTimeTo = sellTimeTo;
    }

    public long getSellTimeFrom() {
        return sellTimeFrom;
    }

    public void setSellTimeFrom(long sellTimeFrom) {
        this.sellTimeFrom = sellTimeFrom;
    }



    public boolean isHiTao() {
        return isHiTao;
    }

    public void setHiTao(boolean hiTao) {
        this.isHiTao = hiTao;
    }


    public List<SuperScriptModel> getSuperScriptList() {
        return superScriptList;
    }

    public void setSuperScriptList(List<SuperScriptModel> superScriptList) {
        this.superScriptList = superScriptList;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public List<String> getCustomImage() {
        return customImage;
    }

    public void setCustomImage(List<String> customImage) {
        this.customImage = customImage;
    }

    public ArrayList<FlashSaleGoodsModel> getStarProductList() {
        return starProductList;
    }

    public void setStarProductList(ArrayList<FlashSaleGoodsModel> starProductList) {
        this.starProductList = starProductList;
    }

    public void setBrandDesc(String brandDesc) {
        this.brandDesc = brandDesc;
    }

    public String getBrandDesc() {
        return brandDesc;
    }

    public void setPmsList(List<Pms> pmsList) {
        this.pmsList = pmsList;
    }

    public List<Pms> getPmsList() {
        return pmsList;
    }

    public void setBrandStoreLogo(String brandStoreLogo) {
        this.brandStoreLogo = brandStoreLogo;
    }

    public String getBrandStoreLogo() {
        return brandStoreLogo;
    }

    /**
     * Sets only the boolean; saleStatus keeps its value.
     */
    public void setPreheat(boolean preheat) {
        isPreheat = preheat;
    }

    public boolean isPreheat() {
        return isPreheat;
    }

    public boolean isCanFavorite() {
        return canFavorite;
    }

    public boolean isBrandStoreFavorite() {
        return brandStoreFavorite;
    }

    public boolean isBindRedPacketStatus() {
        return bindRedPacketStatus;
    }

    /**
     * Declared as CouponItem, which compiles because the field's CouponItemCustom type is
     * assignable to it; a caller that needs the custom members must cast.
     */
    public CouponItem getRedPacketInfo() {
        return redPacketInfo;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setBrandStoreFavorite(boolean brandStoreFavorite) {
        this.brandStoreFavorite = brandStoreFavorite;
    }

    public void setBindRedPacketStatus(boolean bindRedPacketStatus) {
        this.bindRedPacketStatus = bindRedPacketStatus;
    }

    /**
     * Static nested class, so it can be created without a ScheduleModel; it holds one promotion's
     * type, message and typeId.
     */
    public static class Pms {
        public String type;
        public String msg;
        public String typeId;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to an enclosing ScheduleModel
     * and must be created through one, e.g. model.new LabelList().
     */
    public class LabelList {
        public String labelGroupName;
        public String labelName;
    }

}
