package com.lanrito.bantang.baselib.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * 商品所在店铺
 */
public class ShopInfo implements IKeepSource {
    private String shopId;
    private String platformId;
    private Integer shopPlatformId;
    private String shopTypeId;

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
}
