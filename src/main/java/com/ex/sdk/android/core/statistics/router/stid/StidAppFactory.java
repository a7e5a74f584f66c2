/*
 * Builds StidApp beans from page, entrance and business strings, with an optional bid. createApp
 * passes a null bid to createAppWithBid, so both paths fill the same four fields and leave extend
 * and from_stid unset.
 */
package com.ex.sdk.android.core.statistics.router.stid;

import com.ex.sdk.android.core.statistics.router.stid.bean.StidApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StidAppFactory {
    /**
     * Static hook read by each PatchProxy.proxy call in this class; when the dispatch reports
     * isSupported, its result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static StidApp createApp(String page, String entrance, String business) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{page, entrance, business}, null, changeQuickRedirect, true, 975, new Class[]{String.class, String.class, String.class}, StidApp.class);
        if (patchProxyResult.isSupported) {
            return (StidApp) patchProxyResult.result;
        }
        return createAppWithBid(page, entrance, business, null);
    }

    /**
     * Values are stored exactly as given, with no null or empty checks, so a null bid stays null
     * on the bean.
     */
    public static StidApp createAppWithBid(String page, String entrance, String business, String bid) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{page, entrance, business, bid}, null, changeQuickRedirect, true, 976, new Class[]{String.class, String.class, String.class, String.class}, StidApp.class);
        if (patchProxyResult.isSupported) {
            return (StidApp) patchProxyResult.result;
        }
        StidApp stidApp = new StidApp();
        stidApp.setPage(page);
        stidApp.setEntrance(entrance);
        stidApp.setBusiness(business);
        stidApp.setBid(bid);
        return stidApp;
    }
}
