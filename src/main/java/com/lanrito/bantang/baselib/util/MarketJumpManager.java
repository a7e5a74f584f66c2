package com.lanrito.bantang.baselib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ex.sdk.android.utils.activity.ActivityLauncher;
import com.ex.sdk.android.utils.device.AppInstallChecker;
import com.ex.sdk.android.utils.rom.RomUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.baselib.app.BanTangAppInitialize;

public class MarketJumpManager {

    /**
     * Created on the first getInstance call and reused; the class holds no other per-instance
     * state.
     */
    private static MarketJumpManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断是否有匹配手机厂商的应用市场
     *
     * @return boolean
     */
    private boolean hasMatchingMarket() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6667, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // An unknown brand maps to "", which isInstalled reports as false.
        String marketPackage = marketPackage(getManufacturer());
        return isInstalled(marketPackage);
    }

    /**
     * 得到手机厂商信息
     *
     * @return 手机厂商
     */
    private String getManufacturer() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6668, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return RomUtils.getBrand();
    }

    /**
     * 根据手机厂商信息，匹配应用市场
     *
     * @param manufacturer 手机厂商
     * @return 应用市场包名
     */
    private String marketPackage(String manufacturer) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{manufacturer}, this, changeQuickRedirect, false, 6669, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Upper-casing makes the match case-insensitive, so "Xiaomi" and "xiaomi" both map to
        // com.xiaomi.market, and HONOR shares the HUAWEI store; manufacturer must be non-null
        // because toUpperCase is called on it.
        switch (manufacturer.toUpperCase()) {
            case "HUAWEI":
            case "HONOR":
                return "com.huawei.appmarket";
            case "OPPO":
                return "com.oppo.market";
            case "VIVO":
                return "com.bbk.appstore";
            case "XIAOMI":
                return "com.xiaomi.market";
        }
        // Brands not listed fall through to "", meaning there is no preferred store.
        return "";
    }

    /**
     * 判断是否有匹配手机厂商的应用市场，有则跳转应用市场，否则调用默认应用市场
     *
     * @param context 上下文对象
     */
    public void openMarket(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6670, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        String marketPackageName = "";
        // marketPackageName stays "" unless the brand's store is installed; for example, a VIVO
        // phone without com.bbk.appstore gets an unpinned intent.
        if (hasMatchingMarket()) {
            marketPackageName = marketPackage(getManufacturer());
        }
        // The package whose page is shown is fixed here rather than taken from the context.
        openMarket(context, "com.lanrito.bantang", marketPackageName);

    }

    /**
     * 根据应用包名和目标市场包名 -> 跳转应用市场
     *
     * @param context        上下文对象
     * @param appPackageName 应用包名
     * @param marketPackage  目标市场包名
     */
    private void openMarket(Context context, String appPackageName, String marketPackage) {
        if (PatchProxy.proxy(new Object[]{context, appPackageName, marketPackage}, this, changeQuickRedirect, false, 6672, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            // An empty app package aborts before any intent is built; the public openMarket always
            // passes a non-empty literal.
            if (StringUtils.isEmpty(appPackageName)) return;
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            if (!StringUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            ActivityLauncher.startActivity(context, intent);
            return;
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.debug("MarketJumpManage ", "openMarket" + e.getMessage());
            }
        }
    }

    /**
     * 根据包名检测应用是否安装
     *
     * @param packageName 包名
     * @return boolean
     */
    private boolean isInstalled(String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 6673, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // Returns false early for the "" that marketPackage gives for unknown brands; the install
        // check uses the application object, not a caller's context.
        if (StringUtils.isEmpty(packageName)) return false;
        return AppInstallChecker.isInstalled(BanTangAppInitialize.application, packageName);
    }

    public static MarketJumpManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6674, new Class[0], MarketJumpManager.class);
        if (proxyResult.isSupported) {
            return (MarketJumpManager) proxyResult.result;
        }

        if (null == instance) {
            instance = new MarketJumpManager();
        }
        return instance;
    }
}
