/*
 * Runs one HTTP request described by an HttpRequest and delivers the outcome to a TaskCallback.
 * Normally it runs as an AsyncHttpTask: onPreExecute arms a timeout and calls onStart,
 * doInBackground builds and executes the request, and onPostExecute reports success or a failure
 * code. In offline mode start hands the request to a RequestSender instead. The callback's type
 * decides how the response is read: as a string, a stream, bytes, a buffered result, or discarded.
 * Static state is shared by every task: the client, the file cache directory, the network checker,
 * the listener list and a main-looper Handler that fires timeouts.
 */
package com.ex.android.http.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ex.android.http.exception.NetworkDisableException;
import com.ex.android.http.exception.RequestSetParamsException;
import com.ex.android.http.exception.RequestStatusException;
import com.ex.android.http.exception.ResponseParseException;
import com.ex.android.http.json.CommonUtils;
import com.ex.android.http.json.DebugConfig;
import com.ex.android.http.json.HttpRequestHelper;
import com.ex.android.http.request.RequestSender;
import com.ex.android.http.request2.HttpRequest;
import com.ex.android.http.task.kind.ByteParser;
import com.ex.android.http.task.kind.ResponseHandler;
import com.ex.android.http.task.kind.ResultFilter;
import com.ex.android.http.task.kind.SimpleCallback;
import com.ex.android.http.task.kind.TaskCallback;
import com.ex.sdk.android.network.core.GeminiNetworkClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * The result type is Object: doInBackground returns the parsed value, or null on failure, and
 * onPostExecute passes it on.
 */
public class HttpTask extends AsyncHttpTask<Void, Void, Object> {

    private HttpRequest params;
    private TaskCallback callback;
    /**
     * Built in setParams as a POST or GET; prepareRequest later fills it and casts it by
     * params.getKind().
     */
    private HttpUriRequest request;

    /**
     * Used both as the Handler timeout and as the dispatcher timeout; zero or less means no
     * timeout message is scheduled.
     */
    private int delayMillis;
    // -1 means the request finished without a failure code
    private int resultCode = -1;
    /**
     * When true, string and buffer handlers read the disk cache instead of the network, and the
     * network availability check is skipped.
     */
    private boolean cached;
    private int page;

    /**
     * Receives the static httpClient at construction, so that client must be set before any task
     * is created.
     */
    private final RequestSender dispatcher;
    private static File cacheDir;
    private static NetworkChecker networkChecker;
    private static GeminiNetworkClient httpClient;

    private static HttpTaskClient requestExecutor;
    private static AtomicBoolean offlineMode = new AtomicBoolean(false);
    /**
     * When null, the dispatch methods return at once and nothing is notified.
     */
    private static List<TaskListener> listeners;

