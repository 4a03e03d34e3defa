// Stand-in for the device and its user, for the start command and the tests: under Robolectric it starts the
// activities the app starts, lets the main looper and the network run while it draws the screen as it refreshes,
// finds views by their visible text (or an image's content description) and taps them, and reads or saves what the
// screen shows (the top activity with its dialogs). QQ's package is installed on it, and WeChat's, signed as the
// WeChat SDK checks, and its calendar app's provider (CalendarProvider); what the app opens in another app is kept
// for the step to tell.
package cn.ixsatro.stub.device;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.okhttp.OkHttpHelper;
import cn.lanlelin.quicklibrary.util.thread.ExecutorsHelper;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final Map<Object, Boolean> answered = new IdentityHashMap<>();
    /** What the user answers to the system's permission dialog. */
    public boolean grantPermissions = true;
    /** The activities of other apps the app started (a browser, the installer, WeChat), in order. */
    public final List<Intent> otherApps = new ArrayList<>();
    /** The calendar app's provider, with the calendars and events the app added. */
    public final CalendarProvider calendar;

    /**
     * The device has the QQ app (its package, which the QQ SDK looks up before a share), the WeChat app (its package
     * signed with the certificate the WeChat SDK compares it with, read from the SDK) and a calendar app (its
     * provider for com.android.calendar).
     */
    public Device() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app().getPackageManager()).installPackage(qq);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(ReflectionHelpers.<String>getStaticField(
                ReflectionHelpers.loadClass(Device.class.getClassLoader(),
                        "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(app().getPackageManager()).installPackage(wechat);
        calendar = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the activity the launcher would start (or the given one) and lets it run. */
    public Activity launch(Class<? extends Activity> activity) {
        start(new Intent(app(), activity));
        settle();
        return top();
    }

    public Activity launch(Intent intent) {
        start(intent);
        settle();
        return top();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName c = intent.getComponent();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // the system's permission dialog, which answerPermissions plays
            return;
        }
        if (c == null || !c.getPackageName().equals(app().getPackageName())) {
            otherApps.add(intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
            controllers.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper for about the given simulated time, in steps, with the network answering between and the
     * screen drawn at each step; goes on (up to 10 s more) while a shown view's animation runs.
     */
    public void settle(long simulatedMillis) {
        Looper main = Looper.getMainLooper();
        long deadline = System.currentTimeMillis() + 20000;
        long more = simulatedMillis + 10000;
        for (long t = 0; t < simulatedMillis || t < more && windows().stream().anyMatch(Device::animating); t += 100) {
            shadowOf(main).idleFor(Duration.ofMillis(100));
            // the screen refreshes: drawing the windows advances their views' animations
            draw();
            follow();
            try {
                Thread.sleep(15);
                // the app's requests on their way get real time to answer (however busy the machine is)
                while (networkBusy() && System.currentTimeMillis() < deadline) {
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(main).idle();
        }
    }

    /** Whether a shown view's animation has not ended. */
    private static boolean animating(View v) {
        if (!v.isShown()) {
            return false;
        }
        if (v.getAnimation() != null && !v.getAnimation().hasEnded()) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (animating(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Whether a request of the app is still queued or running (HttpRequest's executor, OkHttpHelper's client). */
    private static boolean networkBusy() {
        try {
            Field client = OkHttpHelper.class.getDeclaredField("mOkHttpClient");
            client.setAccessible(true);
            Field pool = ExecutorsHelper.class.getDeclaredField("executorService");
            pool.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(ExecutorsHelper.getInstance());
            return executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()
                    || ((OkHttpClient) client.get(OkHttpHelper.getInstance())).dispatcher().runningCallsCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void settle() {
        settle(3000);
    }

    /** Starts the activities the app asked for and drops those that finished. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            start(next);
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            answerPermissions(a);
            if (a.isFinishing() || a.isDestroyed()) {
                ActivityController<? extends Activity> c = controllers.remove(i);
                if (!a.isDestroyed()) {
                    c.pause().stop().destroy();
                }
            }
        }
    }

    /** Plays the system's permission dialog: the user allows (or denies) what the activity asked for. */
    private void answerPermissions(Activity a) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (r == null || answered.put(r, true) != null) {
            return;
        }
        int[] results = new int[r.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (grantPermissions) {
                shadowOf(app()).grantPermissions(r.requestedPermissions[i]);
            }
            results[i] = grantPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    /** The activity on top, or null when the app has closed. */
    public Activity top() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    /**
     * The windows on screen, bottom first: the top activity's (and the activity a translucent top activity leaves
     * visible), then the dialogs and popups over them; a covered activity's windows are not shown.
     */
    public static List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            if (v != null && v.isShown()) {
                roots.add(v);
            }
        }
        // the activities seen from the top: the top one, and under a translucent one the next
        List<Object> tokens = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            Activity a = activityOf(roots.get(i));
            if (a != null && !a.isFinishing()) {
                tokens.add(params(roots.get(i)).token);
                TypedArray t = a.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
                boolean translucent = t.getBoolean(0, false);
                t.recycle();
                if (!translucent) {
                    break;
                }
            }
        }
        // a dialog's token is its activity's, a popup's the window it shows over
        List<View> out = new ArrayList<>();
        for (View v : roots) {
            if (params(v).token != null && tokens.contains(params(v).token)) {
                out.add(v);
                tokens.add(v.getWindowToken());
            }
        }
        // the activities' windows under the dialogs' (a stable sort keeps the order they were added in)
        out.sort(Comparator.comparingInt(v -> params(v).type));
        return out;
    }

    private static WindowManager.LayoutParams params(View root) {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    /** The activity whose own window this is, or null for a dialog's or popup's. */
    private static Activity activityOf(View root) {
        if (params(root).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
            return null;
        }
        Context c = root.findViewById(android.R.id.content).getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The visible texts of a window (and the content descriptions of its images), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        CharSequence label = label(v);
        if (label != null && label.length() > 0) {
            out.add(label.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Finds a shown view whose text is the given text in the top window, which takes the touches (the lowest one in
     * it); "TEXT#N" finds the N-th of them, counted from the top of the window in layout order (1 = first).
     */
    public static View find(String text) {
        List<View> ws = windows();
        if (ws.isEmpty()) {
            return null;
        }
        View top = ws.get(ws.size() - 1);
        Matcher nth = Pattern.compile("(.+)#(\\d+)").matcher(text);
        if (nth.matches()) {
            List<View> all = new ArrayList<>();
            findAll(top, nth.group(1), all);
            int n = Integer.parseInt(nth.group(2));
            return n >= 1 && n <= all.size() ? all.get(n - 1) : null;
        }
        return find(top, text);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (shows(v, text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The text a view shows: a text view's text, or an image view's content description (else null). */
    private static CharSequence label(View v) {
        return v instanceof TextView ? ((TextView) v).getText()
                : v instanceof ImageView ? v.getContentDescription() : null;
    }

    /** Whether the view shows the text, as its text or (an image) its content description. */
    private static boolean shows(View v, String text) {
        CharSequence label = label(v);
        return label != null && text.contentEquals(label);
    }

    private static void findAll(View v, String text, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (shows(v, text)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                findAll(g.getChildAt(i), text, out);
            }
        }
    }

    /**
     * Taps the view that shows the text (by its text or content description): the view itself or the nearest
     * clickable view holding it, else the clickable view under it, as a finger would; then lets the app run.
     */
    public boolean tap(String text) {
        View label = find(text);
        if (label == null) {
            return false;
        }
        View v = label;
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (!v.isClickable()) {
            int[] at = new int[2];
            label.getLocationOnScreen(at);
            v = under(label.getRootView(), at[0] + label.getWidth() / 2, at[1] + label.getHeight() / 2);
        }
        if (v == null) {
            return false;
        }
        v.performClick();
        settle();
        return true;
    }

    /** The last drawn clickable view that covers the point. */
    private static View under(View v, int x, int y) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View f = under(g.getChildAt(i), x, y);
                if (f != null) {
                    return f;
                }
            }
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        boolean inside = x >= at[0] && x < at[0] + v.getWidth() && y >= at[1] && y < at[1] + v.getHeight();
        return inside && v.isClickable() ? v : null;
    }

    /** Draws every shown window, dialogs over the activity, as the screen shows them; null when nothing shows. */
    private static Bitmap draw() {
        List<View> ws = windows();
        int w = 0;
        int h = 0;
        for (View v : ws) {
            w = Math.max(w, v.getWidth());
            h = Math.max(h, v.getHeight());
        }
        if (w == 0 || h == 0) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        for (View v : ws) {
            // a frame's time, which the views' animations go by (ViewRootImpl sets it when it draws a frame)
            ReflectionHelpers.setField(ReflectionHelpers.getField(v, "mAttachInfo"), "mDrawingTime",
                    AnimationUtils.currentAnimationTimeMillis());
            canvas.save();
            canvas.translate((w - v.getWidth()) / 2f, (h - v.getHeight()) / 2f);
            v.draw(canvas);
            canvas.restore();
        }
        return bmp;
    }

    /** Saves the screen (see draw) into a PNG file. */
    public static void screenshot(File file) throws Exception {
        Bitmap bmp = draw();
        if (bmp == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
