/*
 * Describes the shop an item is sold in, filled and read through plain getters and setters, and
 * decides through checkData whether there is enough of it to show. The rank and type constants
 * name values that shopRank and shopTypeId hold.
 */
package com.lanrito.bantang.baselib.bean;

import android.text.TextUtils;

import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * 商品所在店铺
 */
public class ShopInfo implements IKeepSource {
    /** shopRank 十位：店铺等级 */
    public static final int SHOP_RANK_LEVEL_1 = 1;
    public static final int SHOP_RANK_LEVEL_2 = 2;
    public static final int SHOP_RANK_LEVEL_3 = 3;
    public static final int SHOP_RANK_LEVEL_4 = 4;
    /** shopTypeId：官方店、优选店 */
    public static final String SHOP_TYPE_OFFICIAL = "1";
    /**
     * shopTypeId is a String, so match it against these with equals rather than ==.
     */
    public static final String SHOP_TYPE_CHOICE = "2";

    private String shopId;
    private String platformId;
    /**
     * Nullable Integer, unlike the String platformId; null when absent.
     */
    private Integer shopPlatformId;
    private String shopTypeId;
    private String shopName;
    /**
     * Boxed Boolean: null means never set, neither true nor false.
     */
    private Boolean isCollect;
    private String outShopId;
    /**
     * Primitive int, so an unset rank reads as 0, below every level constant.
     */
    private int shopRank;
    private String shopPlatformName;
    private String sellerId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public Integer getShopPlatformId() {
        return shopPlatformId;
    }

    public void setShopPlatformId(Integer shopPlatformId) {
        this.shopPlatformId = shopPlatformId;
    }

    public String getShopTypeId() {
        return shopTypeId;
    }

    public void setShopTypeId(String shopTypeId) {
        this.shopTypeId = shopTypeId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOutShopId() {
        return outShopId;
    }

    public void setOutShopId(String outShopId) {
        this.outShopId = outShopId;
    }

    public int getShopRank() {
        return shopRank;
    }

    public void setShopRank(int shopRank) {
        this.shopRank = shopRank;
    }

    public String getShopPlatformName() {
        return shopPlatformName;
    }

    public void setShopPlatformName(String shopPlatformName) {
        this.shopPlatformName = shopPlatformName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    /**
     * May return null; unboxing that into a boolean throws NullPointerException.
     */
    public Boolean isCollect() {
        return isCollect;
    }

    public void setCollect(Boolean isCollect) {
        this.isCollect = isCollect;
    }

    /** 有店铺名与店铺 id 才能展示 */
    public boolean checkData() {
        // TextUtils.isEmpty counts both null and "" as empty. Example: shopName "A", shopId null,
        // outShopId "7" gives true; shopName "" gives false whatever the ids hold.
        return !TextUtils.isEmpty(shopName) && (!TextUtils.isEmpty(shopId) || !TextUtils.isEmpty(outShopId));
    }
}
