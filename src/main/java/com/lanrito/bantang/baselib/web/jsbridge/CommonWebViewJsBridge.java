/*
 * Registers a fixed set of named native handlers on the page's WVJBWebView so page script can call
 * into the app. The handlers can check which apps are installed, open the market page, route a URL
 * to a native screen, open or query notification settings and save an image. They can also pass
 * loading-end and alert-remind signals to an optional WebViewCallback. registerWebViewJsBridge is
 * the single entry that wires every handler. Each handler's handle method defers its real work to
 * the main thread through getMainHandler or postRunInMainThread, and replies through the
 * ResponseCallback as a JSON string or an int.
 */
package com.lanrito.bantang.baselib.web.jsbridge;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.utils.notification.NotificationSettingsUtil;
import com.ex.sdk.android.utils.permission.AppPermissionUtils;
import com.ex.sdk.android.utils.device.AppInstallChecker;
import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.ex.sdk.java.utils.log.Logger;
import com.valrabex.web.base.ExWebView;
import com.valrabex.web.base.WVJBWebView;
import com.valrabex.web.jsbridge.base.BaseWebViewJsBridge;
import com.valrabex.web.utils.ImageSaver;
import com.valrabex.web.utils.WebViewCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.baselib.app.BanTangAppInitialize;
import com.lanrito.bantang.baselib.util.MarketJumpManager;
import com.lanrito.bantang.baselib.router.RouterManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handlers are inner classes, so they read the outer bridge's activity, web view, page and
 * mListener at the moment they run, not when they are registered.
 */
public class CommonWebViewJsBridge extends BaseWebViewJsBridge implements IKeepSource {

    /**
     * Static hook read by every PatchProxy.proxy call in this class. Whenever that call reports
     * isSupported, the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Optional receiver for the loading-end and alert-remind signals. It stays null until
     * setListener is called, and both handlers check for null, so those signals are dropped
     * silently when no listener is set.
     */
    private WebViewCallback mListener;

    public CommonWebViewJsBridge(FragmentActivity activity, ExWebView webView, PingbackPage page) {
        super(activity, webView, page);
    }

    @Override
    public void registerWebViewJsBridge() {
        // Returns before registering anything if the web view or activity is absent, because every
        // register method below calls getWebView().registerHandler without a null check of its
        // own.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6999, new Class[0], Void.TYPE).isSupported || getWebView() == null || getActivity() == null) {
            return;
        }

        // A single catch wraps all twelve register calls, so an exception in one skips every call
        // after it. The exception is printed and not rethrown, leaving the page with only the
        // handlers registered so far.
        try {
            registerCheckHasAppJsBridge();
            registerCheckAppsInstallJsBridge();
            registerGetPasteboardTextJsBridge();
            registerCopyToPasteboardJsBridge();
            registerGotoAppReviewJsBridge();
            registerNativeOpenUrlJsBridge();
            registerWebviewLoadingEndJsBridge();
            registerNativeBackJsBridge();
            registerOpenSystemNotificationJsBridge();
            registerPerformAppCheckSysNotifyEnableJsBridge();
            registerExecuteAlertRemindJsBridge();
            registerSaveImgToDcim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * May be called before or after registration, because handlers look up mListener only when
     * they execute.
     */
    public void setListener(WebViewCallback listener) {
        this.mListener = listener;
    }


    /**
     * Builds a fresh bridge on every call and caches nothing. Callers must keep the returned
     * object so that setListener reaches the same instance whose handlers are registered.
     */
    public static CommonWebViewJsBridge getInstance(FragmentActivity context, ExWebView webView, PingbackPage page) {

        // When the redirect takes over this static call, its result is cast to the bridge type and
        // returned instead of a new instance.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, webView, page}, null, changeQuickRedirect, true, 7000, new Class[]{FragmentActivity.class, ExWebView.class, PingbackPage.class}, CommonWebViewJsBridge.class);
        if (proxyResult.isSupported) {
            return (CommonWebViewJsBridge) proxyResult.result;
        }

        return new CommonWebViewJsBridge(context, webView, page);
    }


    /**
     * 保存图片到DCIM
     */
    private void registerSaveImgToDcim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The web view stores this handler under the name saveImageToLocal. Every register method
        // below follows the same pattern, each with its own handler name.
        getWebView().registerHandler("saveImageToLocal", new SaveImageHandler());
    }

