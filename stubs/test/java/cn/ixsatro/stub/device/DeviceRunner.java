// Stand-in for the device and its user, for the start command (mvn -q test -Pstart -Dtaps=同意,任务):
// starts the stand-in backend, launches the app from its launcher activity, taps views by their visible text in the
// order given, and after each step prints the top activity, the shown windows' texts and saves a PNG under
// target/screens/, with the toasts shown, what the app opened in another app and the address a shown web page
// loaded. With -Dlog=true the app's log is printed too. A step "wechat:ok" (or "wechat:deny") plays the WeChat app's
// answer to the last request the app sent it (a login or a share), a step
// "js:METHOD" (or "js:METHOD:JSON") the shown page's call to its JS bridge; "TEXT#N" taps the N-th view showing
// TEXT.
// -Dclipboard=TEXT puts TEXT on the clipboard before the app starts; a step prints the clipboard when it changed. The
// backend holds one other player, the friend whose invite code IV1000 a shared text carries, and with -Dinvited=N
// binds N new players to the user as invited by it when it registers. With -Dlog=true it prints its replies.
package cn.ixsatro.stub.device;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONException;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import cn.ixsatro.applibrary.ui.activity.WelcomeActivity;
import cn.ixsatro.stimulatebattlefieldapp.wxapi.WXEntryActivity;
import cn.ixsatro.stub.server.StubBackend;
import wendu.dsbridge.DWebView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DeviceRunner {

    /** The toasts printed so far. */
    private static int toastsShown;
    /** The clipboard's text last printed. */
    private static String clipShown = "";
    /** The other apps' activities printed so far. */
    private static int otherAppsShown;
    /** What the page's JS bridge calls got (answers, refusals), not printed yet. */
    private static final List<String> answers = new ArrayList<>();

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        StubBackend backend = new StubBackend().startForApp();
        backend.app.latest = System.getProperty("latest");
        backend.app.forced = Boolean.getBoolean("forced");
        backend.app.invited = Integer.getInteger("invited", 0);
        backend.log = ShadowLog.stream;
        // the friend, the backend's first player (invite code IV1000)
        backend.newUser();
        try {
            Device device = new Device();
            String clip = System.getProperty("clipboard", "");
            if (!clip.isEmpty()) {
                clipboard().setPrimaryClip(ClipData.newPlainText("", clip));
            }
            device.launch(WelcomeActivity.class);
            File dir = new File(System.getProperty("screens", "target/screens"));
            show(device, 0, "start", dir);
            String taps = System.getProperty("taps", "");
            int step = 1;
            // a comma inside a step's JSON ({...}) does not end the step
            for (String tap : taps.split(",(?![^{]*})")) {
                tap = tap.trim();
                if (tap.isEmpty()) {
                    continue;
                }
                boolean done;
                if (tap.startsWith("wechat:")) {
                    done = wechatAnswer(device, tap.endsWith("ok"));
                } else if (tap.startsWith("js:")) {
                    done = pageCall(device, tap.substring(3));
                } else {
                    done = device.tap(tap);
                }
                if (!done) {
                    System.out.println("[device] step " + step + ": nothing shows \"" + tap + "\"");
                }
                show(device, step++, tap, dir);
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * What the WeChat app sends back to WXEntryActivity after the user confirms or refuses the last request the app
     * sent it: a login's code, or a share's result; false when the app sent WeChat nothing.
     */
    private static boolean wechatAnswer(Device device, boolean ok) {
        Intent req = null;
        for (Intent i : device.otherApps) {
            req = i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName()) ? i : req;
        }
        if (req == null) {
            return false;
        }
        boolean login = req.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_SENDAUTH;
        BaseResp resp = login ? new SendAuth.Resp() : new SendMessageToWX.Resp();
        resp.errCode = ok ? BaseResp.ErrCode.ERR_OK
                : login ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.transaction = req.getStringExtra("_wxapi_basereq_transaction");
        if (login) {
            ((SendAuth.Resp) resp).code = ok ? "wx-code-" + System.nanoTime() : null;
            ((SendAuth.Resp) resp).state = req.getStringExtra("_wxapi_sendauth_req_state");
        }
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(Device.app(), WXEntryActivity.class)).setup().get();
        entry.onResp(resp);
        device.settle();
        return true;
    }

    /**
     * The shown page's call to its JS bridge, as its script would make it: "METHOD" or "METHOD:JSON" (the argument);
     * the answer the handler gets is printed with the step.
     */
    private static boolean pageCall(Device device, String call) throws JSONException {
        DWebView page = null;
        for (View w : Device.windows()) {
            DWebView shown = page(w);
            page = shown != null ? shown : page;
        }
        if (page == null) {
            return false;
        }
        int colon = call.indexOf(':');
        Object arg = colon < 0 ? null : new JSONTokener(call.substring(colon + 1)).nextValue();
        try {
            page.callFromPage(colon < 0 ? call : call.substring(0, colon), arg,
                    answer -> answers.add("js answer: " + answer));
        } catch (IllegalArgumentException e) {
            answers.add("js: " + e.getMessage());
        }
        device.settle();
        return true;
    }

    /** The web view of a shown page (WebViewActivity's) in the window, or null. */
    private static DWebView page(View v) {
        if (v instanceof DWebView && v.isShown()) {
            return (DWebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DWebView p = page(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) Device.app().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static void show(Device device, int step, String tap, File dir) throws Exception {
        Activity top = device.top();
        System.out.println("[device] step " + step + " (" + tap + "): top activity "
                + (top == null ? "none (the app has closed)" : top.getClass().getName()));
        List<Toast> toasts = shadowOf(Device.app()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            Object text = ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text");
            System.out.println("[device]   toast: " + text);
        }
        for (; otherAppsShown < device.otherApps.size(); otherAppsShown++) {
            Intent i = device.otherApps.get(otherAppsShown);
            System.out.println("[device]   opens another app: " + Stream.of(i.getComponent() == null ? null
                    : i.getComponent().flattenToShortString(), i.getAction(), i.getData(), i.getType())
                    .filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(" ")));
        }
        List<View> windows = Device.windows();
        for (int i = 0; i < windows.size(); i++) {
            System.out.println("[device]   window " + i + ": " + Device.texts(windows.get(i)));
            DWebView page = page(windows.get(i));
            if (page != null) {
                System.out.println("[device]   web page: " + page.getUrl());
            }
        }
        ClipData clip = clipboard().getPrimaryClip();
        String text = clip == null ? "" : String.valueOf(clip.getItemAt(0).coerceToText(Device.app()));
        if (!text.equals(clipShown)) {
            System.out.println("[device]   clipboard: " + (text.isEmpty() ? "cleared" : text));
            clipShown = text;
        }
        for (String answer : answers) {
            System.out.println("[device]   " + answer);
        }
        answers.clear();
        File png = new File(dir, String.format("%02d-%s.png", step, tap.replaceAll("[^\\p{L}\\p{N}]+", "_")));
        Device.screenshot(png);
        System.out.println("[device]   screen saved to " + png.getPath());
    }
}
