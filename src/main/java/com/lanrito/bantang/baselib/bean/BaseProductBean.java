package com.lanrito.bantang.baselib.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * 商品（某一平台店铺里的一个商品）
 */
public class BaseProductBean implements IKeepSource {
    private String itemId;
    private String platformId;
    private String intv4;
    private String finalPrice;
    private ShopInfo shopInfo;
    private String returnType;
    private String deliverType;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getIntv4() {
        return intv4;
    }

    public void setIntv4(String intv4) {
        this.intv4 = intv4;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }
}
