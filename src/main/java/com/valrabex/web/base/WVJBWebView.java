/*
 * Every constructor registers a fresh BridgeInterface under BRIDGE_NAME, so each way of building
 * the view exposes the bridge. call runs on the WebView's JavaBridge thread, not the main thread.
 * It looks up the handler by name and moves the work to the main thread. The handler answers
 * through a ResponseCallback that leads to respond, which turns the result into text and evaluates
 * the callback script, again on the main thread.
 */
package com.valrabex.web.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base WebView of the web container, also placed in layouts. It carries the bridge between the
 * page and native handlers: the page calls {@code window.WVJBInterface.call(name, data, callbackId)}
 * (data as a JSON text), the handler registered under that name runs on the main thread, and its
 * answer is handed back to the page as {@code window.WVJBCallback(callbackId, result)}.
 */
public class WVJBWebView extends WebView {

    public static final String BRIDGE_NAME = "WVJBInterface";

    /**
     * Concurrent because call reads the map on the bridge thread while registerHandler may write
     * from another thread; registering a name again replaces the earlier handler.
     */
    private final Map<String, JsHandler> handlers = new ConcurrentHashMap<>();
    private Activity activity;

    public WVJBWebView(Context context) {
        super(context);
        addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
    }

    public WVJBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
    }

    /**
     * The page's host; handlers run on its UI thread while it is set.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void registerHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * Both paths end on the main thread; runOnUiThread runs the task at once when called from that
     * thread, while post always queues it.
     */
    private void runOnMain(Runnable task) {
        if (activity != null) {
            activity.runOnUiThread(task);
        } else {
            post(task);
        }
    }

    /**
     * The object the page reaches under {@link #BRIDGE_NAME}.
     */
    public class BridgeInterface {

        @JavascriptInterface
        public void call(String name, String data, String callbackId) {
            // A null or unregistered name is dropped without any answer, so the page's callback
            // never fires.
            JsHandler handler = name == null ? null : handlers.get(name);
            if (handler == null) {
                return;
            }
            // Null data reaches the handler as an empty string; the handler's answer goes to the
            // callback id the page sent.
            runOnMain(() -> handler.handle(data == null ? "" : data, result -> respond(callbackId, result)));
        }
    }

    private void respond(String callbackId, Object result) {
        // Without a callback id there is nowhere to send the result, so it is dropped.
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        // A String is sent as it is, and anything else as its JSON text; for example, a map
        // holding ok=true becomes {"ok":true}.
        String value = result instanceof String ? (String) result : JSON.toJSONString(result);
        // Both values go through JSON.toJSONString, so they reach the page as quoted JS string
        // literals with their quotes escaped; the && guard turns the call into a no-op when the
        // page defines no WVJBCallback.
        String script = "window.WVJBCallback && window.WVJBCallback(" + JSON.toJSONString(callbackId)
                + "," + JSON.toJSONString(value) + ")";
        // evaluateJavascript must be called on the main thread, so the script goes through
        // runOnMain even when the handler answered there.
        runOnMain(() -> evaluateJavascript(script, null));
    }

    /**
     * Generic over the data and result types, but call always passes a String as the data.
     */
    public interface JsHandler<T, R> {
        void handle(T data, ResponseCallback<R> callback);
    }

    public interface ResponseCallback<T> {
        void onResult(T data);
    }
}
