/*
 * Immutable pair of user type and token set at construction; with no setters, changing either
 * value means creating a new UserSession.
 */
package com.lanrito.bantang.user.session;

import com.meituan.robust.ChangeQuickRedirect;

public class UserSession {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int userType;

    private String token;

    public UserSession(int userType, String token){
        this.userType = userType;
        this.token = token;
    }

    public int getUserType() {
        return userType;
    }

    public String getToken() {
        return token;
    }
}
