/*
 * Gives GET, HEAD and TRACE the case numbers 1 to 3, indexed by HttpMethod ordinal, in two
 * separate arrays holding identical values.
 */
package com.ex.sdk.android.network.request.base;

import com.ex.sdk.android.network.http.model.HttpMethod;

/**
 * 读操作切换映射
 */
public final class ReadMethodSwitchMap {
    public static final int[] caseByMethod = new int[HttpMethod.values().length];
    /**
     * Holds its own array, so changing an entry in caseByMethod does not change this one.
     */
    public static final int[] caseByMethodCopy;

    static {
        caseByMethod[HttpMethod.GET.ordinal()] = 1;
        caseByMethod[HttpMethod.HEAD.ordinal()] = 2;
        caseByMethod[HttpMethod.TRACE.ordinal()] = 3;
        // Filled with the same mapping as caseByMethod; any other method reads 0 here too.
        caseByMethodCopy = new int[HttpMethod.values().length];
        caseByMethodCopy[HttpMethod.GET.ordinal()] = 1;
        caseByMethodCopy[HttpMethod.HEAD.ordinal()] = 2;
        caseByMethodCopy[HttpMethod.TRACE.ordinal()] = 3;
    }
}
