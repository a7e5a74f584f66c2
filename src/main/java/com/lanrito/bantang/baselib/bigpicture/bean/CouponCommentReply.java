/*
 * Holds one reply under a coupon comment, filled from JSON by fastjson through the @JSONField
 * keys, and builds its display text on demand. getCommentContentSpan picks a layout from
 * toNickName: a span naming only the sender when there is no target name, or a reply span naming
 * both sides otherwise. Both layouts are built by SpanTextBuilder with the application held by
 * BanTangAppInitialize. The built span is stored in a transient field, so Java serialization drops
 * it and the next call rebuilds it. translationState starts at START and changes only through its
 * setter.
 */
package com.lanrito.bantang.baselib.bigpicture.bean;

import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.annotation.JSONField;
import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.baselib.app.BanTangAppInitialize;
import com.lanrito.bantang.baselib.bigpicture.SpanTextBuilder;

import java.io.Serializable;

public class CouponCommentReply implements IKeepSource, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @JSONField(name = "content_id")
    private String contentId;
    @JSONField(name = "parent_id")
    private String parentId;
    @JSONField(name = "comment_id")
    private String commentId;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "from_nick_name")
    private String fromNickName;
    @JSONField(name = "to_nick_name")
    private String toNickName;
    @JSONField(name = "create_time")
    private long createTime;
    @JSONField(name = "format_create_time")
    private String formatCreateTime;
    @JSONField(name = "has_comment")
    private boolean hasComment;
    /**
     * Marked transient because SpannableStringBuilder is not Serializable; without it, serializing
     * a reply after the span was built would throw NotSerializableException.
     */
    private transient SpannableStringBuilder commentContentSpan;
    private TranslationState translationState = TranslationState.START;

    public void setTranslationState(TranslationState translationState) {
        this.translationState = translationState;
    }

    public String getContentId() {
        return contentId;
    }

    public CouponCommentReply setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public String getParentId() {
        return parentId;
    }

    public CouponCommentReply setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public String getCommentId() {
        return commentId;
    }

    public CouponCommentReply setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    public String getContent() {
        return content;
    }

    public CouponCommentReply setContent(String content) {
        this.content = content;
        return this;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public CouponCommentReply setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
        return this;
    }

    public String getToNickName() {
        return toNickName;
    }

    public CouponCommentReply setToNickName(String toNickName) {
        this.toNickName = toNickName;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public CouponCommentReply setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getFormatCreateTime() {
        return formatCreateTime;
    }

    public CouponCommentReply setFormatCreateTime(String formatCreateTime) {
        this.formatCreateTime = formatCreateTime;
        return this;
    }

    public boolean isHasComment() {
        return hasComment;
    }

    public CouponCommentReply setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
        return this;
    }

    public SpannableStringBuilder getCommentContentSpan() {
        // Robust hook: when a patch handles this method, the patch's span is returned and the body
        // below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5459, new Class[0], SpannableStringBuilder.class);
        if (result.isSupported) {
            return (SpannableStringBuilder) result.result;
        }
        // Without a toNickName the span names only the sender; otherwise, for fromNickName "A",
        // toNickName "B" and content "hi", the call is formatReplySpan(app, "A", "B", "hi").
        if (StringUtils.isEmpty(getToNickName())) {
            commentContentSpan = SpanTextBuilder.formatNameSpan(BanTangAppInitialize.application, getFromNickName(), getContent());

        } else {
            commentContentSpan = SpanTextBuilder.formatReplySpan(BanTangAppInitialize.application,
                    getFromNickName(), getToNickName(), getContent());
        }
        // The span is rebuilt on every call and overwrites the stored field, so changes to the
        // content or names show up on the next call.
        return commentContentSpan;
    }

    public TranslationState getTranslationState() {
        return translationState;
    }

}
