package com.ex.sdk.android.network.http.model;

/**
 * 写操作切换映射
 */
public final class WriteMethodSwitchMap {
    /**
     * Indexed by HttpMethod ordinal: POST 1, PUT 2, PATCH 3, DELETE 4, OPTIONS 5. Methods not
     * listed, such as GET, read 0.
     */
    public static final int[] $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod = new int[HttpMethod.values().length];

    static {
        $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod[HttpMethod.POST.ordinal()] = 1;
        $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod[HttpMethod.PUT.ordinal()] = 2;
        $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod[HttpMethod.PATCH.ordinal()] = 3;
        $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod[HttpMethod.DELETE.ordinal()] = 4;
        $SwitchMap$com$ex$sdk$android$network$http$model$HttpMethod[HttpMethod.OPTIONS.ordinal()] = 5;
    }
}
