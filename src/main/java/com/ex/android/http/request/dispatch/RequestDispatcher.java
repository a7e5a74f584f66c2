/*
 * Attaches the callback to the builder and starts the request chain. The callback is set before
 * subscribing so that the ResponseProcessor built from the response carries it. A null builder
 * throws NullPointerException before anything is sent.
 */
package com.ex.android.http.request.dispatch;

import com.ex.android.http.request.GeminiRequestBuilder;
import com.ex.android.http.request.RequestSender;
import com.ex.android.http.request2.HttpRequest;
import com.ex.android.http.task.HttpTask;
import com.ex.android.http.task.kind.TaskCallback;

public class RequestDispatcher {

	public static void dispatch(GeminiRequestBuilder builder, RequestSender sender, HttpTask task, HttpRequest request, TaskCallback callback) {
		if (builder == null) {
			throw new NullPointerException("httpTaskGeminiRequest is null");
		}
		builder.setCallback(callback);
		RequestChain.subscribeRequest(builder, sender, task, request, callback);
	}
}
