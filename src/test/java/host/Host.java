/*
 * Drives the app by polling: every action ends in settle(), which repeatedly advances the main
 * looper, does the system's duties and reports what changed since the last pass. The duties are
 * finishing and starting activities, creating and starting services, answering permission prompts
 * and fetching downloads. The activity stack, the known services, the seen dialogs and the counts
 * of already printed scripts and toasts are held here, so each event is acted on and printed once.
 * launch() must run first; the public actions and the at/next lookups all work on the lines
 * printed so far.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the host's part for the app under Robolectric, as Android and a user would: starts the
 * launcher activity and every activity the app starts, grants the permissions it asks for, fetches
 * what it hands to DownloadManager, and plays the page's part on the object registered as
 * CMNativeInterface. What the app shows and calls into the page is printed, and kept in
 * {@link #lines}.
 */
public class Host {
    /**
     * Everything printed, in order. at() and next() search it, so its indices serve as positions
     * in the run.
     */
    public final List<String> lines = new ArrayList<>();
    /**
     * May be null, in which case lines are only kept.
     */
    private final PrintStream print;
    /**
     * Activities from bottom to top; only entries here are paused, resumed and finished by the
     * host.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Dialogs already seen, so report() prints each one at most once.
     */
    private final Set<Dialog> seenDialogs = new HashSet<>();
    /**
     * Requests already answered. getLastRequestedPermission keeps returning the last request, so
     * without this set it would be granted again on every pass.
     */
    private final Set<Object> answeredPermissions = new HashSet<>();
    /**
     * Created services by class name, so a second start or bind reuses the existing one.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The start id handed to each onStartCommand, counting up from 1 across all services.
     */
    private int serviceStarts;
    /**
     * Id of the next DownloadManager request to fetch; requests are looked up by consecutive ids
     * until one is missing.
     */
    private long downloads;
    /**
     * Connections already counted as binds.
     */
    private final Set<ServiceConnection> boundConnections = new HashSet<>();
    /**
     * How many entries of RecordingWebView.SCRIPTS are already printed.
     */
    private int scripts;
    /**
     * Toast count already printed.
     */
    private int toasts;
    /**
     * Texts of the last printed dialog or screen, so an unchanged window isn't printed again.
     */
    private String lastScreen = "";
    /**
     * Set once the process is seen killed, so "app ended" prints once.
     */
    private boolean ended;

    public Host(PrintStream print) {
        this.print = print;
        // SCRIPTS is a shared static list. It is cleared under its lock so this host's count
        // starts at 0 and reports only scripts of its own run.
        synchronized (RecordingWebView.SCRIPTS) {
            RecordingWebView.SCRIPTS.clear();
        }
    }

    private void out(String line) {
        lines.add(line);
        if (print != null) {
            print.println(line);
        }
    }

    /** Starts the launcher activity and lets the app run until the game page is up. */
    public Host launch() {
        Application app = RuntimeEnvironment.getApplication();
        // an installed app is signed; Robolectric's package isn't
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100")};
        // the system's downloads provider, as a device has it
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(app.getPackageManager()).installPackage(downloads);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // since Android 5.0 the task list holds only the app's own task, in front or not
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = launch.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // Set before start, so the app sees itself in front while its launcher activity starts.
        inFront(true);
        start(launch);
        // Up to 100 rounds of settle(100), about 10 s, for a WebView to appear. launch() returns
        // after that even without one, and call() then prints that no bridge is registered.
        for (int i = 0; i < 100 && webView() == null; i++) {
            settle(100);
        }
        settle(300);
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public WebView webView() {
        // Searched from the bottom of the stack, so the first activity holding a WebView wins,
        // depth first within its window.
        for (ActivityController<? extends Activity> c : stack) {
            WebView view = find(c.get().getWindow().getDecorView(), WebView.class);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The page's call window.CMNativeInterface.method(args...), missing arguments as "". */
    public void call(String method, String... args) {
        WebView view = webView();
        Object bridge = view == null ? null : shadowOf(view).getJavascriptInterface("CMNativeInterface");
        if (bridge == null) {
            out("no CMNativeInterface registered");
            return;
        }
        // The first public method with that name and @JavascriptInterface is used. For example,
        // call("login", "a") on a two-parameter method passes ("a", ""), and extra arguments are
        // dropped. All arguments are strings, so a method with other parameter types fails in
        // invoke and the error is printed.
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                Object[] values = new Object[m.getParameterCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = i < args.length ? args[i] : "";
                }
                try {
                    m.invoke(bridge, values);
                } catch (Exception e) {
                    // invoke wraps what the method threw in InvocationTargetException, so its
                    // cause is printed.
                    Throwable cause = e.getCause() == null ? e : e.getCause();
                    out("error: " + cause);
                }
                settle(300);
                return;
            }
        }
        out("no such method on CMNativeInterface: " + method);
    }

    /** Taps the view with that text (or that id name) on the window on top. */
    public boolean click(String text) {
        View view = findOnTop(text);
        if (view == null) {
            out("nothing to click: " + text);
            return false;
        }
        // a tap lands on the nearest clickable view around the text
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(300);
        return true;
    }

    public boolean type(String idName, String text) {
        View view = findOnTop(idName);
        // Found by id name or by text on the top window; only a TextView can take text.
        if (!(view instanceof TextView)) {
            out("no field: " + idName);
            return false;
        }
        ((TextView) view).setText(text);
        settle(50);
        return true;
    }

    /** The back key, to the dialog on top or else to the activity on top. */
    public void back() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            // Sends a down and then an up, so handlers acting on either one see a full key press.
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle(300);
    }

