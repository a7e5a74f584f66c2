/*
 * Base for classes that register JavaScript bridge handlers on an ExWebView. Subclasses implement
 * registerWebViewJsBridge and reach the host activity, web view, pingback page and a main-thread
 * Handler through the getters here. The activity is held only weakly, so every getter that reaches
 * it may yield null once the activity has been collected.
 */
package com.valrabex.web.jsbridge.base;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.ex.sdk.java.utils.text.StringUtils;
import com.valrabex.web.base.ExWebView;

import java.lang.ref.WeakReference;

/**
 * WebView注册JS时的基类
 *
 */

public abstract class BaseWebViewJsBridge implements IKeepSource {

    protected final String TAG = BaseWebViewJsBridge.class.getSimpleName();

    /**
     * Bound to the main looper, so posted runnables run on the UI thread that owns the web view.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private WeakReference<FragmentActivity> mActivity;
    private ExWebView mExWebView;
    private PingbackPage mPage;

    public BaseWebViewJsBridge(FragmentActivity activity, ExWebView webView, PingbackPage page) {
        mActivity = new WeakReference<>(activity);
        mExWebView = webView;

        mPage = page;
    }

    public abstract void registerWebViewJsBridge();

    public Handler getMainHandler() {
        return mHandler;
    }

    public FragmentActivity getActivity() {
        return mActivity != null ? mActivity.get() : null;
    }

    public ExWebView getWebView() {
        return mExWebView;
    }

    /**
     * url starts empty, so getUrl is always tried first and getOriginalUrl only when that result
     * is empty; with no web view the result stays "".
     */
    public String getLoadUrl() {
        String url = "";

        if (StringUtils.isEmpty(url)) {
            if (mExWebView != null) {
                url = mExWebView.getUrl();
            }
        }

        if (StringUtils.isEmpty(url)) {
            if (mExWebView != null) {
                url = mExWebView.getOriginalUrl();
            }
        }

        return url;
    }

    public PingbackPage getPage() {
        return mPage;
    }

    public boolean isActivityFinish() {
        return getActivity() == null || getActivity().isFinishing();
    }
}
