package com.ex.android.http.request;

import com.ex.android.http.task.kind.TaskCallback;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.ex.sdk.android.network.request.base.GeminiRequest;

/**
 *
 * API请求建造者
 *
 */
public class GeminiRequestBuilder extends GeminiRequest<GeminiRequestBuilder> {

    private final GeminiNetworkClient client;

    private TaskCallback callback;

    public GeminiRequestBuilder(GeminiNetworkClient client) {
        this.client = client;
    }

    /**
     * Returns this so it chains with the base builder methods. RequestDispatcher sets it just
     * before subscribing.
     */
    public GeminiRequestBuilder setCallback(TaskCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void initBeforeRequest() {
        super.initBeforeRequest();
    }
}