    /** Moves the app to the background (true) or back to the foreground (false). */
    public void background(boolean away) {
        if (stack.isEmpty()) {
            return;
        }
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        // The process importance changes before the lifecycle calls, so the app reads the new
        // state inside onPause, onStop, onRestart and onResume.
        inFront(!away);
        if (away) {
            // Only the top activity goes through its lifecycle here; those below were already
            // paused when it started.
            c.pause().stop();
        } else {
            c.restart().resume();
        }
        settle(300);
    }

    /** The app's process as ActivityManager lists it: in the foreground, or cached once away. */
    private static void inFront(boolean front) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        // Foreground while in front and cached when away; the process list holds just this one
        // entry.
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
    }

    /** Lets ms of time pass, on the clock and for the app's own threads. */
    public void waitMs(long ms) {
        settle(ms);
    }

    /** Runs the main looper and the host's duties for about ms of real time, then prints. */
    public void settle(long ms) {
        // Runs at least once, even for 0 ms. Each pass advances the main looper's clock by 20 ms
        // and sleeps 10 ms of real time, so the app's other threads get to run and what they post
        // is picked up on the next pass.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            duties();
            report();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private void duties() {
        Application app = RuntimeEnvironment.getApplication();
        // Walked from the top, so removing an entry doesn't shift those still to be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                c.pause().stop().destroy();
                out("activity finished: " + c.get().getClass().getSimpleName());
                // The one below is resumed only when the removed activity was the top and another
                // is left. For example, with three entries and the top at index 2 finishing, the
                // size drops to 2, which equals i, so entry 1 restarts.
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).restart().resume();
                }
            }
        }
        Intent next;
        // Starting an activity may start others during its setup; the loop takes them until none
        // is left.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            // A stop for a service never created here is ignored.
            ServiceController<? extends Service> c = services.remove(next.getComponent().getClassName());
            if (c != null) {
                c.destroy();
                out("service stopped: " + c.get().getClass().getSimpleName());
            }
        }
        // Robolectric lists a bindService among the started services: one per new connection is a
        // bind, which creates a service that isn't running but starts nothing.
        int binds = 0;
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            if (boundConnections.add(connection)) {
                binds++;
            }
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            // The first binds intents of this pass count as binds and are created without being
            // started. For example, with binds at 1 and two intents, the first sees 1 <= 0 as
            // false, and the second sees 0 <= 0 as true and is started.
            startService(next, binds-- <= 0);
        }
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The counter advances only past fetched requests, so a request not yet made is found on a
        // later pass.
        for (DownloadManager.Request r; (r = shadowOf(manager).getRequest(downloads)) != null; downloads++) {
            download(shadowOf(r));
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
            // Each request is answered once, for every activity on the stack, not only the top
            // one.
            if (request != null && answeredPermissions.add(request)) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                out("permissions granted: " + String.join(", ", request.requestedPermissions));
                // The grant is recorded first, so a permission check inside the callback already
                // passes.
                c.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
    }

    /** The downloads provider's part: fetches the request into its destination, then tells the app. */
    private void download(ShadowDownloadManager.ShadowRequest request) {
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            // The copied byte count is set as both the total and the bytes so far, as a finished
            // download reports it.
            long size = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            request.setTotalSize(size);
            request.setBytesSoFar(size);
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (IOException e) {
            // Any read or write failure marks the download failed instead of throwing.
            request.setStatus(DownloadManager.STATUS_FAILED);
        }
        // Notified whether the fetch succeeded or failed, so an app observing the downloads URI
        // learns of the outcome.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
    }

    /** Creates the service on its first start or bind (its binder then answers bindService) and starts it. */
    private void startService(Intent intent, boolean start) {
        // A null component makes Class.forName throw NullPointerException, which is caught below
        // as no such service.
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        ServiceController<? extends Service> c = services.get(name);
        try {
            if (c == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                c = Robolectric.buildService(cls, intent).create();
                services.put(name, c);
                // The binder from onBind is registered once, so later bindService calls for that
                // component get it.
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(intent.getComponent(), c.get().onBind(intent));
            }
        } catch (ClassNotFoundException | NullPointerException e) {
            out("no such service: " + name);
            return;
        }
        if (start) {
            // Each start delivers the intent and the next start id to the existing instance.
            c.withIntent(intent).startCommand(0, ++serviceStarts);
            out("service started: " + c.get().getClass().getSimpleName());
        }
    }

    private void start(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        Class<?> cls = null;
        try {
            cls = name == null ? null : Class.forName(name);
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            return; // the system's permission prompt, answered in duties()
        }
        if (cls == null || !Activity.class.isAssignableFrom(cls)) {
            // Intents that resolve to no activity class on the classpath are only printed, with
            // their action, data and type when present.
            out("intent: " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData())
                    + (intent.getType() == null ? "" : " " + intent.getType()));
            return;
        }
        out("activity started: " + cls.getSimpleName());
        if (!stack.isEmpty()) {
            // The activity below is paused before the new one is built, as Android pauses it
            // before the next one resumes.
            stack.get(stack.size() - 1).pause();
        }
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
        stack.add(c);
        // setup() takes the new activity through create, start and resume until it is visible.
        c.setup();
    }

    private void report() {
        List<String> evaluated;
        synchronized (RecordingWebView.SCRIPTS) {
            // Copied under the list's lock, from the first unprinted entry to the end; the count
            // then moves up to the list's size.
            evaluated = new ArrayList<>(RecordingWebView.SCRIPTS.subList(scripts, RecordingWebView.SCRIPTS.size()));
            scripts = RecordingWebView.SCRIPTS.size();
        }
        for (String script : evaluated) {
            out("page <- " + script);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Printed once, when first seen showing; a dialog first seen already dismissed is
            // never printed.
            if (seenDialogs.add(dialog) && dialog.isShowing()) {
                // Kept as lastScreen, so the screen line below doesn't print the same texts again
                // when the dialog is the top window.
                lastScreen = texts(dialog.getWindow().getDecorView());
                out("dialog: " + lastScreen);
            }
        }
        // Only the latest toast is printed, so two toasts in one pass show as one line.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (!ended && ShadowProcess.wasKilled(android.os.Process.myPid())) {
            ended = true;
            out("app ended");
        }
        View root = topWindow();
        String screen = root == null ? "" : texts(root);
        // A change to an empty screen is recorded but not printed, so the next non-empty screen
        // still prints even if it equals the one before.
        if (!screen.equals(lastScreen)) {
            lastScreen = screen;
            if (!screen.isEmpty()) {
                out("screen: " + screen);
            }
        }
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The most recently shown dialog that is still showing is the top one.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private View topWindow() {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            // Roots are in the order they were added, with the last one on top; a hidden or
            // detached root is passed over.
            if (root.getVisibility() == View.VISIBLE && root.getWindowToken() != null) {
                return root;
            }
        }
        return null;
    }

    private View findOnTop(String textOrId) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            // Within each window, buttons are searched first and then any text, so a Button
            // labelled OK wins over a label OK in the same window; windows are tried from the top
            // down.
            View found = findText(roots.get(i), textOrId, true);
            if (found == null) {
                found = findText(roots.get(i), textOrId, false);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findText(View view, String textOrId, boolean buttons) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A match on the id's entry name counts in both passes and is checked before the text.
        if (view.getId() != View.NO_ID) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(textOrId)) {
                    return view;
                }
            } catch (RuntimeException e) {
                // a generated id has no name
            }
        }
        // Fields are never matched by their content, so typed text doesn't make a field a tap
        // target.
        if (view instanceof TextView && !(view instanceof EditText) && (!buttons || view instanceof Button)
                && textOrId.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), textOrId, buttons);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth first, parent before children, and returns the first view of that type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The index of the first line at or after from that contains text, waiting up to 5 s for it. */
    public int at(int from, String text) {
        // Polls the lines from index from to the end, settling 50 ms between scans so the app can
        // still produce the line. After 5 s it fails, listing the lines it searched.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            for (int i = from; i < lines.size(); i++) {
                if (lines.get(i).contains(text)) {
                    return i;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no \"" + text + "\" in " + lines.subList(from, lines.size()));
            }
            settle(50);
        }
    }

    /** The JSON the app passed to the page function fn at or after line from. */
    public JSONObject next(int from, String fn) {
        String line = lines.get(at(from, "page <- " + fn + "('"));
        // Drops the prefix and the closing "')", then undoes the quote and backslash escapes; for
        // example, page <- cb('{"a":1}') gives {"a":1}.
        String arg = line.substring(("page <- " + fn + "('").length(), line.length() - 2);
        return JSON.parseObject(arg.replace("\\'", "'").replace("\\\\", "\\"));
    }

    /** The texts a user sees in a window, in order, fields in brackets. */
    public static String texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // For example, a label Login above an empty field hinted Name gives "Login | [Name]".
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field shows its hint, as the user would see it. Other views show their text
            // even when it is empty, and the length check then drops it.
            CharSequence text = tv.getText().length() > 0 || !(view instanceof EditText) ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add(view instanceof EditText ? "[" + text + "]" : text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
