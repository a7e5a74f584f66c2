/*
 * Reports exposure and click events for an operation slot to the stats agent. sendView and
 * sendClick build the same payload and differ only in event kind and name. The page-level base
 * info comes from StatUtil.getBaseInfoByPage. The object info comes from buildParams, which turns
 * the slot bean into a map of oper_id, title, url, type and a 1-based position.
 */
package com.lanrito.bantang.baselib.pingback;

import com.ex.android.statagent.StatEventBuilder;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.baselib.bean.BaseOperBean;

import java.util.HashMap;

/**
 * 运营位信息
 * 曝光，点击上报
 */

public class OperStatPingback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 统计
     *
     * @param action       动作来源
     * @param pos          运营位坑位置
     */
    public static void sendView(BaseOperBean oper, PingbackPage pingbackPage, String action, int pos) {
        if (PatchProxy.proxy(new Object[]{oper, pingbackPage, action, new Integer(pos)}, null, changeQuickRedirect, true, 6502, new Class[]{BaseOperBean.class, PingbackPage.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Page-level base info and the operation-slot fields (as object info) go into one event;
        // buildParams gives null when oper is null.
        StatEventBuilder.newView("oper_view")
                .setBaseInfo(StatUtil.getBaseInfoByPage(pingbackPage, action, pos))
                .setObjInfo(buildParams(oper, pos))
                .post();
    }

    /**
     * Posts the same payload as sendView, but as a click event; the base info receives pos
     * unchanged while the object info carries pos + 1.
     */
    public static void sendClick(BaseOperBean oper, PingbackPage pingbackPage, String action, int pos) {
        if (PatchProxy.proxy(new Object[]{oper, pingbackPage, action, new Integer(pos)}, null, changeQuickRedirect, true, 6503, new Class[]{BaseOperBean.class, PingbackPage.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        StatEventBuilder.newClick("oper_click")
                .setBaseInfo(StatUtil.getBaseInfoByPage(pingbackPage, action, pos))
                .setObjInfo(buildParams(oper, pos))
                .post();
    }

    /**
     * 构造param
     */
    public static HashMap<String, Object> buildParams(BaseOperBean oper, int pos) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{oper, new Integer(pos)}, null, changeQuickRedirect, true, 6504, new Class[]{BaseOperBean.class, Integer.TYPE}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap<String, Object>) proxyResult.result;
        }

        // A null bean yields a null map, which both senders pass straight to setObjInfo.
        if (oper == null) {
            return null;
        }

        HashMap<String, Object> buildMap = new HashMap<>();
        // oper_id is put even when getElementId returns null or empty, while the text keys below
        // are added only when non-empty.
        buildMap.put("oper_id", oper.getElementId());

        if (!StringUtils.isEmpty(oper.getTitle())) {
            buildMap.put("title", oper.getTitle());
        }

        if (!StringUtils.isEmpty(oper.getUrl())) {
            buildMap.put("url", oper.getUrl());
        }

        if (!StringUtils.isEmpty(oper.getType())) {
            buildMap.put("type", oper.getType());
        }

        // Converts the 0-based slot index to 1-based, so pos 0 is reported as 1 and pos 4 as 5; a
        // negative pos such as -1 leaves the key out.
        if (pos >= 0) {
            buildMap.put("pos", pos + 1);
        }


        return buildMap;
    }
}
