/*
 * Coordinates push setup and delivery for the app. init stores the application context and
 * PushBuilder, marks the manager initialized and runs any click parked earlier. After the given
 * delay it registers one vendor channel per configured target on the main thread. Channel code
 * reports tokens through notifyTokenReceived, which persists them in PushCache, mirrors them in
 * channelTokens and forwards them to the settings listener. Messages, arrivals and clicks are
 * routed to the configured listener, and unintercepted messages are handed to
 * CustomNotificationService. Each method first asks PatchProxy whether a replacement is supported,
 * and if so returns at once, passing back any result from the proxy.
 */
package com.ex.sdk.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.ex.sdk.android.utils.app.ActivityUtils;
import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.java.utils.text.StringUtils;
import com.ex.sdk.push.cache.PushCache;
import com.ex.sdk.push.channel.HmsPushHelper;
import com.ex.sdk.push.channel.JPushHelper;
import com.ex.sdk.push.channel.MeizuPushHelper;
import com.ex.sdk.push.channel.MiPushHelper;
import com.ex.sdk.push.channel.OppoPushHelper;
import com.ex.sdk.push.channel.UmengPushHelper;
import com.ex.sdk.push.channel.VivoPushHelper;
import com.ex.sdk.push.target.AliasTarget;
import com.ex.sdk.push.target.ConfigTarget;
import com.ex.sdk.push.target.TokenTarget;
import com.ex.sdk.push.target.TopicTarget;
import com.ex.sdk.push.target.TagTarget;
import com.ex.sdk.push.target.FallbackTarget;
import com.ex.sdk.push.target.UserTarget;
import com.ex.sdk.push.target.base.PushTarget;
import com.ex.sdk.push.config.JsonMessageParser;
import com.ex.sdk.push.config.MessageParser;
import com.ex.sdk.push.config.PushBuilder;
import com.ex.sdk.push.receiver.notification.CustomNotificationService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 推送管理器
 *
 */
public class PushManager2 {
    /**
     * Handed to every PatchProxy.proxy call below; when that call reports isSupported, the method
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly, so getInstance never returns null; it keeps the context passed through
     * ActivityUtils.getApplicationContext in init.
     */
    @SuppressLint("StaticFieldLeak")
    private static final PushManager2 sInstance = new PushManager2();

    private final String TAG = PushManager2.class.getSimpleName();

    /**
     * Null until init, so dispatchMessage and registration need init to have run first.
     */
    private Context context;
    private PushBuilder config;
    /**
     * Set to true by init and never reset; postClick reads it to decide whether to deliver a click
     * now or park it.
     */
    private boolean initialized = false; // 是否已初始化
    /**
     * Null until init; saveToken drops any token that arrives before then.
     */
    private PushCache pushIds;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one parked click; a second click before init replaces the first.
     */
    private InitCallback pendingInit; // 配置初始化前的消息处理
    /**
     * In-memory copy of the latest known token per channel, filled both at registration time and
     * on token callbacks.
     */
    private ConcurrentHashMap<ExPushChannel, String> channelTokens = new ConcurrentHashMap<>();

    private PushManager2() {
    }

