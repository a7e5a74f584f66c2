/*
 * Static helpers for report handling: one collects the non-empty texts from a list of LogEntry
 * records, the other checks for a usable network through ConnectivityManager.
 */
package com.ex.sdk.android.zerologreport.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ex.sdk.android.zerologreport.store.model.LogEntry;
import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ReportUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<String> extractTexts(List<LogEntry> items) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{items}, null, changeQuickRedirect, true, 4063, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Null or empty input returns null, not an empty list, so callers must check for null.
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            LogEntry item = items.get(i);
            // Null entries and entries whose text StringUtils.isEmpty reports as empty are
            // skipped, e.g. [a, null, entry with empty text, b] yields [a, b], keeping input
            // order.
            if (item != null && !StringUtils.isEmpty(item.getText())) {
                texts.add(item.getText());
            }
        }
        return texts;
    }

    /**
     * Returns true when there is no active, available network; false if the check itself fails.
     */
    public static boolean isNetworkUnavailable(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4065, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean unavailable;
        try {
            // The string equals Context.CONNECTIVITY_SERVICE; a null context or service throws and
            // lands in the catch, which returns false.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A missing active network and one that is not available both count as unavailable.
            if (info != null) {
                if (info.isAvailable()) {
                    unavailable = false;
                    return unavailable;
                }
            }
            unavailable = true;
            return unavailable;
        } catch (Throwable th) {
            return false;
        }
    }
}
