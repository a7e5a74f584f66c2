/*
 * Holds one coupon comment as parsed by fastjson: each annotated field takes the JSON key named in
 * its @JSONField, so renaming a Java field leaves the wire format unchanged while changing an
 * annotation does not. A comment carries optional media (a list of picture URLs and one
 * CouponCommentVideo) and a list of CouponCommentReply children, all Serializable, so the whole
 * tree can pass through Java serialization. Most setters return this so calls can be chained, but
 * those for couponId, feedId, replyCount, uid, localPosition and clickPicExitPage return void.
 * uid, localPosition and clickPicExitPage carry no @JSONField, so fastjson falls back to their own
 * property names for them.
 */
package com.lanrito.bantang.baselib.bigpicture.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class CouponComment implements IKeepSource, Serializable {
    /**
     * Robust hook field that stays null unless a patch sets it; it is declared here although no
     * method in this class calls PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @JSONField(name = "comment_id")
    private String commentId;
    @JSONField(name = "parent_id")
    private String parentId;
    @JSONField(name = "pics")
    private List<String> pics;
    @JSONField(name = "video")
    private CouponCommentVideo video;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "nick_name")
    private String nickName;
    /**
     * Uses alternateNames instead of name, so either the "head_photo" or the "head_pic" key in
     * incoming JSON fills headPhoto.
     */
    @JSONField(alternateNames = {"head_photo", "head_pic"})
    private String headPhoto;
    /**
     * Raw creation time as a long; formatCreateTime is filled separately from the
     * format_create_time key and is never derived from this value here.
     */
    @JSONField(name = "create_time")
    private long createTime;
    @JSONField(name = "format_create_time")
    private String formatCreateTime;
    @JSONField(name = "comment_label")
    private String commentLabel;
    @JSONField(name = "comment_label_name")
    private String commentLabelName;
    @JSONField(name = "from_uid")
    private String fromUid;
    @JSONField(name = "to_uid")
    private String toUid;
    /**
     * Filled from has_comment; the boolean getter keeps the field name whole, giving isHasComment,
     * and its setter sits at the end of the class.
     */
    @JSONField(name = "has_comment")
    private boolean hasComment;

    @JSONField(name = "reply")
    private List<CouponCommentReply> reply;
    @JSONField(name = "coupon_id")
    private String couponId;
    @JSONField(name = "feed_id")
    private String feedId;
    /**
     * Kept as the String that was parsed; nothing here converts it to a number, and a missing key
     * leaves it null.
     */
    @JSONField(name = "reply_count")
    private String replyCount;
    private String uid;
    /**
     * Has no JSON key of its own and defaults to 0 when never set, which cannot be told apart from
     * a real first position.
     */
    private int localPosition;//位置
    /**
     * Defaults to false and changes only through setClickPicExitPage.
     */
    private boolean clickPicExitPage;//是否点击图片退出页面

    public String getCommentId() {
        return commentId;
    }

    public CouponComment setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    public String getParentId() {
        return parentId;
    }

    public CouponComment setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public List<String> getPics() {
        return pics;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getPics.
     */
    public CouponComment setPics(List<String> pics) {
        this.pics = pics;
        return this;
    }

    public CouponCommentVideo getVideo() {
        return video;
    }

    public CouponComment setVideo(CouponCommentVideo video) {
        this.video = video;
        return this;
    }

    public String getContent() {
        return content;
    }

    public CouponComment setContent(String content) {
        this.content = content;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public CouponComment setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public CouponComment setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public CouponComment setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getFormatCreateTime() {
        return formatCreateTime;
    }

    public CouponComment setFormatCreateTime(String formatCreateTime) {
        this.formatCreateTime = formatCreateTime;
        return this;
    }

    public String getCommentLabel() {
        return commentLabel;
    }

    public CouponComment setCommentLabel(String commentLabel) {
        this.commentLabel = commentLabel;
        return this;
    }

    public String getFromUid() {
        return fromUid;
    }

    public CouponComment setFromUid(String fromUid) {
        this.fromUid = fromUid;
        return this;
    }

    public String getToUid() {
        return toUid;
    }

    public CouponComment setToUid(String toUid) {
        this.toUid = toUid;
        return this;
    }

    public List<CouponCommentReply> getReply() {
        return reply;
    }

    /**
     * Keeps the given list reference; when no list was ever set, getReply returns null rather than
     * an empty list.
     */
    public CouponComment setReply(List<CouponCommentReply> reply) {
        this.reply = reply;
        return this;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getLocalPosition() {
        return localPosition;
    }

    public void setLocalPosition(int localPosition) {
        this.localPosition = localPosition;
    }

    public boolean isHasComment() {
        return hasComment;
    }

    public boolean isClickPicExitPage() {
        return clickPicExitPage;
    }

    public void setClickPicExitPage(boolean clickPicExitPage) {
        this.clickPicExitPage = clickPicExitPage;
    }

    public String getCommentLabelName() {
        return commentLabelName;
    }

    public CouponComment setCommentLabelName(String commentLabelName) {
        this.commentLabelName = commentLabelName;
        return this;
    }

    public CouponComment setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
        return this;
    }
}
