package com.valrabex.web.base;

import android.webkit.ConsoleMessage;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

//
// webView事件监听
//
public interface WebViewEventListener {

    // 页面开始加载
    void onPageStarted(WebView view, String url);

    // 页面加载完成
    void onPageFinished(WebView view, String url);

    // 页面加载进度
    void onProgressChanged(WebView view, int newProgress);

    // Web资源加载
    void onLoadResource(WebView view, String url);

    // web加载错误
    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    // web标题
    void onReceivedTitle(WebView view, String title);

    // 点击网页上的链接
    boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request);

    // web控制台输出
    boolean onConsoleMessage(ConsoleMessage consoleMessage);

}
