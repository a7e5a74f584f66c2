/*
 * Gives each write HTTP method a small case number, so a switch can branch on an int looked up by
 * the enum's ordinal.
 */
package com.ex.sdk.android.network.http.model;

/**
 * 写操作切换映射
 */
public final class WriteMethodSwitchMap {
    /**
     * Sized from HttpMethod.values(), so every constant has a slot; GET and any other method not
     * set below reads 0, matching no case.
     */
    public static final int[] caseByMethod = new int[HttpMethod.values().length];

    static {
        caseByMethod[HttpMethod.POST.ordinal()] = 1;
        caseByMethod[HttpMethod.PUT.ordinal()] = 2;
        caseByMethod[HttpMethod.PATCH.ordinal()] = 3;
        caseByMethod[HttpMethod.DELETE.ordinal()] = 4;
        caseByMethod[HttpMethod.OPTIONS.ordinal()] = 5;
    }
}
