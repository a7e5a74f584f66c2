/*
 * Checks KeFuActivity. Started with the notification-content extra, it asks the configured
 * UserInfoProvider for the visitor and passes itself as the activity, then finishes; started
 * without the extra, it only finishes. setUp initialises QiyuManager with a provider that records
 * each activity it is asked about and answers at once.
 */
package com.ex.sdk.android.qiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The chat notification's entrance page: opens the chat for the app's visitor, then closes. */
@RunWith(RobolectricTestRunner.class)
public class KeFuActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<Activity> asked = new ArrayList<>();

    @Before
    public void setUp() {
        // QiyuManager is reached through getInstance and outlives a single test, so init runs
        // again before each test with a provider bound to this test's list.
        QiyuManager.getInstance().init(RuntimeEnvironment.getApplication(), new OptionsBuilder(new OptionsBuilder.UserInfoProvider() {
            @Override
            public void requestFeedId(Activity activity, OptionsBuilder.FeedIdCallback callback) {
                asked.add(activity);
                // The callback fires synchronously with id "42", a token and no labels, so the
                // whole flow finishes inside onCreate.
                callback.onFeedIdCallback("42", "token", new ArrayList<CustomerLabel>());
            }

            @Override
            public boolean isLogin() {
                return true;
            }

            @Override
            public String getAvatar() {
                return null;
            }
        }).setAppKey("key").setTitle("service"));
    }

    @Test
    public void notificationOpensTheChatForTheVisitorAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeFuActivity.class)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", "message");

        // Only create() is driven: both the request and the finish happen during it.
        KeFuActivity activity = Robolectric.buildActivity(KeFuActivity.class, intent).create().get();

        assertEquals(1, asked.size());
        assertSame(activity, asked.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNotificationItOnlyCloses() {
        KeFuActivity activity = Robolectric.buildActivity(KeFuActivity.class).create().get();

        // With no extra, the provider is never asked.
        assertEquals(0, asked.size());
        assertTrue(activity.isFinishing());
    }
}
