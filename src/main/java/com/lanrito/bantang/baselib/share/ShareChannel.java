/*
 * Fixed set of share destinations, declared as plain enum constants.
 */
package com.lanrito.bantang.baselib.share;

/**
 * Description:分享渠道
 */
public enum ShareChannel {
    WEIXIN, QQ, WEIBO, COPYURL, BROWSER
}
