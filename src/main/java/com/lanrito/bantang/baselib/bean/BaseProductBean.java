/*
 * Holds one product's fields with a bean getter and setter each and no other logic; object fields
 * start null and int fields 0 until set. The setters keep the ShopInfo and the servicePromise list
 * by reference, as given.
 */
package com.lanrito.bantang.baselib.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

import java.util.List;

/**
 * 商品（某一平台店铺里的一个商品）
 */
public class BaseProductBean implements IKeepSource {
    private String itemId;
    private String platformId;
    /**
     * intv4 is a primitive int, so an unset value and 0 read the same.
     */
    private int intv4;
    /**
     * finalPrice is text: compare prices only after parsing, since as strings "10" sorts before
     * "9".
     */
    private String finalPrice;
    private ShopInfo shopInfo;
    /**
     * returnType and deliverType are free strings; the class defines no set of values for them.
     */
    private String returnType;
    private String deliverType;
    private String title;
    private String pic;
    /**
     * skuId and sellerId are opaque strings; nothing here ties them to itemId.
     */
    private String skuId;
    private String sellerId;
    /**
     * The getter returns the held list itself, so changes made through it change the bean; it may
     * be null.
     */
    private List<String> servicePromise;
    /**
     * localPosition also defaults to 0, so 0 alone does not show whether it was set.
     */
    private int localPosition;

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

    public int getIntv4() {
        return intv4;
    }

    public void setIntv4(int intv4) {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public List<String> getServicePromise() {
        return servicePromise;
    }

    public void setServicePromise(List<String> servicePromise) {
        this.servicePromise = servicePromise;
    }

    public int getLocalPosition() {
        return localPosition;
    }

    public void setLocalPosition(int localPosition) {
        this.localPosition = localPosition;
    }
}
