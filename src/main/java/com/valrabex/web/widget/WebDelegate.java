/*
 * Binds an ExWebView to an activity. The constructor takes a given view or obtains one from
 * WebViewPool, configures it, and installs the WebViewClient and WebChromeClient built here. Both
 * clients pass page events to an optional WebViewEventListener, set later with setWebListener, and
 * fall back to default WebView behaviour when none is set. A file-upload request creates a
 * FileChooser lazily, which then depends on the host sending activity results to
 * handleActivityResult. The OnLifecycleEvent annotations map host lifecycle events onto onResume,
 * onPause and onDestroy, which pause, resume and destroy the view along with its owner.
 */
package com.valrabex.web.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.ex.sdk.android.utils.system.SystemUtils;
import com.ex.sdk.java.utils.text.StringUtils;
import com.valrabex.web.WebViewConfigurator;
import com.valrabex.web.pool.WebViewPool;
import com.valrabex.web.base.ExWebView;
import com.valrabex.web.base.WebLifecycleListener;
import com.valrabex.web.base.WebViewEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class WebDelegate implements WebLifecycleListener {
    /**
     * Shared by every PatchProxy.proxy call in this class. When the result reports isSupported,
     * the method body is skipped; methods with a return value cast and return result.result
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never null after construction, because it is either supplied by the caller or taken from
     * WebViewPool.
     */
    ExWebView webView;

    /**
     * Created and applied in the constructor. appendUserAgent goes through it, so later user-agent
     * changes land on the same configurator.
     */
    WebViewConfigurator configurator;

    /**
     * Optional, and read on every callback rather than captured when the clients are built. It can
     * be set or replaced after construction and affects the next event; while it is null, the
     * clients use default behaviour.
     */
    WebViewEventListener webListener;
    WebChromeClient chromeClient;
    WebViewClient viewClient;

    /**
     * Created on the first file-upload request and reused after that. It stays null until then,
     * which is why handleActivityResult checks it.
     */
    FileChooser fileChooser;

    public WebDelegate(Activity activity) {
        this(activity, null);
    }

    public WebDelegate(Activity activity, ExWebView webView) {
        if (webView == null) {
            // No view was supplied, so one is taken from the pool; whether it is new or reused is
            // up to WebViewPool.
            this.webView = WebViewPool.getInstance().obtain();
        } else {
            this.webView = webView;
        }

        // The activity is attached before configuration and before the clients are installed, so
        // all later setup sees a view that already has its host.
        this.webView.setActivity(activity);

        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        configurator = new WebViewConfigurator().configure(this.webView);

        // Only the chrome client needs the activity: it captures it for the permission dialogs and
        // for creating the FileChooser.
        chromeClient = createChromeClient(activity);
        viewClient = createViewClient();

        this.webView.setWebChromeClient(chromeClient);
        this.webView.setWebViewClient(viewClient);
    }

    private WebViewClient createViewClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5202, new Class[]{}, WebViewClient.class);
        if (result.isSupported) {
            return (WebViewClient) result.result;
        }
        // Each override either lets the listener take over the event, or runs the default handling
        // and then notifies the listener.
        return new WebViewClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadResource(WebView view, String url) {
                if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 5222, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // When a listener is present, it replaces the default resource handling instead of
                // running alongside it.
                if (webListener != null) {
                    webListener.onLoadResource(view, url);
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, request}, this, changeQuickRedirect, false, 5223, new Class[]{WebView.class, WebResourceRequest.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // The listener's return value decides whether WebView skips loading the URL
                // itself. Without a listener, the base implementation decides.
                if (webListener != null) {
                    return webListener.shouldOverrideUrlLoading(view, request);
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 5224, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Default handling runs first and the listener is told afterwards. In
                // onPageStarted below, the favicon is not passed on to the listener.
                super.onPageFinished(view, url);
                if (webListener != null) {
                    webListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 5225, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPageStarted(view, url, favicon);
                if (webListener != null) {
                    webListener.onPageStarted(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (PatchProxy.proxy(new Object[]{view, request, error}, this, changeQuickRedirect, false, 5226, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The listener is told about load errors only after the default handling, using
                // the same request and error objects.
                super.onReceivedError(view, request, error);
                if (webListener != null) {
                    webListener.onReceivedError(view, request, error);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (PatchProxy.proxy(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 5227, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // SSL errors and, below, HTTP auth requests are never shown to the listener; both
                // go straight to the base WebViewClient handling.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if (PatchProxy.proxy(new Object[]{view, handler, host, realm}, this, changeQuickRedirect, false, 5228, new Class[]{WebView.class, HttpAuthHandler.class, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        };
    }

    private WebChromeClient createChromeClient(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5203, new Class[]{Activity.class}, WebChromeClient.class);
        if (result.isSupported) {
            return (WebChromeClient) result.result;
        }
        // The activity parameter is captured by this anonymous client, so the dialogs and the
        // FileChooser all use the activity the delegate was built with.
        return new WebChromeClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (PatchProxy.proxy(new Object[]{view, newProgress}, this, changeQuickRedirect, false, 5229, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onProgressChanged(view, newProgress);
                if (webListener != null) {
                    webListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{consoleMessage}, this, changeQuickRedirect, false, 5230, new Class[]{ConsoleMessage.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // The listener's boolean decides whether the console message counts as handled;
                // without a listener, the base implementation answers.
                if (webListener != null) {
                    return webListener.onConsoleMessage(consoleMessage);
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 5231, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // Alert, confirm, prompt and beforeunload dialogs all use the WebChromeClient
                // defaults and never reach the listener.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 5232, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, false, 5233, new Class[]{WebView.class, String.class, String.class, String.class, JsPromptResult.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 5234, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 5235, new Class[]{PermissionRequest.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The user is asked only when SystemUtils reports that grant requests can be
                // honoured. Otherwise the base implementation handles the request, which denies
                // it.
                if (SystemUtils.canGrantPermissionRequest()) {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button grants every resource the page asked for at
                            // once, and any other button denies the whole request; partial grants
                            // are never made.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                request.grant(request.getResources());
                            } else {
                                request.deny();
                            }
                        }
                    };
                    // Non-cancelable, so the request is always answered by one of the two buttons
                    // and the page never waits forever on a dismissed dialog.
                    new AlertDialog.Builder(activity)
                            .setMessage(request.getOrigin() + " 请求使用相机或麦克风")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener)
                            .show();
                } else {
                    super.onPermissionRequest(request);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (PatchProxy.proxy(new Object[]{origin, callback}, this, changeQuickRedirect, false, 5236, new Class[]{String.class, GeolocationPermissions.Callback.class}, Void.TYPE).isSupported) {
                    return;
                }
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The third argument, false, tells WebView not to retain the answer, so
                        // the same origin is asked again on its next location request.
                        callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                    }
                };
                new AlertDialog.Builder(activity)
                        .setMessage(origin + " 请求获取你的位置")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .show();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 5237, new Class[]{WebView.class, ValueCallback.class, FileChooserParams.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                try {
                    // One chooser per delegate: each new request replaces the chooser's pending
                    // callback with this filePathCallback before the dialog is shown.
                    if (fileChooser == null) {
                        fileChooser = new FileChooser(activity);
                    }
                    fileChooser.setUploadCallback(filePathCallback);
                    fileChooser.showChooser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true tells WebView that this client owns filePathCallback, which
                // FileChooser later answers with the chosen file or with null.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (PatchProxy.proxy(new Object[]{view, title}, this, changeQuickRedirect, false, 5238, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Titles are forwarded only to the listener; nothing else is done with them.
                if (webListener != null) {
                    webListener.onReceivedTitle(view, title);
                }
            }
        };
    }

    public void setWebListener(WebViewEventListener listener) {
        this.webListener = listener;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5204, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (webView != null) {
            // pauseTimers and resumeTimers act on all WebViews in the process, not only this one.
            // Resuming here therefore restarts JavaScript timers in every WebView, and onPause
            // stops them the same way.
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5205, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (webView != null) {
            webView.pauseTimers();
            webView.onPause();
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5206, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (webView != null) {
            // The view is destroyed directly instead of being returned to WebViewPool, so it must
            // not be used again after ON_DESTROY.
            webView.destroy();
        }
    }

    /************************************** Accessor *****************************************/

    public ExWebView getWebView() {
        return webView;
    }

    public void appendUserAgent(String ua) {
        if (PatchProxy.proxy(new Object[]{ua}, this, changeQuickRedirect, false, 5211, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Relies on the configurator created in the constructor; how the string is combined with
        // the existing user agent is decided by WebViewConfigurator.
        configurator.appendUserAgent(ua);
    }

    /**
     * 加载url
     */
    public void loadUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 5212, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // URLs that StringUtils.isEmpty rejects are ignored, which leaves the current page in
        // place.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    /**
     * The host activity must forward onActivityResult here for uploads to finish. Before the first
     * file-chooser request there is no chooser to route to, and the result is dropped.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 5220, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (fileChooser != null) {
            fileChooser.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
