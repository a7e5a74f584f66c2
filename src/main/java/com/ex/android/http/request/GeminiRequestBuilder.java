package com.ex.android.http.request;

import com.ex.android.http.response.ResponseProcessor;
import com.ex.android.http.response.StreamResponseProcessor;
import com.ex.android.http.task.kind.TaskCallback;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.ex.sdk.android.network.request.base.GeminiRequest;

import okhttp3.Response;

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

    /**
     * The response is not parsed here: it is handed on as a ResponseProcessor with the callback,
     * and ResponseProcessor.process() picks the processor for the callback's kind.
     */
    @Override
    public <T> T handleDataResponse(Response response, Class<T> classT, String cacheResponseBody) {
        ResponseProcessor processor = new StreamResponseProcessor().setResponse(response).setCallback(callback);
        return classT.cast(processor);
    }

    @Override
    public void initBeforeRequest() {
        super.initBeforeRequest();
    }
}
