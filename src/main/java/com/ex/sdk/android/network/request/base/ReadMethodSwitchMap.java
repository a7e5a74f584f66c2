package com.ex.sdk.android.network.request.base;

import com.ex.sdk.android.network.http.model.HttpMethod;

/**
 * 读操作切换映射
 */
public final class ReadMethodSwitchMap {
    /**
     * Indexed by HttpMethod ordinal. GET maps to 1, HEAD to 2 and TRACE to 3. Every other method
     * reads 0. Sizing from values() keeps every ordinal in range.
     */
    public static final int[] $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod = new int[HttpMethod.values().length];
    /**
     * Holds the same mapping as the array above. It is final and is filled only in the static
     * block below.
     */
    public static final int[] $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod$;

    static {
        $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod[HttpMethod.GET.ordinal()] = 1;
        $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod[HttpMethod.HEAD.ordinal()] = 2;
        $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod[HttpMethod.TRACE.ordinal()] = 3;
        $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod$ = new int[HttpMethod.values().length];
        $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod$[HttpMethod.GET.ordinal()] = 1;
        $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod$[HttpMethod.HEAD.ordinal()] = 2;
        $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod$[HttpMethod.TRACE.ordinal()] = 3;
    }
}
