/*
 * Holds one push message as plain fields with a bean getter and setter each; nothing is checked or
 * derived, so a field never set stays null, or false for the three sound flags. Because the class
 * is Serializable, every field added must be Serializable too, or writing the message out throws
 * NotSerializableException.
 */
package com.ex.sdk.push;

import java.io.Serializable;

/**
 * 推送消息：由各通道携带的 JSON 解析而来（见 JsonMessageParser），随 Intent 在通知服务和点击广播间传递。
 */
public class ExPushMessage<T> implements Serializable {
    /**
     * messageId and planId are kept as opaque strings; the class neither parses nor compares them.
     */
    private String messageId;
    private String planId;
    private String pushChannel;
    private String type;
    private String url;
    private String title;
    private String description;
    private String imageUrl;
    /**
     * The three sound flags are independent booleans; nothing here stops more than one from being
     * true.
     */
    private boolean systemVoice;
    private boolean customVoice;
    private boolean custiomVoiceType3;

    /**
     * The explicit no-argument constructor lets reflection-based binders create an empty message
     * and fill it through the setters.
     */
    public ExPushMessage() {
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public void setPushChannel(String pushChannel) {
        this.pushChannel = pushChannel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** 系统提示音 */
    public boolean isSystemVoice() {
        return systemVoice;
    }

    public void setSystemVoice(boolean systemVoice) {
        this.systemVoice = systemVoice;
    }

    /** 自定义提示音 raw/sound_push */
    public boolean isCustomVoice() {
        return customVoice;
    }

    public void setCustomVoice(boolean customVoice) {
        this.customVoice = customVoice;
    }

    /** 自定义提示音 raw/sound_push_v3 */
    public boolean isCustiomVoiceType3() {
        return custiomVoiceType3;
    }

    public void setCustiomVoiceType3(boolean custiomVoiceType3) {
        this.custiomVoiceType3 = custiomVoiceType3;
    }
}
