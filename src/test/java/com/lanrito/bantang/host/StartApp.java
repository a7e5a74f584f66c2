/*
 * Drives the app under Robolectric the way a user would on a device: it points the app at a local
 * BackendServer, launches the manifest's entry activity, then repeatedly drains the main looper
 * and follows every activity, service and permission request the app starts. The started and
 * startIntents lists act as the task's back stack and must stay in step. top() reads the last live
 * entry, and windows() stacks that activity's decor view under its shown dialogs. Each -Dtap step
 * acts on the topmost window and is followed by settle and follow. report finally prints texts and
 * notifications and writes a PNG drawing of the windows.
 */
package com.lanrito.bantang.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import com.lanrito.bantang.app.BanTangApp;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.backend.Call;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): runs the app under Robolectric, its host here, as Android would
 * start it from its manifest. Robolectric creates the manifest's Application (named in @Config,
 * as the tests run on a bare one, and checked against the manifest); this starts the
 * backend stand-in and sets it as the app's API and gray-update host, then sends the launcher
 * intent (MAIN / LAUNCHER), or with -Durl=LINK an ACTION_VIEW intent with that data, resolved
 * against the manifest's intent filters. It lets the main looper run, follows the activities the
 * app starts, and for the screen it reaches prints the top activity, its visible texts and writes
 * target/start/screen.png. With -Dtap=TEXT[,TEXT2...] it taps, once the screen has settled, the
 * view with each text in turn on the top window (a touch down and up at its middle) and follows
 * the activities started (when the shown one finishes, the one under it comes back with its
 * result); while the app's permission request is open, 允许 or 不允许 answers the
 * system's dialog. The device has an ANDROID_ID, as every phone has; -Dlaunches=N launches the app
 * N times, the user leaving it (home key) between launches; -Dclip=TEXT puts TEXT on the
 * clipboard before the last launch. A service the app starts is created and given the intent
 * (onStartCommand), as Android does; the report lists the notifications posted. An entry @XxY
 * taps the screen's point X,Y (screen.png's pixels), where an image-only button shows its word.
 * system's dialog. An entry NAME=VALUE types VALUE into the shown field whose text or hint is NAME
 * (@sms: the SMS code the backend stand-in last sent). The windows are drawn before each entry, as
 * a screen draws its frames, so views that move in computeScroll have moved.
 * Left out of the normal test run (pom.xml); -Dwait=SECONDS per screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = BanTangApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    /**
     * Upper bound on rounds per follow call, so an app that keeps starting activities cannot loop
     * forever; each round launches every activity queued since the previous round.
     */
    private static final int MAX_SCREENS = 10;

    /** The buttons of the system's permission dialog. */
    private static final String ALLOW = "允许", DENY = "不允许";

    /** The device's ANDROID_ID (Robolectric's device has none until its host sets one). */
    private static final String ANDROID_ID = "5f3a9c27e1b04d86";
    /** The typed value that stands for the SMS code the backend stand-in last sent. */
    private static final String SMS_CODE = "@sms";
    /** A -Dtap entry that presses the system's back key. */
    private static final String BACK = "@back";
    /** A tap at a point of the screen (screen.png's pixels), e.g. @690x50: where an image shows its word. */
    private static final String AT_POINT = "@(\\d+)x(\\d+)";

    /**
     * Activities launched here, oldest first, like a back stack: launch appends, back removes the
     * last, leaveApp clears.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** The intent that started each of them, in the same order. */
    private final List<Intent> startIntents = new ArrayList<>();
    /** The app's open permission request (the system's dialog is up), and the activity that asked. */
    private Intent permissionRequest;
    /**
     * Set together with permissionRequest in follow and read by answerPermissions, which delivers
     * the answer to it.
     */
    private Activity permissionAsker;
    /** The start id the next service start gets, counted as Android counts them. */
    private int serviceStarts;

    /**
     * The whole run in one test: launch, then each -Dtap step, then any further launches, then the
     * report; the backend is stopped however the run ends.
     */
    @Test
    public void start() throws Exception {
        // set before the Application is made (lazily, below), as a phone has it from its first boot
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, ANDROID_ID);
        System.out.println("start: the device's ANDROID_ID " + ANDROID_ID);
        // Because of @LazyApplication, this first call creates the Application, after the
        // ANDROID_ID is already in place.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName());
        // Requires @Config's application to be the class the manifest names, so the run uses the
        // same Application class Android would create.
        if (!app.getClass().getName().equals(app.getApplicationInfo().className)) {
            throw new AssertionError("the manifest names " + app.getApplicationInfo().className + " (@Config above)");
        }
        // Integer.getInteger yields 1 when -Dlaunches is unset or not a number.
        int launches = Integer.getInteger("launches", 1);
        BackendServer backend = BackendServer.start();
        try {
            System.out.println("start: backend stand-in at " + backend.baseUrl());
            pointAppAt(backend.baseUrl());

            String url = System.getProperty("url", "");
            // An empty -Durl means a plain launcher start; otherwise it is ACTION_VIEW with the
            // parsed URI as data.
            Intent intent = url.isEmpty()
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Pinning the package keeps resolution to the app's own activities; NEW_TASK is how a
            // start from outside an activity is made.
            intent.setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // a launcher lists MAIN/LAUNCHER activities (no DEFAULT category needed) and starts one
            ActivityInfo target = resolve(intent, url.isEmpty() ? 0 : PackageManager.MATCH_DEFAULT_ONLY);
            if (target == null) {
                throw new AssertionError(url.isEmpty()
                        ? "the manifest declares no launcher activity (an intent filter with MAIN and LAUNCHER)"
                        : "no activity in the manifest takes ACTION_VIEW " + url);
            }
            // -Dwait is in seconds and may be fractional: 1.5 gives 1500 ms, and the default is 5
            // s.
            long waitMs = (long) (Double.parseDouble(System.getProperty("wait", "5")) * 1000);
            // With a single launch the clipboard is filled now; with several it is filled just
            // before the last launch in the loop below.
            if (launches == 1) {
                clip(app);
            }
            launch(intent, target);
            settle(waitMs);
            follow(app, waitMs);
            // Steps are separated by commas; blank entries left by stray commas are skipped.
            for (String step : System.getProperty("tap", "").split(",")) {
                if (!step.trim().isEmpty()) {
                    frame();
                    // An '=' after at least one character marks a typing step, e.g. Phone=123
                    // types 123 into that field; an entry that starts with '=' is treated as a
                    // text to tap.
                    int typed = step.indexOf('=');
                    if (typed > 0) {
                        type(step.substring(0, typed).trim(), typedValue(step.substring(typed + 1).trim(), backend));
                    } else if (BACK.equals(step.trim())) {
                        pressBack();
                    } else if (step.trim().matches(AT_POINT)) {
                        tapAt(step.trim());
                    } else {
                        tap(step.trim());
                    }
                    settle(waitMs);
                    follow(app, waitMs);
                }
            }
            // Launches 2 to N each first send the app to the background, then relaunch with the
            // same intent and target.
            for (int i = 2; i <= launches; i++) {
                leaveApp();
                settle(waitMs);
                if (i == launches) {
                    clip(app);
                }
                launch(intent, target);
                settle(waitMs);
                follow(app, waitMs);
            }
            report();
        } finally {
            // Stops the backend server even when a step throws an AssertionError.
            backend.stop();
        }
    }

    /** The user leaves the app (home key): its shown activity stops, and a launch starts anew. */
    private void leaveApp() {
        // Only the last-launched activity is in front, so only it is paused and stopped; a
        // finishing one is also destroyed, since nothing will return to it.
        ActivityController<? extends Activity> shown = started.get(started.size() - 1);
        if (!shown.get().isDestroyed()) {
            shown.pause().stop();
            if (shown.get().isFinishing()) {
                shown.destroy();
            }
        }
        // The stack is forgotten rather than destroyed: the next launch builds a fresh activity,
        // and any open permission request is dropped with it.
        started.clear();
        startIntents.clear();
        permissionRequest = null;
        System.out.println("start: the user leaves the app (home key)");
    }

    /** -Dclip's text on the clipboard, as copied in another app. */
    private static void clip(Application app) {
        // With no -Dclip, or an empty one, the clipboard is left untouched.
        String text = System.getProperty("clip", "");
        if (!text.isEmpty()) {
            ((ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
            System.out.println("start: the clipboard holds " + text);
        }
    }

    /** Launches each activity the app starts in turn (those the app resolves), letting each settle. */
    private void follow(Application app, long waitMs) throws InterruptedException {
        // Each round starts pending services, then launches every activity started since the
        // previous round; it stops when a round finds none, after letting back() handle a finished
        // activity.
        for (int i = 0; i < MAX_SCREENS; i++) {
            // Services are created first, and their posted work runs before the new activities are
            // built.
            if (startServices(app)) {
                settle(waitMs);
            }
            // the shadow hands the latest start first: launch them in the order the app started them
            List<Intent> intents = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Inserting at the front reverses the shadow's newest-first order: starts A then B
                // come out as B, A and are launched as A, B.
                intents.add(0, next);
            }
            if (intents.isEmpty()) {
                // Nothing new was started; if the shown activity finished, back() brings the one
                // beneath it forward.
                back();
                return;
            }
            for (Intent intent : intents) {
                ActivityInfo target = resolve(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (target != null) {
                    launch(intent, target);
                    settle(waitMs);
                } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    permissionRequest = intent;
                    permissionAsker = top();
                    System.out.println("start: the system asks for " + String.join(", ", askedPermissions())
                            + " (tap " + ALLOW + " or " + DENY + ")");
                    return;
                } else {
                    // Any other unresolved intent goes outside the app; it is only reported,
                    // together with the size of a shared content file where there is one.
                    System.out.println("start: leaves the app: " + intent + handedFile(app, intent));
                }
            }
        }
    }

    /** The app's file a content uri hands to another app (the uri, and its size as that app reads it); else "". */
    private static String handedFile(Application app, Intent intent) {
        // Only content URIs are opened; file or http data, or none at all, yields an empty suffix.
        Uri uri = intent.getData();
        if (uri == null || !"content".equals(uri.getScheme())) {
            return "";
        }
        // Opening through the app's content resolver reads the file through the same URI the
        // receiving app would use; try-with-resources closes the descriptor.
        try (android.os.ParcelFileDescriptor file = app.getContentResolver().openFileDescriptor(uri, "r")) {
            return " " + uri + " (" + file.getStatSize() + " bytes)";
        } catch (java.io.IOException | RuntimeException e) {
            return " " + uri + " (unreadable: " + e + ")";
        }
    }

    /** Creates each service the app started (declared in its manifest) and hands it its intent; true when one started. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean startServices(Application app) {
        boolean any = false;
        // Drains the shadow's queue of started services; the loop's update step sets any to true
        // after each one is handled.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; any = true) {
            String name;
            try {
                // getServiceInfo needs the intent's component; an intent without one surfaces as
                // NullPointerException and, like an unknown component, ends the run with the same
                // message.
                name = app.getPackageManager().getServiceInfo(intent.getComponent(), 0).name;
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                throw new AssertionError("no service in the manifest takes " + intent);
            }
            System.out.println("start: service " + name + " started: " + intent);
            try {
                // Creation, then onStartCommand with flags 0 and a start id counted from 1 across
                // the whole run, so the third service start gets id 3.
                Robolectric.buildService((Class<? extends Service>) (Class) Class.forName(name), intent)
                        .create().startCommand(0, ++serviceStarts);
            } catch (ClassNotFoundException e) {
                throw new AssertionError("the manifest declares " + name + ", which is not in the build", e);
            }
        }
        return any;
    }

    /**
     * The shown activity finished (as a back press or a picker's confirm does): the one under it
     * comes back to the front, given the result where it had started it for one.
     */
    private void back() {
        // Acts only when the shown (last) activity is finishing and a different live activity sits
        // under it; otherwise nothing changes.
        int last = started.size() - 1;
        ActivityController<? extends Activity> shown = started.get(last);
        Activity under = top();
        if (under == null || under == shown.get() || !shown.get().isFinishing()) {
            return;
        }
        ActivityController<? extends Activity> below = controllerOf(under);
        try {
            // The result goes with the intent that started the finishing activity; any
            // RuntimeException from receiveResult is taken to mean that start asked for no result,
            // and it is ignored.
            shadowOf(under).receiveResult(startIntents.get(last), shadowOf(shown.get()).getResultCode(),
                    shadowOf(shown.get()).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without asking for a result
        }
        if (!shown.get().isDestroyed()) {
            // A finishing activity not yet destroyed is taken through the rest of its lifecycle
            // before it is dropped from both lists.
            shown.pause().stop().destroy();
        }
        started.remove(last);
        startIntents.remove(last);
        System.out.println("start: back to " + under.getClass().getName());
        // launch stopped the activity underneath, so it is restarted and resumed.
        below.restart().resume();
    }

    /**
     * Maps an activity back to the controller that built it, by identity; an activity not launched
     * here ends the run.
     */
    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new AssertionError(activity + " was not started here");
    }

    /**
     * A finger's tap (down, then up) at the middle of the shown view whose text is TEXT, in the
     * topmost window (the top activity's latest dialog, else the activity).
     */
    private void tap(String text) {
        // While the permission dialog is up it takes every tap, so only the ALLOW and DENY texts
        // are accepted.
        if (permissionRequest != null) {
            answerPermissions(text);
            return;
        }
        List<View> windows = windows();
        // The last window is the topmost: the newest shown dialog, else the activity's decor view.
        View window = windows.get(windows.size() - 1);
        View found = findText(window, text);
        if (found == null) {
            throw new AssertionError("no view on the top window shows the text \"" + text + "\"");
        }
        // getGlobalVisibleRect is false when no part of the view is on screen;
        // requestRectangleOnScreen asks the scrolling parents to bring it in immediately, and
        // frame() lets the move take effect.
        if (!found.getGlobalVisibleRect(new Rect())) {
            // below (or above) the screen: the finger scrolls its list until it shows
            System.out.println("start: scroll to \"" + text + "\"");
            found.requestRectangleOnScreen(new Rect(0, 0, found.getWidth(), found.getHeight()), true);
            frame();
        }
        // The middle is read after any scroll, in the coordinates of the window the events are
        // sent to.
        float[] at = middle(found);
        float x = at[0], y = at[1];
        System.out.println("start: tap \"" + text + "\" (" + found.getClass().getName() + ")");
        touch(window, x, y);
    }

    /** A finger's touch, down then up, at the window's point X,Y. */
    private static void touch(View window, float x, float y) {
        // Both events carry the same down time and event time, so the press has no duration.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            window.dispatchTouchEvent(e);
            // Each event is recycled into MotionEvent's pool once it has been dispatched.
            e.recycle();
        }
    }

    /** A finger's tap at the screen's point X,Y (the pixels of screen.png), on the topmost window. */
    private void tapAt(String step) {
        // Splits @690x50 after the '@' into 690 and 50; the AT_POINT match has already ensured
        // both are digits.
        String[] xy = step.substring(1).split("x");
        List<View> windows = windows();
        View window = windows.get(windows.size() - 1);
        // Screen pixels become window coordinates by subtracting where the top window sits: a
        // dialog placed at left 40, top 200 turns @100x300 into 60,100.
        Rect at = placeOf(window, windows.get(0));
        float x = Integer.parseInt(xy[0]) - at.left, y = Integer.parseInt(xy[1]) - at.top;
        System.out.println("start: tap at " + xy[0] + "," + xy[1]);
        touch(window, x, y);
    }

    /** The system's back key: the topmost dialog takes it, else the top activity. */
    private void pressBack() {
        System.out.println("start: back key");
        // The newest shown dialog takes the key; with none, the top activity does.
        List<Dialog> dialogs = dialogs();
        if (dialogs.isEmpty()) {
            top().onBackPressed();
        } else {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        }
    }

    /**
     * Types VALUE into the shown field whose text or hint is NAME (or the field under the shown
     * text NAME, as a finger on a field's own hint text lands in the field), on the topmost window.
     */
    private void type(String name, String value) {
        List<View> windows = windows();
        View window = windows.get(windows.size() - 1);
        View found = findText(window, name);
        if (found == null) {
            throw new AssertionError("no view on the top window shows the text or hint \"" + name + "\"");
        }
        // When the matched view is a label rather than a field, the field whose box contains the
        // label's middle is used, such as an EditText under a TextView that shows its hint.
        EditText field = found instanceof EditText ? (EditText) found : fieldAt(window, middle(found));
        if (field == null) {
            throw new AssertionError("no field under the text \"" + name + "\"");
        }
        System.out.println("start: type \"" + value + "\" into \"" + name + "\" (" + field.getClass().getName() + ")");
        // Focus first, then the text, then the cursor at the end: the state a user's typing leaves
        // the field in.
        field.requestFocus();
        field.setText(value);
        field.setSelection(field.length());
    }

    /** The value of a typed entry: {@value #SMS_CODE} is the code the backend stand-in last sent, else as written. */
    private static String typedValue(String value, BackendServer backend) {
        if (!SMS_CODE.equals(value)) {
            return value;
        }
        // Takes the mobile parameter of the most recent smsSend call the backend received and asks
        // the backend for the code it issued to that number.
        List<Call> sent = backend.received("bantang/user/smsSend");
        String code = sent.isEmpty() ? null : backend.sentSmsCode(sent.get(sent.size() - 1).param("mobile"));
        // No smsSend call, or no code for that mobile, ends the run.
        if (code == null) {
            throw new AssertionError("the backend stand-in has no SMS code waiting (ask for one first)");
        }
        return code;
    }

    /** The shown field whose box holds the point (in window coordinates), null when none. */
    private static EditText fieldAt(View window, float[] point) {
        // Depth-first search for the first shown EditText whose box in the window contains the
        // point; left and top edges count, right and bottom edges do not.
        return (EditText) find(window, v -> {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            return v instanceof EditText && point[0] >= at[0] && point[0] < at[0] + v.getWidth()
                    && point[1] >= at[1] && point[1] < at[1] + v.getHeight();
        });
    }

    /** The middle of the view, in its window's coordinates. */
    private static float[] middle(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // A 100x40 view at 20,300 in its window gives 70,320.
        return new float[] {at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /**
     * A frame, as a screen draws one: the windows are drawn (views that move in computeScroll,
     * such as a pager's smooth scroll, take their place for the time now) and what that posts runs.
     */
    private void frame() {
        // With no live activity there is no window to draw, so the frame is skipped.
        if (top() != null) {
            // Drawing into a throwaway bitmap runs each view's draw pass, computeScroll included;
            // the bitmap is recycled right after.
            draw(windows()).recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The system's permission dialog, over the app while a request is open: ALLOW grants the
     * asked permissions, DENY refuses them, and the asking activity gets the answer as Android
     * hands it back (an activity result with the names and grant results).
     */
    private void answerPermissions(String text) {
        // Any other text while the dialog is open ends the run, because the system dialog covers
        // the app.
        if (!ALLOW.equals(text) && !DENY.equals(text)) {
            throw new AssertionError("the system's permission dialog is shown: tap " + ALLOW + " or " + DENY);
        }
        String[] names = askedPermissions();
        int[] results = new int[names.length];
        // Every asked permission gets the same answer: all granted for ALLOW, all denied for DENY.
        java.util.Arrays.fill(results, ALLOW.equals(text) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (ALLOW.equals(text)) {
            // Granting on the shadow application makes the app's later permission checks succeed;
            // DENY grants nothing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        System.out.println("start: tap \"" + text + "\" (the system's permission dialog)");
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        Intent request = permissionRequest;
        // Cleared before delivery, so later taps go to the app's windows again.
        permissionRequest = null;
        shadowOf(permissionAsker).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /**
     * Valid only while permissionRequest is set; returns the names the request intent carried.
     */
    private String[] askedPermissions() {
        return permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    }

    private static View findText(View v, String text) {
        // Matches a shown TextView, subclasses such as EditText and Button included, whose trimmed
        // text, or hint when the text is empty, equals the given text exactly.
        return find(v, t -> t instanceof TextView && text.equals(shownText((TextView) t)));
    }

    /** The first shown view, depth first, that matches; null when none. */
    private static View find(View v, Predicate<View> match) {
        // A hidden view prunes its whole subtree, since isShown is false for it and for all its
        // descendants.
        if (!v.isShown()) {
            return null;
        }
        // The view itself is tested before its children, so an outer match wins over inner ones;
        // children are visited in child order.
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The top activity that is not finishing, null when none. */
    private Activity top() {
        // Scans every controller and keeps the last live one, so a finishing activity on top is
        // passed over and the one under it counts as top.
        Activity top = null;
        for (ActivityController<? extends Activity> c : started) {
            if (!c.get().isFinishing() && !c.get().isDestroyed()) {
                top = c.get();
            }
        }
        return top;
    }

    /** The top activity's window, then each of its shown dialogs' windows in the order shown. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        // Needs a live top activity; its decor view always comes first, and draw and placeOf treat
        // that first window as the whole screen.
        windows.add(top().getWindow().getDecorView());
        for (Dialog d : dialogs()) {
            windows.add(d.getWindow().getDecorView());
        }
        return windows;
    }

    /** The shown dialogs of the top activity (or of no activity), in the order shown. */
    private List<Dialog> dialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog counts when it is still showing, has a window, and either has no owner
            // activity or belongs to the current top activity; dialogs of covered activities are
            // left out.
            if (d.isShowing() && d.getWindow() != null && (d.getOwnerActivity() == null || d.getOwnerActivity() == top())) {
                dialogs.add(d);
            }
        }
        return dialogs;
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

    /**
     * Calls a setter found by reflection: on the class itself when it is static, else on the
     * object in its public static INSTANCE field. A class or method missing from the build is only
     * reported, while a failure inside the setter ends the run.
     */
    private static void set(String type, String setter, Class<?>[] params, Object... args) {
        try {
            Class<?> c = Class.forName(type);
            Method m = c.getMethod(setter, params);
            m.invoke(Modifier.isStatic(m.getModifiers()) ? null : c.getField("INSTANCE").get(null), args);
            // Prints only the first argument, the host or URL being set.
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
        // An explicit component is taken as it is: one of another package gives null, and an own
        // class missing from the manifest ends the run.
        ComponentName c = intent.getComponent();
        if (c != null) {
            try {
                return c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())
                        ? pm.getActivityInfo(c, 0) : null;
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError("not in the manifest: " + c.getClassName());
            }
        }
        // Copies the intent and pins it to the app's package, so only the app's own filters are
        // queried and the caller's intent stays unchanged.
        Intent own = new Intent(intent).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = pm.queryIntentActivities(own, flags);
        // With several matches, the first in the package manager's order wins.
        return found.isEmpty() ? null : found.get(0).activityInfo;
    }

    /**
     * Builds the resolved activity class and pushes it on the stack; a target class missing from
     * the build ends the run.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void launch(Intent intent, ActivityInfo target) {
        System.out.println("start: " + intent + " -> " + target.name);
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(target.name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the manifest declares " + target.name + ", which is not in the build", e);
        }
        // Robolectric builds the activity from the explicit copy, while startIntents keeps the
        // original intent, which back later hands to receiveResult.
        Intent explicit = new Intent(intent).setClassName(target.packageName, target.name);
        // The activity underneath follows Android's order: it is paused before the new one is set
        // up, then stopped, or destroyed if finishing, after the new one shows.
        ActivityController<? extends Activity> previous = started.isEmpty() ? null : started.get(started.size() - 1);
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        // setup() takes the new activity through create, start, postCreate, resume and visible.
        started.add(Robolectric.buildActivity((Class) type, explicit).setup());
        startIntents.add(intent);
        // A finishing previous activity was not paused above, so its pause comes here, before stop
        // and destroy.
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
        // Advances the looper's clock 50 ms at a time while sleeping as long in real time, so both
        // delayed posts and background threads make progress; 5000 ms is about 100 rounds.
        long end = System.currentTimeMillis() + waitMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A final idle runs whatever is due at the current clock after the last step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report() throws Exception {
        // top is taken before the extra frame and settle, so the report names the activity that
        // was on top when it began.
        Activity top = top();
        if (top == null) {
            System.out.println("start: every activity finished");
            return;
        }
        // a screen draws frame after frame: what fades in as it is first drawn (a loaded picture) shows by the next,
        // before the screen is read and drawn
        frame();
        // One short extra wait for what the frame's drawing posted.
        settle(500);
        System.out.println("start: top activity " + top.getClass().getName());
        if (permissionRequest != null) {
            System.out.println("start: over it the system's permission dialog for " + String.join(", ", askedPermissions()));
        }
        for (Dialog d : dialogs()) {
            System.out.println("start: dialog " + d.getClass().getName());
        }
        // Windows are read after settling, so dialogs shown during it are included in the texts
        // and in the picture.
        List<View> windows = windows();
        List<String> texts = new ArrayList<>();
        for (View w : windows) {
            collectTexts(w, texts);
        }
        for (String t : texts) {
            System.out.println("start: text: " + t);
        }
        // Lists every notification posted during the run by title and text, including those a
        // started service posted.
        for (Notification n : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("start: notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // Only the latest toast is printed, even if several were shown.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("start: toast: " + ShadowToast.getTextOfLatestToast());
        }
        // -Dproto.buildDir moves the output under another directory; by default the file is
        // target/start/screen.png.
        File png = new File(new File(System.getProperty("proto.buildDir", "target"), "start"), "screen.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            draw(windows).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screen " + png.getAbsolutePath());
    }

    /**
     * Collects texts in the same depth-first, shown-only order find uses, turning line breaks into
     * spaces so each text prints on one line; a view with empty text and no hint is skipped.
     */
    private static void collectTexts(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && !shownText((TextView) v).isEmpty()) {
            texts.add(shownText((TextView) v).replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), texts);
            }
        }
    }

    /** What a text view shows: its text, else its hint. */
    private static String shownText(TextView t) {
        // A hint counts only while the text is empty; the result is trimmed, and a missing hint
        // gives an empty string.
        CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
        return s == null ? "" : s.toString().trim();
    }

    /** Where a window shows on the screen (the activity's window fills it; a dialog's goes where its gravity puts it). */
    private static Rect placeOf(View window, View screen) {
        // The first window, the activity's, sets the screen size and sits at 0,0.
        Rect at = new Rect(0, 0, screen.getWidth(), screen.getHeight());
        if (window != screen) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            // Gravity.apply places a box of the dialog's size inside a copy of the screen box,
            // shifted by lp.x and lp.y, and writes the result into at. No gravity means centered,
            // so a 300x200 dialog on a 720x1280 screen lands at 210,540.
            Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, window.getWidth(), window.getHeight(),
                    new Rect(at), lp.x, lp.y, at);
        }
        return at;
    }

    /** The activity's window, and each dialog window over it (dimmed) where its gravity puts it. */
    private static Bitmap draw(List<View> windows) {
        // The bitmap takes the first window's size, so that window must already be laid out; each
        // later window is drawn on top, in order.
        View screen = windows.get(0);
        int w = screen.getWidth(), h = screen.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        screen.draw(canvas);
        for (View d : windows.subList(1, windows.size())) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) d.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A dim-behind dialog darkens everything drawn so far by its dimAmount: 0.6 gives
                // black at alpha 153.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = placeOf(d, screen);
            // save, translate and restore place the dialog at its gravity position without
            // shifting the next window.
            canvas.save();
            canvas.translate(at.left, at.top);
            d.draw(canvas);
            canvas.restore();
        }
        return bmp;
    }
}
