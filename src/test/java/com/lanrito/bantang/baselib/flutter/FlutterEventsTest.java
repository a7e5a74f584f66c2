/*
 * Each test calls one Flutter-facing handler directly, without an engine, and passes the argument
 * map a Flutter page would send. It then checks the Android side effect: a dialog, a started
 * activity, a toast and broadcast, or a method channel reply. setUp builds a
 * BantangFlutterActivity first, and the tests read started intents from that page's shadow, so the
 * handlers start activities from it.
 */
package com.lanrito.bantang.baselib.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ex.sdk.android.app.context.ExApplication;
import com.lanrito.bantang.baselib.R;
import com.lanrito.bantang.baselib.app.BanTangAppInitialize;
import com.lanrito.bantang.baselib.bigpicture.DragBigPicturePhotoActivity;
import com.lanrito.bantang.baselib.bigpicture.bean.CouponComment;
import com.lanrito.bantang.baselib.flutter.channel.DeviceInfoChannel;
import com.lanrito.bantang.baselib.flutter.event.FlutterKoubeiEvent;
import com.lanrito.bantang.baselib.flutter.event.FlutterPicSaveEvent;
import com.lanrito.bantang.baselib.flutter.event.FlutterShareEvent;
import com.lanrito.bantang.baselib.flutter.ui.BantangFlutterActivity;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;
import com.lanrito.bantang.baselib.share.ShareDialogAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** What the Flutter pages ask of the app: share sheets, the big picture page, saving a picture, device facts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExApplication.class)
public class FlutterEventsTest {

    private Application app;
    private BantangFlutterActivity flutterPage;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BanTangAppInitialize.application = app;
        flutterPage = Robolectric.buildActivity(BantangFlutterActivity.class).setup().get();
    }

    @Test
    public void shareEventShowsTheSheetWithTheChannelsAsked() {
        Map<Object, Object> args = new HashMap<>();
        args.put("share_title", "Rouge 42");
        args.put("share_url", "https://m.app-host.example/detail/standard/42");
        // Three channel names, one of them unknown; the sheet should keep only the two it knows,
        // in the order asked.
        args.put("share_channel", "weixinfriends,nothing,qqzone");
        args.put("share_alert_title", "Share to");
        // Mode 0 asks for the in-app sheet; mode 2 in the next test hands off to the system share.
        args.put("share_mode", 0);

        new FlutterShareEvent().onFlutterBoostPluginEventListener().onEvent("share", args);
        // Idled so that anything posted to show the dialog runs before ShadowDialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView grid = dialog.findViewById(R.id.xrv);
        ShareDialogAdapter adapter = (ShareDialogAdapter) grid.getAdapter();
        // The unknown name is dropped: two items remain, and the second is the third channel
        // asked.
        assertEquals(2, adapter.getItems().size());
        assertEquals("qqzone", adapter.getItems().get(1).getChannel());
    }

    @Test
    public void shareEventInModeTwoHandsTheLinkToTheSystemShare() {
        Map<Object, Object> args = new HashMap<>();
        args.put("share_title", "Rouge 42");
        args.put("share_url", "https://m.app-host.example/detail/standard/42");
        args.put("share_mode", 2);

        // Unlike mode 0, no idle is needed, because the send intent is started right away from the
        // Flutter page.
        new FlutterShareEvent().onFlutterBoostPluginEventListener().onEvent("share", args);

        Intent sent = shadowOf(flutterPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is the title and the URL joined by a newline.
        assertEquals("Rouge 42\nhttps://m.app-host.example/detail/standard/42", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commentEventOpensTheBigPicturePageOnThePhotoTapped() {
        Map<Object, Object> data = new HashMap<>();
        // data mirrors a comment with pics, content and user_name, which the handler maps onto
        // CouponComment; pos is the tapped photo.
        data.put("pics", Arrays.asList("https://img.example/c/1.jpg", "https://img.example/c/2.jpg"));
        data.put("content", "Soft and even");
        data.put("user_name", "amy");
        Map<Object, Object> args = new HashMap<>();
        args.put("data", data);
        args.put("pos", 1);

        new FlutterKoubeiEvent().onFlutterBoostPluginEventListener().onEvent("show_koubei_detail_info", args);

        Intent opened = shadowOf(flutterPage).getNextStartedActivity();
        assertEquals(DragBigPicturePhotoActivity.class.getName(), opened.getComponent().getClassName());
        // curPosition carries pos; the default of -1 makes a missing extra fail the assertion.
        assertEquals(1, opened.getIntExtra("curPosition", -1));
        CouponComment comment = (CouponComment) opened.getSerializableExtra("couponComment");
        assertEquals(List.of("https://img.example/c/1.jpg", "https://img.example/c/2.jpg"), comment.getPics());
        assertEquals("amy", comment.getNickName());
    }

    @Test
    public void pictureSaveEventSavesToTheGalleryOnceAllowed() throws Exception {
        // Granted up front so the save does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 bitmap compressed to PNG gives valid image bytes, passed as imageData the way
        // Flutter sends a byte array.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<Object, Object> args = new HashMap<>();
        args.put("imageData", png.toByteArray());

        new FlutterPicSaveEvent().onFlutterBoostPluginEventListener().onEvent("saveImageToAlbum", args);
        // Polls up to 100 rounds of 20 ms for the toast, idling the main looper each round,
        // because the save finishes some time after the event returns.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // After the success toast, a media scanner broadcast is expected so the new file shows up
        // in the gallery.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void deviceChannelTellsFlutterTheApiHost() {
        // Points the API host at a local address first, so the reply can be compared with what
        // getApiHost gives afterwards.
        NetworkHttpConfig.INSTANCE.setUrlHost("http://127.0.0.1:8765/", false);
        AtomicReference<Object> answer = new AtomicReference<>();

        new DeviceInfoChannel().onMethodCallHandler().onMethodCall(new MethodCall("getApiInfo", null), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer.set(result);
            }

            @Override
            public void notImplemented() {
                answer.set("not implemented");
            }
        });

        // base_url in the JSON reply must equal the host that NetworkHttpConfig reports.
        assertEquals(NetworkHttpConfig.INSTANCE.getApiHost(), JSON.parseObject((String) answer.get()).getString("base_url"));
    }
}