    public static PushManager2 getInstance() {
        return sInstance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param config  配置参数
     * @param delay   延迟注册推送通道
     */
    public void init(Context context, @NonNull PushBuilder config, int delay) {
        if (PatchProxy.proxy(new Object[]{context, config, new Integer(delay)}, this, changeQuickRedirect, false, 4763, new Class[]{Context.class, PushBuilder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.context = ActivityUtils.getApplicationContext(context);
        this.config = config;
        // initialized and pushIds are set before runPendingInit, so a parked click finds config
        // ready when deliverClick runs.
        this.initialized = true;
        this.pushIds = PushCache.getInstance(this.context);
        this.runPendingInit();
        // Registration is posted to the main looper even when delay is 0, so registerChannels
        // always runs after init has returned.
        mainHandler.postDelayed(this::registerChannels, delay);
    }

    private void registerChannels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4764, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (config == null || context == null) {
            if (Logger.isEnabled()) {
                Logger.d(TAG, "必须先调用init进行推送组件配置！！！");
            }
            return;
        }
        List<PushTarget> targets = config.getTargets();
        // Targets are registered in list order, one registerChannel call each.
        for (int i = 0; i < CollectionUtils.size(targets); i++) { // 注册推送通道
            PushTarget target = targets.get(i);
            registerChannel(context, target);
        }
    }

    private void runPendingInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4765, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != pendingInit) {
            pendingInit.onPushConfigInit();
        }
    }

    private void registerChannel(Context context, PushTarget target) {
        if (PatchProxy.proxy(new Object[]{context, target}, this, changeQuickRedirect, false, 4767, new Class[]{Context.class, PushTarget.class}, Void.TYPE).isSupported) {
            return;
        }
        // Exactly one branch runs per target, tested in this order; a target matching none
        // registers nothing. After a helper is called, the token already cached in PushCache for
        // that channel is copied into channelTokens, so the map holds the stored value until a
        // fresh token arrives through notifyTokenReceived.
        if (target instanceof UserTarget) {
            MiPushHelper.getInstance().register(context, (UserTarget) target);
            channelTokens.put(ExPushChannel.XIAOMI, pushIds.getXiaomiToken());
        }
        // 华为
        else if (target instanceof AliasTarget) {
            HmsPushHelper.enablePush(context, (AliasTarget) target);
            channelTokens.put(ExPushChannel.HUAWEI, pushIds.getHuaweiToken());
        }
        // 极光
        else if (target instanceof ConfigTarget) {
            JPushHelper.init(context, (ConfigTarget) target);
            channelTokens.put(ExPushChannel.JIGUANG, pushIds.getJpushToken());
        }
        // 魅族
        else if (target instanceof TokenTarget) {
            MeizuPushHelper.register(context, (TokenTarget) target);
            channelTokens.put(ExPushChannel.MEIZU, pushIds.getMeizuToken());
        }
        // OPPO
        else if (target instanceof TopicTarget) {
            OppoPushHelper.register(context, (TopicTarget) target);
            channelTokens.put(ExPushChannel.OPPO, pushIds.getOppoToken());
        }
        // 友盟
        else if (target instanceof TagTarget) {
            UmengPushHelper.register(context, (TagTarget) target);
            channelTokens.put(ExPushChannel.UMENG, pushIds.getUpushToken());
        } else if (target instanceof FallbackTarget) {
            VivoPushHelper.register(context, (FallbackTarget) target);
            channelTokens.put(ExPushChannel.VIVO, pushIds.getVivoToken());
        }
    }

    /**
     * 收到Token回调
     *
     * @param channel      消息通道
     * @param registration 注册参数
     * @param token        token值
     */
    public void notifyTokenReceived(ExPushChannel channel, PushRegistration registration, String token) {
        if (PatchProxy.proxy(new Object[]{channel, registration, token}, this, changeQuickRedirect, false, 4768, new Class[]{ExPushChannel.class, PushRegistration.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The token is cached before the settings listener runs, so a listener reading
        // getChannelTokens already sees the new value.
        saveToken(channel, token);
        if (null != config && null != config.getSettings()) {
            config.getSettings().onTokenReceived(channel, registration, token);
        }
    }

    private void saveToken(ExPushChannel channel, String token) {
        if (PatchProxy.proxy(new Object[]{channel, token}, this, changeQuickRedirect, false, 4769, new Class[]{ExPushChannel.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null channel, an empty token, or a call before init drops the token completely: it is
        // neither persisted nor put into channelTokens.
        if (null == channel || null == pushIds || StringUtils.isEmpty(token)) {
            return;
        }
        // Each of the seven channels has its own PushCache slot.
        switch (channel) {
            case JIGUANG:
                pushIds.saveJpushToken(token);
                break;
            case HUAWEI:
                pushIds.saveHuaweiToken(token);
                break;
            case XIAOMI:
                pushIds.saveXiaomiToken(token);
                break;
            case MEIZU:
                pushIds.saveMeizuToken(token);
                break;
            case OPPO:
                pushIds.saveOppoToken(token);
                break;
            case UMENG:
                pushIds.saveUpushToken(token);
                break;
            case VIVO:
                pushIds.saveVivoToken(token);
                break;
        }
        channelTokens.put(channel, token);
    }

    /**
     * 推送消息回调
     *
     * @param channel 消息通道
     * @param msg     透传消息
     */
    public void dispatchMessage(ExPushChannel channel, ExPushMessage msg) {
        // Stays false when there is no config, listener or message, so the message then goes to
        // the notification service instead of being intercepted.
        boolean handled = false;
        if (PatchProxy.proxy(new Object[]{channel, msg}, this, changeQuickRedirect, false, 4770, new Class[]{ExPushChannel.class, ExPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != config && null != config.getListener() && null != msg) {
            handled = config.getListener().interceptMessage(channel, msg);
        }
        // 处理推送透传消息
        if (!handled && null != msg) {
            try {
                Intent i = new Intent();
                i.setClass(context, CustomNotificationService.class);
                i.putExtra("customMsg", msg);
                i.putExtra("push_channel", channel);
                // From Android O, background apps must start services with startForegroundService,
                // and the started service then has to call startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(i);
                } else {
                    context.startService(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 厂商通道展示的通知栏消息到达回调（交给监听器的onNotificationArrived）
     *
     * @param channel 消息通道
     * @param msg     消息体
     */
    public void notifyNotificationArrived(ExPushChannel channel, ExPushMessage msg) {
        if (PatchProxy.proxy(new Object[]{channel, msg}, this, changeQuickRedirect, false, 4771, new Class[]{ExPushChannel.class, ExPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // The boolean from onNotificationArrived is ignored.
        if (null != config && null != config.getListener() && null != msg) {
            config.getListener().onNotificationArrived(channel, msg);
        }
    }


    /**
     * Click handling runs later on the main looper, not on the caller's thread; a null message is
     * dropped there.
     */
    public void postClick(ExPushChannel channel, ExPushMessage message) {
        if (PatchProxy.proxy(new Object[]{channel, message}, this, changeQuickRedirect, false, 4772, new Class[]{ExPushChannel.class, ExPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        /**********************
         |  消息发送到框架进行处理  |
         *********************/
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            // The anonymous Runnable has its own PatchProxy hook, separate from the outer class
            // field.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4776, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (null == message) {
                    return;
                }
                // Before init the click is wrapped in pendingInit, and init later runs it via
                // runPendingInit; after init it reaches the listener immediately.
                if (initialized) {
                    deliverClick(channel, message);
                } else {
                    pendingInit = () -> deliver(channel, message);
                }
            }

            // Extra hop used by the parked lambda so the deferred delivery also passes through
            // this Runnable's PatchProxy check.
            private void deliver(ExPushChannel channel, ExPushMessage message) {
                if (PatchProxy.proxy(new Object[]{channel, message}, this, changeQuickRedirect, false, 4777, new Class[]{ExPushChannel.class, ExPushMessage.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliverClick(channel, message);
            }
        });
    }

    /**
     * Returns the live map, not a copy; callers see later token updates and any change they make
     * affects this manager.
     */
    public ConcurrentHashMap<ExPushChannel, String> getChannelTokens() {
        return channelTokens;
    }

    private void deliverClick(ExPushChannel channel, ExPushMessage message) {
        if (PatchProxy.proxy(new Object[]{channel, message}, this, changeQuickRedirect, false, 4773, new Class[]{ExPushChannel.class, ExPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks are silently dropped when no config or listener is set.
        if (null != config && null != config.getListener() && null != message) {
            config.getListener().onNotificationClicked(context, channel, message);
        }
    }

    /**
     * Falls back to a new JsonMessageParser on each call when no config or parser is set,
     * including before init.
     */
    public MessageParser getPushCallback() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4774, new Class[0], MessageParser.class);
        if (proxy.isSupported) {
            return (MessageParser) proxy.result;
        }
        if (null != config && null != config.getParser()) {
            return config.getParser();
        }
        return new JsonMessageParser();
    }


    /**
     * Implemented by the lambda in postClick; init calls it once config and pushIds are ready.
     */
    public interface InitCallback {


        /**
         * 收到初始化完成回调
         */
        void onPushConfigInit();
    }
}
