package com.ex.sdk.push.config;

import com.ex.sdk.push.PushMessageListener;
import com.ex.sdk.push.TokenListener;
import com.ex.sdk.push.target.HuaweiPushConfig;
import com.ex.sdk.push.target.JPushConfig;
import com.ex.sdk.push.target.MeizuPushConfig;
import com.ex.sdk.push.target.OppoPushConfig;
import com.ex.sdk.push.target.UmengPushConfig;
import com.ex.sdk.push.target.VivoPushConfig;
import com.ex.sdk.push.target.XiaomiPushConfig;
import com.ex.sdk.push.target.base.PushChannelConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects settings, a listener and targets. The parser is always a JsonMessageParser, because
 * nothing replaces it.
 */
public class PushBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TokenListener settings;
    private List<PushChannelConfig> targets;
    private PushMessageListener listener;
    private MessageParser parser;

    /**
     * Only the parser is set up front. Settings, listener and targets stay null until they are set
     * or added.
     */
    public PushBuilder() {
        this.parser = new JsonMessageParser();
    }

    /**
     * Every add method funnels into addTarget, so targets keep insertion order and duplicates are
     * kept.
     */
    public PushBuilder addOppoConfig(OppoPushConfig oppoConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oppoConfig}, this, changeQuickRedirect, false, 4907, new Class[]{OppoPushConfig.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(oppoConfig);
        return this;
    }

    public PushBuilder addVivoConfig(VivoPushConfig vivoConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{vivoConfig}, this, changeQuickRedirect, false, 4908, new Class[]{VivoPushConfig.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(vivoConfig);
        return this;
    }

    public PushBuilder addHuaweiConfig(HuaweiPushConfig huaweiConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{huaweiConfig}, this, changeQuickRedirect, false, 4909, new Class[]{HuaweiPushConfig.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(huaweiConfig);
        return this;
    }

    public PushBuilder addMeizuConfig(MeizuPushConfig meizuConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{meizuConfig}, this, changeQuickRedirect, false, 4910, new Class[]{MeizuPushConfig.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(meizuConfig);
        return this;
    }

    public PushBuilder addXiaomiConfig(XiaomiPushConfig xiaomiConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{xiaomiConfig}, this, changeQuickRedirect, false, 4911, new Class[]{XiaomiPushConfig.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(xiaomiConfig);
        return this;
    }

    public PushBuilder addJPushConfig(JPushConfig jpushConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jpushConfig}, this, changeQuickRedirect, false, 4912, new Class[]{JPushConfig.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(jpushConfig);
        return this;
    }

    public PushBuilder addUmengConfig(UmengPushConfig umengConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{umengConfig}, this, changeQuickRedirect, false, 4913, new Class[]{UmengPushConfig.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(umengConfig);
        return this;
    }

    /**
     * setSettings and setListener overwrite any earlier value, and null is accepted.
     */
    public PushBuilder setSettings(TokenListener settings) {
        this.settings = settings;
        return this;
    }

    public PushBuilder setListener(PushMessageListener listener) {
        this.listener = listener;
        return this;
    }

    public MessageParser getParser() {
        return this.parser;
    }

    /**
     * This is null until the first target is added. The returned list is the builder's own, so
     * changes made through it show up here.
     */
    public List<PushChannelConfig> getTargets() {
        return this.targets;
    }

    public TokenListener getSettings() {
        return this.settings;
    }

    public PushMessageListener getListener() {
        return this.listener;
    }

    /**
     * Creates the list on first use. A null target is stored like any other.
     */
    private void addTarget(PushChannelConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 4915, new Class[]{PushChannelConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.targets == null) {
            this.targets = new ArrayList();
        }
        this.targets.add(config);
    }
}