    /**
     * Expects data whose text is a JSON object with a url field. It replies {"code":1} when the
     * save succeeds and {"code":0} when the save fails or the input cannot be parsed.
     */
    public class SaveImageHandler implements WVJBWebView.JsHandler<Object, String> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Object data, WVJBWebView.ResponseCallback<String> callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7053, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            // Uses postRunInMainThread rather than a plain post, so the save is skipped, and no
            // reply is sent, when the activity is finishing by the time the task runs.
            postRunInMainThread(() -> openUrlWithCallback(data, callback));
        }

        private void openUrlWithCallback(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7054, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                // Null data, text that is not a JSON object, or an exception thrown synchronously
                // by ImageSaver all land in the catch. For example, data "abc" makes parseObject
                // throw and the page receives {"code":0}. A missing url key passes null on to
                // ImageSaver.
                JSONObject params = JSON.parseObject(data.toString());
                // The current page address from getLoadUrl is passed alongside the image url. The
                // outcome arrives through the lambda, possibly later, and respondWithResult turns
                // it into the reply.
                ImageSaver.saveImage(getActivity(), getLoadUrl(), params.getString("url"), success -> respondWithResult(callback, success));
            } catch (Exception e) {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                callback.onResult(result.toString());
            }
        }

        /**
         * Uses the same code field as the error path: true gives {"code":1} and false gives
         * {"code":0}. The boolean is boxed as a Byte of 1 or 0 only for the PatchProxy argument
         * array.
         */
        private static void respondWithResult(WVJBWebView.ResponseCallback callback, boolean success) {
            if (PatchProxy.proxy(new Object[]{callback, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7055, new Class[]{WVJBWebView.ResponseCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            JSONObject result = new JSONObject();
            if (success) {
                result.put("code", 1);
            } else {
                result.put("code", 0);
            }
            callback.onResult(result.toString());
        }
    }

    private void registerNewUserSignMetaJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWebView().registerHandler("getNewUserSignMeta", new GetNewUserSignMetaHandler());
    }

    public class GetNewUserSignMetaHandler implements WVJBWebView.JsHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Object data, WVJBWebView.ResponseCallback callback) {
        }
    }

    private void registerCheckHasAppJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWebView().registerHandler("checkHasApp", new CheckHasAppHandler());
    }

    public class CheckHasAppHandler implements WVJBWebView.JsHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7036, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            getMainHandler().post(() -> handleCheckHasApp(data, callback));
        }

        private static void handleCheckHasApp(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, 7037, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            data.toString();
        }
    }

    private void registerCheckAppsInstallJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWebView().registerHandler("checkAppsInstall", new CheckAppsInstallHandler());
    }

    /**
     * Takes a JSON array of strings and answers with a JSON array of booleans in the same order,
     * one per entry. For example, ["a","b"] where only "a" is installed gives [true,false].
     * Duplicate entries are checked and reported separately, and an empty array gives [].
     */
    public class CheckAppsInstallHandler implements WVJBWebView.JsHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7038, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            // Work is posted to the main handler rather than run inline. Unlike
            // postRunInMainThread, this post does not check whether the activity is finishing.
            getMainHandler().post(() -> checkAppsInstalled(data, callback));
        }

        private void checkAppsInstalled(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7039, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            // This call sits outside the try, so null data throws here before any reply is sent.
            String dataText = data.toString();
            List results = new ArrayList();
            try {
                // parseArray converts each element to a String. Text that is not a JSON array
                // throws and ends in the catch.
                Iterator iterator = JSON.parseArray(dataText, String.class).iterator();
                while (iterator.hasNext()) {
                    results.add(Boolean.valueOf(AppInstallChecker.isInstalled(getActivity(), (String) iterator.next())));
                }
                if (callback != null) {
                    callback.onResult(JSON.toJSONString(results));
                }
            } catch (Exception e) {
                // On any failure the original text is echoed back unchanged, so the page receives
                // its own input instead of a boolean array. For example, sending "x" returns "x".
                if (callback != null) {
                    callback.onResult(dataText);
                }
            }
        }
    }


    private void registerGetPasteboardTextJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWebView().registerHandler("getPasteboardText", new GetPasteboardTextHandler());
    }

    public class GetPasteboardTextHandler implements WVJBWebView.JsHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7043, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            getMainHandler().post(() -> getPasteboardTextAction());
        }

        private static void getPasteboardTextAction() {
        }
    }

    private void registerCopyToPasteboardJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWebView().registerHandler("copyToPasteboard", new CopyToPasteboardHandler());
    }

    public class CopyToPasteboardHandler implements WVJBWebView.JsHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7040, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            getMainHandler().post(() -> copyToPasteboardAction(data));
        }

        private static void copyToPasteboardAction(Object data) {
        }
    }

    private void registerGotoAppReviewJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7007, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWebView().registerHandler("gotoAppReview", new GotoAppReviewHandler());
    }

    public class GotoAppReviewHandler implements WVJBWebView.JsHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7044, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            // Both data and callback are ignored, so the page never gets a reply to gotoAppReview.
            getMainHandler().post(() -> gotoAppReviewAction());
        }

        private void gotoAppReviewAction() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7045, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            MarketJumpManager.getInstance().openMarket(getActivity());
        }
    }

    private void registerNativeOpenUrlJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWebView().registerHandler("nativeOpenUrl", new NativeOpenUrlHandler());
    }

    public class NativeOpenUrlHandler implements WVJBWebView.JsHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7047, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            getMainHandler().post(() -> openNativeUrl(data));
        }

        private void openNativeUrl(Object data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7048, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Routing is skipped once the activity is finishing. A finishing activity also means
            // the callback is never answered, because this handler sends no reply in any case.
            if (!getActivity().isFinishing()) {
                // The whole data text is used as the route URL, with no JSON parsing. The current
                // PingbackPage is attached under the key "page" so the opened screen receives it.
                String url = data.toString();
                RouterManager.Companion
                        .newInstance(getActivity())
                        .buildUrl(url)
                        .putParcelable("page", getPage())
                        .startActivity();
            }
        }
    }

    private void registerWebviewLoadingEndJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7009, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug("SqkbUserLoginManager", "CpOperWebBaseFra registerWebviewLoadingEndJsBridge !!!");
        }
        getWebView().registerHandler("webviewLoadingEnd", new WebviewLoadingEndHandler());
    }

    public class WebviewLoadingEndHandler implements WVJBWebView.JsHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7056, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            getMainHandler().post(() -> notifyLoadingEnd());
        }

        private void notifyLoadingEnd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7057, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (Logger.isDebugEnabled()) {
                Logger.debug("SqkbUserLoginManager", "CpOperWebBaseFra WebviewLoadingEndJsBridgeCallback !!!");
            }
            // reset on the listener is the only effect. Without a listener the signal is logged
            // when debug logging is on and otherwise has no effect.
            if (mListener != null) {
                mListener.reset();
            }
        }
    }

    private void registerNativeBackJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7010, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWebView().registerHandler("nativeBack", new NativeBackHandler());
    }

    public class NativeBackHandler implements WVJBWebView.JsHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7046, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            getMainHandler().post(() -> doNativeBack());
        }

        private static void doNativeBack() {
        }
    }

    private void registerOpenSystemNotificationJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7011, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWebView().registerHandler("openSystemNotification", new OpenSystemNotificationHandler());
    }

    public class OpenSystemNotificationHandler implements WVJBWebView.JsHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7049, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            getMainHandler().post(() -> openSystemNotificationSettings());
        }

        private void openSystemNotificationSettings() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7050, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The activity is checked at run time because it may be gone between posting and
            // running. This handler never replies to the page.
            if (getActivity() != null) {
                NotificationSettingsUtil.openNotificationSettings(getActivity());
            }
        }
    }

    private void registerPerformAppCheckSysNotifyEnableJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWebView().registerHandler("performAppCheckSysNotifyEnable", new PerformAppCheckSysNotifyEnableHandler());
    }

    public class PerformAppCheckSysNotifyEnableHandler implements WVJBWebView.JsHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7051, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            getMainHandler().post(() -> replyNotifyEnabled(callback));
        }

        private static void replyNotifyEnabled(WVJBWebView.ResponseCallback callback) {
            // A null callback ends the method early, since there would be nowhere to send the
            // answer.
            if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 7052, new Class[]{WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported || callback == null) {
                return;
            }
            // Answers with the integer 1 when notifications are enabled and 0 otherwise. It reads
            // the state through the application context from BanTangAppInitialize, so the answer
            // does not depend on getActivity.
            callback.onResult(AppPermissionUtils.isNotificationEnabled(BanTangAppInitialize.Companion.getContext()) ? 1 : 0);
        }
    }

    private void registerExecuteAlertRemindJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7013, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWebView().registerHandler("executeAlertRemind", new ExecuteAlertRemindHandler());
    }

    public class ExecuteAlertRemindHandler implements WVJBWebView.JsHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Object data, WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 7041, new Class[]{Object.class, WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            getMainHandler().post(() -> notifyListener(callback));
        }


        private void notifyListener(WVJBWebView.ResponseCallback callback) {
            if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 7042, new Class[]{WVJBWebView.ResponseCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            // 页面已关闭时不再回调
            if (isActivityFinish()) return;
            // The page's callback is handed to the listener's registerHandler, and the bridge
            // sends no reply itself. Without a listener the call is dropped and the page never
            // gets an answer.
            if (mListener != null) {
                mListener.registerHandler(callback);
            }
        }
    }

    /**
     * 接口回调
     */
    public interface MainThreadTask {
        /**
         * 主线程处理
         */
        void onRunMainThread();
    }

    /**
     * 发布主线程任务，判断ActivityFinish
     *
     * @param task 任务
     */
    public void postRunInMainThread(final MainThreadTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 7014, new Class[]{MainThreadTask.class}, Void.TYPE).isSupported) {
            return;
        }

        // The finishing check runs inside the posted runnable, at execution time rather than at
        // posting time. A task queued just before the activity closes is therefore dropped, and a
        // null task is ignored too.
        getMainHandler().post(() -> {
            // The runnable has its own redirect check under a separate id, so the posted body can
            // be taken over independently of the outer method.
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 7015, new Class[]{MainThreadTask.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!isActivityFinish() && task != null) {
                task.onRunMainThread();
            }
        });
    }


}
