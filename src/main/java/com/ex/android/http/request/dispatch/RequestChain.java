/*
 * Subscribes to a built request and delivers its result to the task callback on the Android main
 * thread. The response passes through two map steps: process() first, then handle(task), whose
 * result goes to onSuccess. A null response becomes an IOException and a timeout becomes a
 * TimeoutException. Both reach onError, where the task turns them into a failure code.
 */
package com.ex.android.http.request.dispatch;

import com.ex.android.http.request.GeminiRequestBuilder;
import com.ex.android.http.request.RequestSender;
import com.ex.android.http.response.EmptyResponseProcessor;
import com.ex.android.http.response.ResponseProcessor;
import com.ex.android.http.request2.HttpRequest;
import com.ex.android.http.task.HttpTask;
import com.ex.android.http.task.kind.TaskCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestChain {

	public static void subscribeRequest(GeminiRequestBuilder requestBuilder, RequestSender sender, final HttpTask task, HttpRequest params, final TaskCallback callback) {
		Observable<ResponseProcessor> observable = requestBuilder.enqueue(ResponseProcessor.class);
		// Example: with the default 10000 ms, a response still missing after 10 seconds is
		// replaced by an EmptyResponseProcessor, and the request ends in onError.
		if (sender.getTimeout() > 0) {
			// on timeout an empty response is emitted, which is turned into a TimeoutException below
			observable = observable.timeout(sender.getTimeout(), TimeUnit.MILLISECONDS, Observable.just(new EmptyResponseProcessor()));
		}
		observable.map(new Function<ResponseProcessor, ResponseProcessor>() {
			@Override
			public ResponseProcessor apply(ResponseProcessor onResponse) throws Exception {
				return extractResponse(onResponse);
			}
		}).map(new Function<ResponseProcessor, Object>() {
			@Override
			public Object apply(ResponseProcessor onResponse) throws Exception {
				return handleResponse(task, onResponse);
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {

			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(Object o) {
				// onSuccess receives whatever handle returned and already runs on the main thread.
				if (null != callback) {
					callback.onSuccess(o);
				}
			}

			@Override
			public void onError(Throwable e) {
				// With a null task the callback gets no error at all. Otherwise the failure code
				// goes to onFailure first, which frees the page in TaskQueue, and then to
				// dispatchError.
				if (null != task) {
					int errorCode = task.toFailedCode(e);
					if (null != callback) {
						callback.onFailure(errorCode);
					}
					task.dispatchError(task, errorCode);
				}
			}

			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * Rejects null and the timeout marker here, so only a real response reaches process().
	 */
	private static ResponseProcessor extractResponse(ResponseProcessor response) throws Exception {
		if (null == response) {
			throw new IOException("Failed to get geminiResponse");
		}
		if (response instanceof EmptyResponseProcessor) {
			throw new TimeoutException();
		} else {
			return response.process();
		}
	}

	/**
	 * Checked again because the object returned by process() is not checked before this step.
	 */
	private static Object handleResponse(HttpTask task, ResponseProcessor response) throws Exception {
		if (null == response) {
			throw new IOException("Failed to get geminiResponse");
		}
		return response.handle(task);
	}
}
