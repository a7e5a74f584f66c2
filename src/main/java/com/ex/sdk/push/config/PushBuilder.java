/*
 * Collects the per-channel push configs, a token listener and a message listener through chained
 * setters, then exposes them through getters for whatever performs registration. Each add*Config
 * method funnels into addTarget, which appends to one list in call order and keeps repeats. The
 * parser is always the JsonMessageParser created in the constructor, as nothing here replaces it.
 */
package com.ex.sdk.push.config;

import com.ex.sdk.push.PushMessageListener;
import com.ex.sdk.push.TokenListener;
import com.ex.sdk.push.target.AliasTarget;
import com.ex.sdk.push.target.ConfigTarget;
import com.ex.sdk.push.target.TokenTarget;
import com.ex.sdk.push.target.TopicTarget;
import com.ex.sdk.push.target.TagTarget;
import com.ex.sdk.push.target.FallbackTarget;
import com.ex.sdk.push.target.UserTarget;
import com.ex.sdk.push.target.base.PushTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class PushBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Token listener stored by setSettings, and null until set.
     */
    private TokenListener settings;
    /**
     * Created lazily by addTarget, so getTargets returns null when no config was added.
     */
    private List<PushTarget> targets;
    private PushMessageListener listener;
    private MessageParser parser;

    /**
     * The parser is fixed at construction and has no setter, so every builder uses
     * JsonMessageParser.
     */
    public PushBuilder() {
        this.parser = new JsonMessageParser();
    }

    /**
     * Like the other add*Config methods, this appends the config unchanged, null included, via
     * addTarget and returns this for chaining, unless PatchProxy handles the call first.
     */
    public PushBuilder addOppoConfig(TopicTarget oppoConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oppoConfig}, this, changeQuickRedirect, false, 4907, new Class[]{TopicTarget.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(oppoConfig);
        return this;
    }

    /**
     * FallbackTarget is the config type that VivoPushHelper.register reads.
     */
    public PushBuilder addVivoConfig(FallbackTarget vivoConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{vivoConfig}, this, changeQuickRedirect, false, 4908, new Class[]{FallbackTarget.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(vivoConfig);
        return this;
    }

    public PushBuilder addHuaweiConfig(AliasTarget huaweiConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{huaweiConfig}, this, changeQuickRedirect, false, 4909, new Class[]{AliasTarget.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(huaweiConfig);
        return this;
    }

    public PushBuilder addMeizuConfig(TokenTarget meizuConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{meizuConfig}, this, changeQuickRedirect, false, 4910, new Class[]{TokenTarget.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(meizuConfig);
        return this;
    }

    public PushBuilder addXiaomiConfig(UserTarget xiaomiConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{xiaomiConfig}, this, changeQuickRedirect, false, 4911, new Class[]{UserTarget.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(xiaomiConfig);
        return this;
    }

    /**
     * A ConfigTarget built by of() carries a null option.
     */
    public PushBuilder addJPushConfig(ConfigTarget jpushConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jpushConfig}, this, changeQuickRedirect, false, 4912, new Class[]{ConfigTarget.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(jpushConfig);
        return this;
    }

    public PushBuilder addUmengConfig(TagTarget umengConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{umengConfig}, this, changeQuickRedirect, false, 4913, new Class[]{TagTarget.class}, PushBuilder.class);
        if (result.isSupported) {
            return (PushBuilder) result.result;
        }
        addTarget(umengConfig);
        return this;
    }

    /**
     * Replaces any earlier value, and unlike the add methods it does not go through PatchProxy.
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
     * Returns the builder's own list, not a copy, so changes made to it affect this builder.
     */
    public List<PushTarget> getTargets() {
        return this.targets;
    }

    public TokenListener getSettings() {
        return this.settings;
    }

    public PushMessageListener getListener() {
        return this.listener;
    }

    private void addTarget(PushTarget config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 4915, new Class[]{PushTarget.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first add creates the list, and ArrayList accepts null, so a null config becomes a
        // null entry.
        if (this.targets == null) {
            this.targets = new ArrayList();
        }
        this.targets.add(config);
    }
}
