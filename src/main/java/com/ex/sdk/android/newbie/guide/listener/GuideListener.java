package com.ex.sdk.android.newbie.guide.listener;

/**
 * The tip listener a guide step carries.
 */
public interface GuideListener {
}