    // Fires a delayed message per task (what = task hash) to abort tasks that run too long
    private static Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        // Ignores messages without a task; otherwise aborts that task as timed out.
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            if (obj == null || !(obj instanceof HttpTask)) return;
            HttpTask task = (HttpTask) obj;
            task.handleTimeout();
        }
    };

    public HttpTask(){
        this.dispatcher = new RequestSender(HttpTask.this, httpClient);
    }

    public HttpTask(HttpRequest params){
        this();
        setParams(params);
    }

    public void setDelayMillis(int delayMillis){
        this.delayMillis = delayMillis;
        this.dispatcher.setTimeout(delayMillis);
    }

    /**
     * A split URL gives a POST and a direct URL a GET; if neither flag is set, request keeps its
     * earlier value, which is null for a new task.
     */
    public void setParams(HttpRequest params){
        this.params = params;
        if (this.params == null) {
            request = null;
        } else {
            if (this.params.isSplitUrl()) {
                request = new HttpPost();
            } else if (this.params.isDirectUrl()) {
                request = new HttpGet();
            }
        }
        this.dispatcher.setParams(this.params);
    }

    public void setCached(boolean cached){
        this.cached = cached;
    }

    /**
     * ResultFilter and SimpleCallback are routed to different dispatcher setters, and
     * executeRequest later uses the callback's runtime type to choose a parser.
     */
    public <T> void setCallback(ResultFilter<T> callback){
        this.callback = callback;
        dispatcher.setCallback(callback);
    }

    public <T> void setCallback(SimpleCallback<T> callback){
        this.callback = callback;
        dispatcher.setSimpleCallback(callback);
    }

    public static void setOfflineMode(boolean offline){
        offlineMode.set(offline);
    }

    public final int getPage(){
        return page;
    }

    public final boolean isRunning(){
        return getStatus() == Status.RUNNING;
    }

    public final HttpTask startPage(int page){
        this.page = page;
        return start();
    }

    /**
     * Returns this so calls can be chained. In offline mode a RequestSetParamsException from send
     * is reported to listeners as -13 and any other exception as -1.
     */
    public final HttpTask start(){
        // In offline mode the request is handed to the dispatcher instead of running as an async task
        if(offlineMode.get()){
            try {
                if(callback != null)callback.onStart();
                dispatcher.send(cached);
            } catch (Exception e) {
                if(e instanceof RequestSetParamsException){
                    dispatchError(this, -13);
                }else{
                    dispatchError(this, -1);
                }
            }
        }else{
            if(cached){
                super.executeCached();
            }else{
                super.execute();
            }
        }
        return this;
    }

    /**
     * Cancels and, unlike a timeout, also calls onFinish.
     */
    public final void abort(){
        cancelTask(true);
    }

    /**
     * In async mode a second call returns early, so onFinish is not repeated. handleTimeout passes
     * false so it can report onFailure instead of onFinish.
     */
    private void cancelTask(boolean callBack){
        if(offlineMode.get()){
            dispatcher.cancel(callBack);
        }else{
            if(isCancelled()){
                return;
            }
            cancel(true);
            abortRequest();
            cancelTimeout();
        }
        if(callBack && callback != null)callback.onFinish();
    }

    private void abortRequest(){
        HttpRequestHelper.abortRequest(request);
    }

    /**
     * The timeout is armed before onStart, so the callback's start work counts towards
     * delayMillis.
     */
    @Override
    public final void onPreExecute(){
        scheduleTimeout();
        if(callback!=null)callback.onStart();
    }

    /**
     * Any Throwable aborts the request, is turned into resultCode, and makes the result null;
     * onPostExecute then sees a code other than -1 and reports failure.
     */
    public final Object doInBackground(Void... params) {
        try {
            prepareRequest();
            return executeRequest();
        } catch (Throwable e) {
            abortRequest();
            toFailedCode(e);
            if(DebugConfig.isDebugEnabled())Log.e(tag(), "http task doInBackground error = "+e.getMessage()+", uri = " + buildUrl());
            return null;
        }
    }

    /**
     * resultCode stays -1 only when doInBackground finished without a throwable. A
     * RequestStatusException with status 404 sets resultCode to 404, giving onFailure(404) and
     * onError with 404.
     */
    @Override
    public final void onPostExecute(Object result) {
        cancelTimeout();
        if(resultCode == -1){
            if(callback!=null)callback.onSuccess(result);
        }else{
            if(callback!=null)callback.onFailure(resultCode);
            dispatchError(HttpTask.this, resultCode);
        }
    }

    /**
     * Left empty: cancellation is reported by cancelTask and handleTimeout instead.
     */
    @Override
    public final void onCancelled(){

    }

    /**
     * Reports -5 through the callback only; listeners' onError is not called on this path.
     */
    private void handleTimeout(){
        cancelTask(false);
        resultCode = -5;
        if(callback!=null)callback.onFailure(resultCode);
    }

    /**
     * what is set to hashCode so cancelTimeout can remove this task's message. With delayMillis
     * 15000, handleTimeout runs 15 s later unless onPostExecute or a cancel removes the message
     * first.
     */
    private void scheduleTimeout(){
        if(timeoutHandler == null || delayMillis <= 0)return;
        Message m = timeoutHandler.obtainMessage();
        m.obj = this ;
        m.what = hashCode();
        timeoutHandler.sendMessageDelayed(m, delayMillis);
    }

    private void cancelTimeout(){
        if(timeoutHandler == null || delayMillis <= 0)return;
        timeoutHandler.removeMessages(hashCode());
    }

    /**
     * Listeners see the params before the request is filled. Any failure here, including a cast
     * that does not match the kind, is rethrown as RequestSetParamsException and maps to -4. Kinds
     * other than 1 or 2 leave request unfilled.
     */
    private void prepareRequest() throws RequestSetParamsException{
        if(params == null)throw new RequestSetParamsException("HttpTaskParams is null");
        try{
            dispatchPrepare(params);
            switch (params.getKind()){
                case 1: //get
                    HttpRequestHelper.prepareGet((HttpGet) request, params);
                    break;
                case 2: //post
                    HttpRequestHelper.preparePost((HttpPost) request, params);
                    break;
            }
            if(DebugConfig.isDebugEnabled())Log.d(tag(), "is cache = " + cached + ", url=" + buildUrl());
        } catch (Exception e) {
            throw new RequestSetParamsException(e.toString());
        }
    }

    /**
     * The instanceof checks run in order, so a callback implementing several interfaces takes the
     * first match. With no matching callback, including null, the request runs and its body is
     * consumed and dropped.
     */
    private Object executeRequest() throws IOException, RequestStatusException, ResponseParseException, NetworkDisableException {
        if(!cached && networkChecker != null && !networkChecker.isNetworkAvailable()){
            throw new NetworkDisableException();
        }
        if (callback instanceof ResultFilter) {
            return parseStringResponse();
        } else if (callback instanceof SimpleCallback) {
            return parseStreamResponse();
        } else if (callback instanceof ByteParser) {
            return parseBytesResponse();
        } else if (callback instanceof ResponseHandler) {
            return parseBufferResponse();
        } else {
            HttpResponse resp = requestExecutor.executeRequest(request);
            resp.getEntity().consumeContent();
            return null;
        }
    }

    /**
     * The cache key is the request tag, or the built URL if the tag is empty, for both load and
     * save. A non-empty getCacheKey value is used as the content itself, with no fetch. Content is
     * saved only for a non-cached run whose result accept() approves.
     */
    private Object parseStringResponse() throws ResponseParseException, IOException, RequestStatusException {
        String content;
        if (cached) {
            String url = CommonUtils.isEmptyText(params.getRequestTag()) ? buildUrl(): params.getRequestTag();
            content = loadFromCache(url);
        } else {
            if (CommonUtils.isEmptyText(params.getCacheKey())) {
                content = requestExecutor.fetchString(request);
            } else {
                content = params.getCacheKey();
            }
            dispatchResponse(HttpTask.this, content);
        }
        Object result;
        try {
            result = ((ResultFilter) callback).parse(HttpTask.this, content);
        } catch (Exception e) {
            throw new ResponseParseException(e.getMessage());
        }
        if (cached) return result;
        if (((ResultFilter) callback).accept(result)) {
            String cacheKey = CommonUtils.isEmptyText(params.getRequestTag()) ? buildUrl() : params.getRequestTag();
            saveToCache(cacheKey, content);
        }
        return result;
    }

    /**
     * Follows the same cache rules as parseStringResponse, but fetches an HttpResult, which goes
     * to onResult before its content is parsed.
     */
    private Object parseBufferResponse() throws ResponseParseException, IOException, RequestStatusException{
        String content;
        if (cached) {
            String url = CommonUtils.isEmptyText(params.getRequestTag()) ? buildUrl(): params.getRequestTag();
            content = loadFromCache(url);
        } else {
            if (CommonUtils.isEmptyText(params.getCacheKey())) {
                HttpTaskClient.HttpResult httpResult = requestExecutor.fetchResult(request, callback);
                ((ResponseHandler) callback).onResult(httpResult);
                content = httpResult.getContent();
            } else {
                content = params.getCacheKey();
            }
            dispatchResponse(HttpTask.this, content);
        }
        Object result;
        try {
            result = ((ResponseHandler) callback).parse(HttpTask.this, content);
        } catch (Exception e) {
            throw new ResponseParseException(e.getMessage());
        }
        if(cached) return result;
        if(((ResponseHandler)callback).accept(result)){
            String url = CommonUtils.isEmptyText(params.getRequestTag()) ? buildUrl(): params.getRequestTag();
            saveToCache(url, content);
        }
        return result;
    }

    /**
     * Parsing happens inside fetchStream while the stream is open; a parse exception with a
     * non-empty message becomes a ResponseParseException, which maps to -8.
     */
    private Object parseStreamResponse() throws IOException, RequestStatusException, ResponseParseException{
        StreamResultHandler streamHandler = new StreamResultHandler((SimpleCallback<?>) callback);
        requestExecutor.fetchStream(request, streamHandler);
        if(!TextUtils.isEmpty(streamHandler.getErrorMessage())){
            throw new ResponseParseException(streamHandler.getErrorMessage());
        }else{
            return streamHandler.getResult();
        }
    }

    /**
     * The bytes are not cached, and the cached flag is not consulted here.
     */
    private Object parseBytesResponse() throws IOException, RequestStatusException, ResponseParseException{
        byte[] content = requestExecutor.fetchBytes(request);
        try {
            return ((ByteParser)callback).parse(HttpTask.this, content);
        } catch (Exception e) {
            throw new ResponseParseException(e.getMessage());
        }
    }

    /**
     * The file name is the key's String.hashCode in decimal: key "abc" gives file "96354". A
     * missing cacheDir or any read error yields "", never null.
     */
    private String loadFromCache(String key){
        String result = null;
        try {
            if(cacheDir==null){
                result = "";
            }else{
                if(!cacheDir.exists())cacheDir.mkdirs();
                result = (String) CommonUtils.readObjectFromDir(cacheDir, String.valueOf(key.hashCode()));
            }
        } catch (Exception e) {
            if(DebugConfig.isDebugEnabled())e.printStackTrace();
        }
        return CommonUtils.nullToEmpty(result);
    }

    /**
     * Does nothing without a cacheDir; write errors are swallowed, so a failed save never fails
     * the task.
     */
    private void saveToCache(String key, String value){
        try {
            if(cacheDir!=null){
                if(!cacheDir.exists())cacheDir.mkdirs();
                CommonUtils.writeObjectToDir(value, cacheDir, String.valueOf(key.hashCode()));
            }
        } catch (Exception e) {
            if(DebugConfig.isDebugEnabled())e.printStackTrace();
        }
    }

    /**
     * The first matching branch wins, so order matters: UnknownHostException and SocketException
     * are IOExceptions and must be checked before the -10 branch, and the socket timeout goes to
     * -5 first. A SocketException whose message contains ECONNRESET gives -11, any other gives -9.
     * A RequestStatusException gives its positive HTTP status instead of a negative code.
     */
    public int toFailedCode(Throwable ex){
        if(ex instanceof NetworkDisableException){
            resultCode = -2;
        }else if(ex instanceof UnknownHostException){
            resultCode = -3;
        }else if(ex instanceof RequestSetParamsException){
            resultCode = -4;
        }else if(ex instanceof IllegalStateException){
            resultCode = -7;
        }else if(ex instanceof TimeoutException || ex instanceof ConnectTimeoutException || ex instanceof SocketTimeoutException){
            resultCode = -5;
        }else if(ex instanceof RequestStatusException){
            resultCode = ((RequestStatusException)ex).getHttpStatusCode();
        }else if(ex instanceof ResponseParseException){
            resultCode = -8;
        }else if(ex instanceof SocketException) {
            if (CommonUtils.nullToEmpty(ex.getMessage()).contains("ECONNRESET")){
                resultCode = -11;
            }else{
                resultCode = -9;
            }
        }else if(ex instanceof IOException){
            resultCode = -10;
        }else{
            resultCode = -6;
        }
        if(DebugConfig.isDebugEnabled()){
            Log.d(tag(), "exception2FailedCode url = " + (params==null?"none":params.buildUrl()));
            ex.printStackTrace();
        }
        return resultCode;
    }

    private String buildUrl(){
        // Gives the literal "null" when no params are set, which log lines and cache keys then
        // use.
        return params==null?"null":HttpRequestHelper.buildUrl(params.buildUrl(), params.getQueryParams());
    }

    /**
     * Collects the stream parser's result or error message so the outer task can read them after
     * fetchStream returns.
     */
    private class StreamResultHandler implements HttpTaskClient.StreamCallback {
        SimpleCallback<?> parser;
        Object result;
        String errorMessage;

        public StreamResultHandler(SimpleCallback<?> parser) {
            this.parser = parser;
        }

        @Override
        public void onStream(InputStream inputStream) {
            try {
                result = parser.parse(HttpTask.this, inputStream);
            } catch (Exception e) {
                errorMessage = e.getMessage();
            }
            // Drops the parser reference once the stream has been handled.
            parser = null;
        }

        public Object getResult() {
            return result;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    /**
     * Listeners are called in list order on the calling thread; the list is static, so every task
     * notifies the same listeners.
     */
    public void dispatchPrepare(HttpRequest cfg) {
        if(listeners == null)return;
        for(TaskListener l : listeners){
            l.onPrepare(cfg);
        }
    }

    public void dispatchError(HttpTask task, int failCode) {
        if(listeners == null)return;
        for(TaskListener l : listeners){
            l.onError(task, failCode);
        }
    }

    public void dispatchResponse(HttpTask task, String data) {
        if(listeners == null)return;
        for(TaskListener l : listeners){
            l.onResponse(task, data);
        }
    }

    public static String tag(){
        return HttpTask.class.getSimpleName();
    }


    /**
     * onPrepare runs before the request is filled, onResponse gets raw content only on non-cached
     * string and buffer paths, and onError gets failure codes from onPostExecute and offline
     * start.
     */
    public interface TaskListener {
        void onPrepare(HttpRequest cfg);

        void onError(HttpTask task, int failCode);

        void onResponse(HttpTask task, String data);
    }

    /**
     * Consulted only for non-cached requests; a false answer fails the task with -2.
     */
    public interface NetworkChecker {
        boolean isNetworkAvailable();
    }

}
