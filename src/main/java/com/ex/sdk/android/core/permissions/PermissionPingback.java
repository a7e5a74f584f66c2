/*
 * Static report hooks for permission scenes, called by JzydEasyPermissionCallback with a scene
 * code, a numeric result and an optional page.
 */
package com.ex.sdk.android.core.permissions;

import com.ex.sdk.android.core.statistics.router.PingbackPage;

/**
 * 权限业务相关的打点上报
 */
public class PermissionPingback {

    public static void reportResult(int requestScene,int result,PingbackPage pingbackPage) {
    }

    public static void reportEvent(String eventName,int requestScene) {
    }

    public static void reportRequest(int requestScene, int result, PingbackPage pingbackPage) {

    }
}
