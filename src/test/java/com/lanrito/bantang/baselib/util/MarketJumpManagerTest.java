package com.lanrito.bantang.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lanrito.bantang.baselib.app.BanTangAppInitialize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Opening the app's page in an app market: the phone maker's market when it is installed. */
@RunWith(RobolectricTestRunner.class)
public class MarketJumpManagerTest {

    @Test
    public void marketLinkGoesToTheMakersMarketOnlyWhenInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is set on BanTangAppInitialize before openMarket runs.
        BanTangAppInitialize.Companion.setApplication(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The brand decides which market package openMarket looks for.
        ShadowBuild.setBrand("Xiaomi");

        MarketJumpManager.getInstance().openMarket(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.lanrito.bantang", intent.getDataString());
        assertNull(intent.getPackage());

        PackageInfo market = new PackageInfo();
        market.packageName = "com.xiaomi.market";
        // Installing the package is the only change between the two calls.
        shadowOf(app.getPackageManager()).installPackage(market);
        MarketJumpManager.getInstance().openMarket(activity);
        assertEquals("com.xiaomi.market", shadowOf(activity).getNextStartedActivity().getPackage());
    }
}
