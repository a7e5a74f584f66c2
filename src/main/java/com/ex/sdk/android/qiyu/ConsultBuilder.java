/*
 * Collects the settings for opening an online consult session through the qiyukf Unicorn API.
 * These are the SessionLauncher given to the constructor, optional status and event listeners, and
 * display values such as title, avatar URL, hint and timeout. Setters return this so calls can be
 * chained, and getters hand the stored values to whatever code opens the session. The nested
 * interfaces define the callbacks that code invokes: SessionLauncher opens the session and reports
 * back through FeedIdCallback, EventHandler reacts to link and quick entry clicks and creates
 * event messages, and StatusListener receives status changes.
 */
package com.ex.sdk.android.qiyu;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.qiyukf.unicorn.api.QuickEntry;
import com.qiyukf.unicorn.api.event.UnicornEventBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线咨询构造参数
 */
public class ConsultBuilder {
    /**
     * Supplied only through the constructor; no setter in this class replaces it.
     */
    private SessionLauncher callback;
    /**
     * 初始状态监听
     */
    private StatusListener statusListener;
    /**
     * 自定义事件处理
     */
    private EventHandler eventHandler;

    private String title;

    private String avatarUrl;

    private String staffName;

    private String hint;

    private long timeout;

    private long sessionId;

    private ArrayList<QuickEntry> quickEntries;

    private ArrayList<QuickEntry> entries;

    public String getHint() {
        return hint;
    }

    /**
     * Each setter stores the value as given and returns this, so a null simply clears the setting.
     */
    public ConsultBuilder setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public long getTimeout() {
        return timeout;
    }

    public ConsultBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public ConsultBuilder setAvatarUrl(String mAvatarUrl) {
        this.avatarUrl = mAvatarUrl;
        return this;
    }

    public long getSessionId() {
        return sessionId;
    }

    public interface EventHandler {
        /**
         * 链接点击
         */
        void onLinkClick(Context context, String type);

        /**
         * 快捷入口点击事件监听
         */
        void onQuickEntryClick(Context context, String type, QuickEntry quickEntry);

        /**
         * 创建一个事件消息
         */
        UnicornEventBase createEvent(int type);
    }

    /**
     * openSession receives the Activity hosting the session and a FeedIdCallback through which the
     * launcher reports its result.
     */
    public interface SessionLauncher {
        void openSession(final Activity context, FeedIdCallback callback);

        /**
         * 会话标题
         */
        String getTitle();

        /**
         * 判断会话是否可用
         */
        boolean isAvailable();
    }

    public interface FeedIdCallback {
        /**
         * Carries the feed id, the ext string and a list of CustomerLabel tags back to the caller.
         */
        void onFeedIdCallback(String feedId, String ext, List<CustomerLabel> tags);
    }

    public interface StatusListener {
        /**
         * 初始状态改变
         */
        void onStatusChanged(int status);
    }


    /**
     * The launcher is set only here; every other field starts null or zero until its setter runs.
     */
    public ConsultBuilder(SessionLauncher callback) {
        this.callback = callback;
    }

    public SessionLauncher getCallback() {
        return callback;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    /**
     * 监听会话事件
     */
    public ConsultBuilder setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ConsultBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }

    public ConsultBuilder setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    @Deprecated
    public ConsultBuilder setStaffName(String staffName) {
        this.staffName = staffName;
        return this;
    }

    public ArrayList<QuickEntry> getQuickEntries() {
        return entries;
    }

    public ArrayList<QuickEntry> getEntries() {
        return quickEntries;
    }

    /**
     * Static hook read by PatchProxy.proxy in patched builds of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
