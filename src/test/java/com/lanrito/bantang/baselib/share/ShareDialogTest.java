/*
 * Drives the share sheet through ShareDialogUtil and ShareDialog on a plain activity. info builds
 * a ShareInfo with the given channel names. shownGrid idles the main looper, then lays out the
 * latest dialog's grid so its view holders exist, and tap clicks one cell and runs the posted
 * work. The tests check which channels the sheet lists and what a tap does: the browser channel
 * opens the link, a missing client leads to a failure or not-installed toast, and an interceptor
 * that claims a channel stops the share.
 */
package com.lanrito.bantang.baselib.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrito.bantang.baselib.R;
import com.lanrito.bantang.baselib.sns.bean.ShareChannel;
import com.lanrito.bantang.baselib.sns.bean.ShareInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The share sheet as pages open it: the channels it lists and what a tap on one does. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * Every share carries this link, so the browser channel's ACTION_VIEW intent can be matched
     * against it.
     */
    private static final String LINK = "https://m.app-host.example/detail/standard/42";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    private ShareInfo info(String... channels) {
        ShareInfo info = ShareHelper.createShareContent("Rouge 42", "a warm red", LINK, "https://img.example/42.jpg", "Share to");
        List<ShareChannel> list = new ArrayList<>();
        for (String channel : channels) {
            list.add(ShareHelper.createChannel(channel));
        }
        info.setChannels(list);
        info.setAlertTitle("Share to");
        return info;
    }

    private RecyclerView shownGrid() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView grid = dialog.findViewById(R.id.xrv);
        // Measuring and laying out at 1000 by 1000 gives the grid its child views, so
        // getChildCount and findViewHolderForAdapterPosition return them.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        return grid;
    }

    private static List<String> channelsOf(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        // Reads the names from the adapter's items, the list the sheet actually shows, not from
        // ShareInfo.
        for (ShareChannel channel : ((ShareDialogAdapter) grid.getAdapter()).getItems()) {
            names.add(channel.getChannel());
        }
        return names;
    }

    private static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sheetListsTheChannelsAndATapHandsTheLinkToTheChannel() {
        ShareDialogUtil.INSTANCE.showShareDialog(activity, info("weixinfriends", "friendscircle", "qqfriends", "qqzone", "browser"));

        RecyclerView grid = shownGrid();
        assertEquals(List.of("weixinfriends", "friendscircle", "qqfriends", "qqzone", "browser"), channelsOf(grid));
        // All five cells fit in the 1000 by 1000 layout.
        assertEquals(5, grid.getChildCount());

        // Position 4 is the browser channel, the last one in the list.
        tap(grid, 4);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(LINK, opened.getDataString());
        // After the share the sheet is gone: either there is no dialog, or the latest one is no
        // longer showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void weiboIsLeftOutAndNoChannelsShowAnEmptySheet() {
        ShareDialogUtil.INSTANCE.showShareDialog(activity, info("weibo", "qqzone"));
        // weibo is dropped from the list and qqzone is kept.
        assertEquals(List.of("qqzone"), channelsOf(shownGrid()));

        ShareDialogUtil.INSTANCE.showShareDialog(activity, info());
        // An empty channel list still shows the sheet, with no cells in it.
        assertEquals(0, shownGrid().getChildCount());
    }

    @Test
    public void qqWithoutItsClientReportsTheShareFailed() {
        ShareDialogUtil.INSTANCE.showShareDialog(activity, info("qqfriends"));

        // The test device has no client for this channel, so the share ends in the failure toast.
        tap(shownGrid(), 0);

        assertEquals(activity.getString(R.string.toast_share_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weixinPictureShareWithoutWeixinSaysItIsNotInstalled() {
        ShareInfo picture = info("weixinfriends");
        // Type 1 with a local picture path makes this a picture share, which ends in the
        // not-installed toast rather than the failure toast.
        picture.setType(1);
        picture.setPicUrl("/sdcard/Pictures/long.jpg");
        ShareDialogUtil.INSTANCE.showShareDialog(activity, picture);

        tap(shownGrid(), 0);

        assertTrue(ShadowToast.showedToast(activity.getString(R.string.toast_share_weixin_not_install)));
    }

    @Test
    public void anInterceptedChannelSharesNothing() {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setShareInfo(info("browser"));
        // The interceptor returns true for browser and so claims the tap, and no browsing intent
        // is sent.
        dialog.setInterceptor(channel -> "browser".equals(channel));
        dialog.show();

        tap(shownGrid(), 0);

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
