/*
 * Three states stored on each CouponCommentReply, which starts at START.
 */
package com.lanrito.bantang.baselib.bigpicture.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public enum TranslationState implements Serializable{
    START,CENTER,END;

    public static ChangeQuickRedirect changeQuickRedirect;
}
