/*
 * Holds one user's account data as mutable string properties, each defaulting to an empty string
 * so none is ever null. The six-argument constructor copies only its non-null arguments and leaves
 * the rest empty. The sid, cardNum, wxUsername, wxUnionId and wxOpenId properties can be set only
 * through their setters. Login state is judged from the token alone, and toString renders every
 * property.
 */
package com.ex.android.accounts.bean

import com.ex.sdk.android.utils.proguard.IKeepSource
import com.ex.sdk.java.utils.text.StringUtils

class Account : IKeepSource {

    /**
     * 用户ID
     */
    var userId: String = ""
        set(value) {
            field = value
        }
        get() = field

    // 手机号码
    var mobile: String = ""
        set(value) {
            field = value
        }
        get() = field

    // 用户名
    var username: String = ""
        set(value) {
            field = value
        }
        get() = field

    // 用户token
    var token: String = ""
        set(value) {
            field = value
        }
        get() = field

    var sid: String = ""
        set(value) {
            field = value
        }
        get() = field

    var cardNum: String = ""
        set(value) {
            field = value
        }
        get() = field

    // 性别
    var gender: String = ""
        set(value) {
            field = value
        }
        get() = field

    /** 微信信息 begin **/
    // 微信用户名
    var wxUsername: String = ""
        set(value) {
            field = value
        }
        get() = field

    // 微信 unionId
    var wxUnionId: String = ""
        set(value) {
            field = value
        }
        get() = field

    // 微信OpenId
    var wxOpenId: String = ""
        set(value) {
            field = value
        }
        get() = field

    // 微信头像
    var wxAvatar: String = ""
        set(value) {
            field = value
        }
        get() = field
    /** 微信信息 end **/

    constructor()
    /**
     * Passing null for an argument keeps that property at its empty default. For example,
     * Account(null, "138", null, "t", null, null) gives an empty userId, mobile "138" and token
     * "t".
     */
    constructor(userId: String?, mobile: String?, username: String?, token: String?, gender: String?, wxAvatar: String?) {
        // Inside run, this is the argument string, so the label is needed to reach the Account's
        // own property.
        userId?.run { this@Account.userId = this }
        mobile?.run { this@Account.mobile = this }
        username?.run { this@Account.username = this }
        token?.run { this@Account.token = this }
        gender?.run { this@Account.gender = this }
        wxAvatar?.run { this@Account.wxAvatar = this }
    }

    /**
     * 是否已经登录
     */
    fun isLogin() = !StringUtils.isEmpty(token)

    /**
     * Produces text such as Account{userId='u', mobile='', ...}, with each value wrapped in single
     * quotes, including an empty one.
     */
    override fun toString(): String {
        return "Account{" +
                "userId='" + userId + '\''.toString() +
                ", mobile='" + mobile + '\''.toString() +
                ", username='" + username + '\''.toString() +
                ", token='" + token + '\''.toString() +
                ", sid='" + sid + '\''.toString() +
                ", cardNum='" + cardNum + '\''.toString() +
                ", gender='" + gender + '\''.toString() +
                ", wxUsername='" + wxUsername + '\''.toString() +
                ", wxUnionId='" + wxUnionId + '\''.toString() +
                ", wxOpenId='" + wxOpenId + '\''.toString() +
                ", wxAvatar='" + wxAvatar + '\''.toString() +
                '}'.toString()
    }
}
