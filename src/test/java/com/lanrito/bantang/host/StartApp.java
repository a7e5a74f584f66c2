package com.lanrito.bantang.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import com.lanrito.bantang.backend.BackendServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): runs the app under Robolectric, its host here, as Android would
 * start it from its manifest. Robolectric creates the manifest's Application; this starts the
 * backend stand-in and sets it as the app's API and gray-update host, then sends the launcher
 * intent (MAIN / LAUNCHER), or with -Durl=LINK an ACTION_VIEW intent with that data, resolved
 * against the manifest's intent filters. It lets the main looper run, follows the activities the
 * app starts, and for the screen it reaches prints the top activity, its visible texts and writes
 * target/start/screen.png. Left out of the normal test run (pom.xml); -Dwait=SECONDS per screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final int MAX_SCREENS = 10;

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName());
        BackendServer backend = BackendServer.start();
        try {
            System.out.println("start: backend stand-in at " + backend.baseUrl());
            pointAppAt(backend.baseUrl());

            String url = System.getProperty("url", "");
            Intent intent = url.isEmpty()
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // a launcher lists MAIN/LAUNCHER activities (no DEFAULT category needed) and starts one
            ActivityInfo target = resolve(intent, url.isEmpty() ? 0 : PackageManager.MATCH_DEFAULT_ONLY);
            if (target == null) {
                throw new AssertionError(url.isEmpty()
                        ? "the manifest declares no launcher activity (an intent filter with MAIN and LAUNCHER)"
                        : "no activity in the manifest takes ACTION_VIEW " + url);
            }
            long waitMs = (long) (Double.parseDouble(System.getProperty("wait", "5")) * 1000);
            for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
                launch(intent, target);
                settle(waitMs);
                intent = shadowOf(app).getNextStartedActivity();
                while (intent != null && (target = resolve(intent, PackageManager.MATCH_DEFAULT_ONLY)) == null) {
                    System.out.println("start: leaves the app: " + intent);
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
            report();
        } finally {
            backend.stop();
        }
    }

    /** The app's host settings (its debug host switch, the gray-update base URL, the log host), where the build has them. */
    private static void pointAppAt(String baseUrl) {
        set("com.lanrito.bantang.baselib.network.NetworkHttpConfig", "setUrlHost",
                new Class<?>[] {String.class, Boolean.class}, baseUrl.replaceFirst("^http://", ""), Boolean.FALSE);
        set("com.ex.android.graymanager.http.ApiHost", "setBaseUrl", new Class<?>[] {String.class}, baseUrl);
        // the log host under another name than the API host: the HTTP monitor leaves out the log host's calls
        set("com.lanrito.bantang.baselib.network.NetworkHttpConfig", "setLogHost",
                new Class<?>[] {String.class, Boolean.class}, baseUrl.replaceFirst("^http://127.0.0.1", "localhost"), Boolean.FALSE);
    }

    private static void set(String type, String setter, Class<?>[] params, Object... args) {
        try {
            Class<?> c = Class.forName(type);
            Method m = c.getMethod(setter, params);
            m.invoke(Modifier.isStatic(m.getModifiers()) ? null : c.getField("INSTANCE").get(null), args);
            System.out.println("start: " + c.getSimpleName() + "." + setter + " " + args[0]);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            System.out.println("start: not in the build: " + e.getMessage());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(type + "." + setter + " failed", e.getCause());
        }
    }

    /** The app's activity that takes the intent, as the package manager resolves it; null if none. */
    private static ActivityInfo resolve(Intent intent, int flags) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName c = intent.getComponent();
        if (c != null) {
            try {
                return c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())
                        ? pm.getActivityInfo(c, 0) : null;
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError("not in the manifest: " + c.getClassName());
            }
        }
        Intent own = new Intent(intent).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = pm.queryIntentActivities(own, flags);
        return found.isEmpty() ? null : found.get(0).activityInfo;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void launch(Intent intent, ActivityInfo target) {
        System.out.println("start: " + intent + " -> " + target.name);
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(target.name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the manifest declares " + target.name + ", which is not in the build", e);
        }
        Intent explicit = new Intent(intent).setClassName(target.packageName, target.name);
        ActivityController<? extends Activity> previous = started.isEmpty() ? null : started.get(started.size() - 1);
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        started.add(Robolectric.buildActivity((Class) type, explicit).setup());
        if (previous != null && !previous.get().isDestroyed()) {
            if (previous.get().isFinishing()) {
                previous.pause().stop().destroy();
            } else {
                previous.stop();
            }
        }
    }

    /** Runs the main looper for about waitMs, its clock moving with the wall clock. */
    private static void settle(long waitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report() throws Exception {
        Activity top = null;
        for (ActivityController<? extends Activity> c : started) {
            if (!c.get().isFinishing() && !c.get().isDestroyed()) {
                top = c.get();
            }
        }
        if (top == null) {
            System.out.println("start: every activity finished");
            return;
        }
        System.out.println("start: top activity " + top.getClass().getName());
        View screen = top.getWindow().getDecorView();
        List<View> windows = new ArrayList<>();
        windows.add(screen);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                System.out.println("start: dialog " + d.getClass().getName());
                windows.add(d.getWindow().getDecorView());
            }
        }
        List<String> texts = new ArrayList<>();
        for (View w : windows) {
            collectTexts(w, texts);
        }
        for (String t : texts) {
            System.out.println("start: text: " + t);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("start: toast: " + ShadowToast.getTextOfLatestToast());
        }
        File png = new File(new File(System.getProperty("proto.buildDir", "target"), "start"), "screen.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            draw(windows).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screen " + png.getAbsolutePath());
    }

    private static void collectTexts(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.toString().trim().length() > 0) {
                texts.add(s.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), texts);
            }
        }
    }

    /** The activity's window, and each dialog window over it (dimmed) where its gravity puts it. */
    private static Bitmap draw(List<View> windows) {
        View screen = windows.get(0);
        int w = screen.getWidth(), h = screen.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        screen.draw(canvas);
        for (View d : windows.subList(1, windows.size())) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) d.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, d.getWidth(), d.getHeight(),
                    new Rect(0, 0, w, h), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            d.draw(canvas);
            canvas.restore();
        }
        return bmp;
    }
}
