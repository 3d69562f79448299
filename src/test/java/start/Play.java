/*
 * Drives an Android app under Robolectric from a script of Unity-style calls and user actions, and
 * prints what the app does in reply. main passes the script path to Session through a system
 * property and runs Session with JUnit; Session launches a Game and feeds it one trimmed line at a
 * time. Game.run turns each line into a gesture, a reflective method call or a simulated system
 * event. It then calls settle, which pumps the main looper, starts and finishes activities, and
 * calls watch to report toasts, notifications and page scripts. All output goes through event,
 * which also stamps lastEvent, so settle keeps waiting while output keeps coming.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import standin.server.GameServer;

/**
 * The start: plays the Unity game's side. It starts the stand-in game server, launches the app's
 * launcher activity (the Unity player) under Robolectric, then runs Unity calls, one a line, from
 * the file named on the command line, else from standard input:
 * <pre>
 *   Method {json}              a static method of the launcher activity (UAMain), as Unity calls it
 *   Class.method arg ...       a static method of another class Unity calls, or a method of its
 *                              getInstance() or of a Kotlin object's INSTANCE; an Activity or Context parameter gets the current
 *                              activity, a callback prints what it gets, [json] gives a String[], a,b an
 *                              ArrayList, a name an enum's constant
 *   wait MS                    lets MS milliseconds of the app's time pass
 *   click ID                   clicks the view with that id name in the foreground window
 *   text ID TEXT               types TEXT into the text field with that id name
 *   navigate URL               the foreground web view's page goes to URL (a link or a redirect)
 *   swipe ID                   drags a finger across the view with that id name, right to left
 *   png FILE                   saves a PNG of the foreground window
 *   grant PERMISSION           the user grants it (WRITE_SETTINGS: in the system's settings screen)
 *   page [JSON]                the foreground web view's page posts JSON to window.Android, or
 *                              without JSON, prints the page's URL and the last script run in it
 *   fcm {"title":..,"body":..} a push message comes as FCM delivers it to the manifest's service
 * </pre>
 * After each line it lets the main looper and the background work settle, and prints every
 * UnitySendMessage and callback as it comes, and each toast, notification shown or removed, and
 * result an activity returns. Alarms fire when the app's clock reaches them.
 */
public class Play {

    /** The other classes Unity calls, by the short name a line gives. */
    static final Map<String, String> CLASSES = Map.of(
            "AndroidPluginTools", "com.sysalio.uandroid.AndroidPluginTools",
            "GMSDK", "com.ys.gm.GMSDK",
            "Api", "com.ys.download.impl.Api",
            "UtilApi", "com.ys.util.impl.UtilApi");

    public static void main(String[] args) {
        // JUnitCore runs the test class without arguments, so the script path reaches Session.play
        // through this system property; with no argument the script is read from standard input.
        System.setProperty("play.input", args.length > 0 ? args[0] : "/dev/stdin");
        // A failure inside Session, such as a missing script file or an exception from launch,
        // ends the whole run; errors from single lines are caught in play and do not count as
        // failures.
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        // The exit status is 0 only when the session test passed, so a calling script can tell
        // whether the session ran to its end.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The Robolectric runner loads the app's manifest and resources, so
     * RuntimeEnvironment.getApplication and the shadow classes used by Game work inside play.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {

        @Test
        public void play() throws Exception {
            // The reader is opened before launch, so a missing script file fails the test before
            // the app starts.
            Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("play.input")), StandardCharsets.UTF_8);
            Game game = new Game(line -> System.out.println(line));
            game.launch();
            try (BufferedReader lines = new BufferedReader(reader)) {
                for (String line; (line = lines.readLine()) != null; ) {
                    line = line.trim();
                    // Blank lines and lines starting with # are skipped without being echoed, so a
                    // script can carry comments.
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    // Each line is echoed with "> " before running, so its output (events,
                    // results, errors) follows it in the log.
                    System.out.println("> " + line);
                    try {
                        game.run(line);
                    } catch (Exception e) {
                        System.out.println("error: " + e);
                    }
                }
            }
        }
    }

    /** The game's side of one run: the launched player activity and the calls it makes. */
    public static class Game {
        /**
         * Sink for every line Game reports; Session prints each one to standard output.
         */
        public interface Out {
            void print(String line);
        }

        private final Out out;
        /**
         * Controllers for the activities this session has built, in start order; driveActivities
         * removes an entry when it destroys that activity.
         */
        private final List<ActivityController<?>> controllers = new ArrayList<>();
        /**
         * Kept by Lifecycle: each resumed, undestroyed activity appears once, with the most
         * recently resumed last. A paused activity stays in the list, so after the top one is
         * destroyed, the one below becomes the last entry again.
         */
        private final List<Activity> resumed = new ArrayList<>();
        /**
         * Real time of the last printed event or activity change. It is volatile so that a write
         * made by event on another thread is seen by the loop in settle.
         */
        private volatile long lastEvent;
        /**
         * For an activity started for a result: the request code its caller used. It is filled
         * together with callers, so both maps hold the same keys.
         */
        private final Map<Activity, Integer> requestCodes = new HashMap<>();
        private final Map<Activity, Activity> callers = new HashMap<>();
        /**
         * Notification id to "title: text" as last seen by watch; the next watch compares against
         * it to print only changes.
         */
        private final Map<Integer, String> notifications = new HashMap<>();
        /**
         * How many toasts had been shown when watch last looked; a higher count from ShadowToast
         * means a new toast.
         */
        private int toasts;
        /**
         * Counts fcm calls, so each pushed message gets its own id: play-1, play-2, and so on.
         */
        private int messages;
        /**
         * Weak keys let web views of destroyed windows be dropped. loaded holds the URL whose page
         * events were last fired; told holds the last script already printed.
         */
        private final Map<WebView, String> loaded = new WeakHashMap<>();
        private final Map<WebView, String> told = new WeakHashMap<>();
        /**
         * The launcher activity started by launch; call looks up dot-less methods on its class,
         * and foreground falls back to it when no activity is in resumed.
         */
        public Activity player;

        public Game(Out out) {
            this.out = out;
        }

        /** Starts the stand-in server and launches the manifest's launcher activity. */
        public Activity launch() throws Exception {
            GameServer.start();
            // Every UnitySendMessage the app makes is printed through event, which also keeps
            // settle waiting while messages keep arriving.
            UnityPlayer.listeners.add((object, method, message) -> event("UnitySendMessage " + object + " " + method + " " + message));
            Application app = RuntimeEnvironment.getApplication();
            // Registered before any activity starts, so resumed sees the launcher's first
            // onResume.
            app.registerActivityLifecycleCallbacks(new Lifecycle());
            // Lets the app schedule exact alarms without a permission prompt; watch later fires
            // them when their time comes.
            ShadowAlarmManager.setCanScheduleExactAlarms(true);
            // As on a device: the manifest's providers are created first, the app may not write
            // system settings until the user allows it, the screen is at 40% brightness set by
            // hand, the network is up and the shared storage mounted (with this machine's sizes).
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                // Each provider class named in the manifest is loaded by name and created with its
                // ProviderInfo, before the launcher activity, as on a device.
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(android.content.ContentProvider.class)).create(info);
            }
            // MODE_DEFAULT leaves the app without write-settings access until a "grant
            // android.permission.WRITE_SETTINGS" line switches the app-op to MODE_ALLOWED.
            writeSettings(AppOpsManager.MODE_DEFAULT);
            // 102 is 40% of the 0 to 255 brightness range.
            Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
            Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // The capabilities are attached to the active network, so code that checks for a
            // validated internet connection finds one.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File disk = new File(".").getAbsoluteFile();
            for (File dir : new File[]{Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
                // Sizes are given in blocks: each byte count from the current directory's disk is
                // divided by ShadowStatFs.BLOCK_SIZE and cast to int, for both shared storage and
                // the data directory.
                ShadowStatFs.registerStats(dir, (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                        (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
            }
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Here foreground() is still null, so start records no caller and simply builds the
            // launcher activity.
            player = start(intent);
            settle(300);
            return player;
        }

        public void event(String line) {
            // Any printed line counts as activity, so a settle in progress waits a further 300 ms
            // of quiet after it.
            lastEvent = System.currentTimeMillis();
            out.print(line);
        }

        /** Runs one line of the input, then lets the app settle. */
        public void run(String line) throws Exception {
            // The command word is split from the rest of the line at the first run of whitespace.
            // For "text name Hello world", head is ["text", "name Hello world"].
            String[] head = line.split("\\s+", 2);
            String rest = head.length > 1 ? head[1] : "";
            switch (head[0]) {
                case "wait":
                    settle(Long.parseLong(rest.trim()));
                    // wait returns without the extra settle(300) at the end, so "wait 5000" lets
                    // exactly one settle of at least 5000 ms pass.
                    return;
                case "png":
                    png(rest.trim());
                    break;
                case "text":
                    // Only the first space splits the id from the text, so "text name Hello world"
                    // types "Hello world", and "text name" alone sets empty text.
                    String[] field = rest.trim().split("\\s+", 2);
                    TextView input = (TextView) find(field[0]);
                    input.setText(field.length > 1 ? field[1] : "");
                    break;
                case "swipe":
                    swipe(find(rest.trim()));
                    break;
                case "navigate":
                    navigate(window(), rest.trim());
                    break;
                case "grant":
                    // WRITE_SETTINGS is granted through its app-op, as the system's settings
                    // screen does, not as a runtime permission; every other name goes to the
                    // shadow application's granted permissions.
                    if (rest.trim().equals("android.permission.WRITE_SETTINGS")) {
                        writeSettings(AppOpsManager.MODE_ALLOWED);
                    } else {
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(rest.trim());
                    }
                    break;
                case "page":
                    page(rest.trim());
                    break;
                case "fcm":
                    fcm(rest.trim());
                    break;
                case "click":
                    View view = find(rest.trim());
                    if (view == null) {
                        // An id that matches no view is reported as an event rather than thrown,
                        // so the script goes on.
                        event("no view " + rest.trim());
                    } else {
                        view.performClick();
                    }
                    break;
                default:
                    // Any other first word is a method call: "Name" runs a static method of the
                    // player's class, and "Class.method" runs one of that class.
                    call(head[0], rest);
            }
            // After every line except wait, the app gets at least 300 ms to react before the next
            // line runs.
            settle(300);
        }

        private void call(String target, String rest) throws Exception {
            Class<?> cls;
            String name;
            List<String> args;
            int dot = target.lastIndexOf('.');
            if (dot < 0) {
                cls = player.getClass();
                name = target;
                // A dot-less call takes the whole rest of the line as its single value, spaces and
                // all. For example, "Login {\"a\": 1}" passes the JSON text as one String.
                args = rest.isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(rest));
            } else {
                String className = target.substring(0, dot);
                // A short name from CLASSES is mapped to its full name; any other text is used as
                // a class name directly.
                cls = Class.forName(CLASSES.getOrDefault(className, className));
                name = target.substring(dot + 1);
                args = tokens(rest);
            }
            Object object = null; // a Kotlin object's methods are called on its INSTANCE
            try {
                // A Kotlin object exposes its singleton through a static INSTANCE field; the
                // instance returned here is then the receiver for that class's instance methods.
                object = cls.getField("INSTANCE").get(null);
            } catch (NoSuchFieldException e) {
                // a plain class
            }
            // When the class has INSTANCE or a getInstance method, instance methods are also
            // candidates; otherwise only static methods count.
            boolean single = object != null || Arrays.stream(cls.getDeclaredMethods()).anyMatch(m -> m.getName().equals("getInstance"));
            Method method = null;
            for (Method m : cls.getDeclaredMethods()) {
                // A candidate must match the name, and its count of script-supplied parameters
                // must equal the number of values. A later candidate replaces the current choice
                // only if fits accepts it. With foo(String) and foo(String[]) and the value ["a"],
                // foo(String[]) is chosen in either order: found second it fits, and found first
                // it is not displaced, because foo(String) does not fit.
                if (m.getName().equals(name) && (single || Modifier.isStatic(m.getModifiers())) && arity(m) == args.size()
                        && (method == null || fits(m, args))) {
                    method = m;
                }
            }
            if (method == null) {
                event("no static method " + cls.getName() + "." + name + " taking " + args.size() + " values");
                return;
            }
            // A static method needs no receiver. Otherwise the INSTANCE found above is used;
            // failing that, getInstance is called with no arguments.
            Object instance = Modifier.isStatic(method.getModifiers()) ? null : object != null ? object : cls.getMethod("getInstance").invoke(null);
            // setAccessible allows methods that Java access checks would otherwise refuse, such as
            // ones in non-public classes.
            method.setAccessible(true);
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0, a = 0; i < types.length; i++) {
                // Context and Activity parameters get the foreground activity, and app-defined
                // interfaces get a printing proxy. Every other parameter takes the next script
                // value in order, so a is only advanced here. This keeps it in step with arity,
                // which counts the same parameters.
                values[i] = Context.class.isAssignableFrom(types[i]) ? foreground()
                        : isCallback(types[i]) ? callback(types[i]) : value(types[i], args.get(a++));
            }
            try {
                Object result = method.invoke(instance, values);
                if (method.getReturnType() != void.class) {
                    // Only non-void methods print a result line, formatted by show.
                    event("=> " + show(result));
                }
            } catch (InvocationTargetException e) {
                // An exception thrown inside the called method is printed as its cause; reflection
                // failures such as bad parameter types propagate up to play.
                event("threw " + e.getCause());
            }
        }

        /**
         * Counts the parameters the script must supply, leaving out those that call fills in by
         * itself (Context types and callbacks).
         */
        private static int arity(Method m) {
            int n = 0;
            for (Class<?> type : m.getParameterTypes()) {
                if (!Context.class.isAssignableFrom(type) && !isCallback(type)) {
                    n++;
                }
            }
            return n;
        }

        /** Whether the values' forms fit the parameters: [json] for an array, else not. */
        private static boolean fits(Method m, List<String> args) {
            int a = 0;
            for (Class<?> type : m.getParameterTypes()) {
                // a advances only for script-supplied parameters, which lines them up with the
                // values. A value starting with "[" fits an array parameter, and any other value
                // fits a non-array one.
                if (!Context.class.isAssignableFrom(type) && !isCallback(type) && type.isArray() != args.get(a++).startsWith("[")) {
                    return false;
                }
            }
            return true;
        }

        private static boolean isCallback(Class<?> type) {
            // Any interface outside the java.* packages is treated as a callback, android.*
            // interfaces included; List or Runnable are not.
            return type.isInterface() && !type.getName().startsWith("java.");
        }

        private Object callback(Class<?> type) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
                if (m.getDeclaringClass() == Object.class) {
                    // equals compares by identity and hashCode uses the identity hash; every other
                    // Object method, toString included, returns the interface's simple name.
                    return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
                }
                // Each argument is printed through data. A call with no arguments has a null array
                // and prints "()".
                event("callback " + type.getSimpleName() + "." + m.getName() + (a == null ? "()" : Arrays.toString(Arrays.stream(a).map(Game::data).toArray())));
                Class<?> r = m.getReturnType();
                // The callback answers false for boolean, 0 for other non-void primitive returns,
                // and null otherwise.
                return r == boolean.class ? Boolean.FALSE : r.isPrimitive() && r != void.class ? 0 : null;
            });
        }

        private static Object value(Class<?> type, String token) {
            // The token null gives a null argument for any parameter type.
            if ("null".equals(token)) {
                return null;
            }
            if (type == int.class || type == Integer.class) return Integer.parseInt(token);
            if (type == long.class || type == Long.class) return Long.parseLong(token);
            if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(token);
            if (type == float.class || type == Float.class) return Float.parseFloat(token);
            // A String[] parameter takes a JSON array: ["a","b"] becomes a two-element array. A
            // token without "[" falls through to the end and is returned as a plain String.
            if (type == String[].class && token.startsWith("[")) return new Gson().fromJson(token, String[].class);
            // List and ArrayList take comma-separated text: "a,b" gives [a, b]. Only ArrayList
            // gets a growable copy.
            if (type == List.class) return Arrays.asList(token.split(","));
            if (type == ArrayList.class) return new ArrayList<>(Arrays.asList(token.split(",")));
            // The token must be the exact constant name; any other name throws
            // IllegalArgumentException, which play prints as an error.
            if (type.isEnum()) return Enum.valueOf(type.asSubclass(Enum.class), token);
            return token;
        }

        /** A callback's value: text as it is, a bean as its JSON. */
        private static String data(Object value) {
            // Simple values, arrays and Bundles skip Gson: null and Strings print as they are, and
            // the rest go through show.
            if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean || value.getClass().isArray() || value instanceof Bundle) {
                return value != null && !(value instanceof String) ? show(value) : String.valueOf(value);
            }
            try {
                // Other objects print as their JSON fields; if Gson throws a RuntimeException,
                // their toString is used instead.
                return new Gson().toJson(value);
            } catch (RuntimeException e) {
                return String.valueOf(value);
            }
        }

        private static String show(Object result) {
            // byte arrays print only their length, such as "512 bytes", to keep binary data out of
            // the log.
            if (result instanceof byte[]) return ((byte[]) result).length + " bytes";
            if (result instanceof Object[]) return Arrays.toString((Object[]) result);
            if (result instanceof Bundle) {
                // A TreeMap sorts the keys, so a Bundle prints the same way each time, for example
                // {code=0, msg=ok}.
                Map<String, Object> values = new java.util.TreeMap<>();
                for (String key : ((Bundle) result).keySet()) values.put(key, ((Bundle) result).get(key));
                return values.toString();
            }
            return String.valueOf(result);
        }

        /** Splits arguments at spaces; "quoted text" and {json} or [json] stay whole. */
        static List<String> tokens(String text) {
            List<String> tokens = new ArrayList<>();
            int i = 0;
            while (i < text.length()) {
                char c = text.charAt(i);
                if (c == ' ') {
                    i++;
                    continue;
                }
                int end;
                if (c == '"') {
                    // The token runs to the next quote and the quotes themselves are dropped. A
                    // quote with no closing quote makes indexOf return -1, substring throws, and
                    // play prints an error for that line.
                    end = text.indexOf('"', i + 1);
                    tokens.add(text.substring(i + 1, end));
                    i = end + 1;
                    continue;
                }
                // Bracketed JSON is taken to its matching close, so spaces inside stay in one
                // token. For {"x":[1]}, depth goes 1, 2, back to 1 at ], and to 0 at }, where the
                // loop stops.
                if (c == '{' || c == '[') {
                    int depth = 0;
                    boolean quoted = false;
                    for (end = i; end < text.length(); end++) {
                        char d = text.charAt(end);
                        // Brackets inside string values are not counted: a quote toggles quoted
                        // unless it is escaped with a backslash. The first character is never a
                        // quote here, so charAt(end - 1) is not read at the token's start.
                        if (d == '"' && text.charAt(end - 1) != '\\') quoted = !quoted;
                        if (!quoted && (d == '{' || d == '[')) depth++;
                        if (!quoted && (d == '}' || d == ']') && --depth == 0) break;
                    }
                    // end moves past the closing bracket, so it is included in the token.
                    end++;
                } else {
                    end = text.indexOf(' ', i);
                    end = end < 0 ? text.length() : end;
                }
                tokens.add(text.substring(i, end));
                i = end;
            }
            return tokens;
        }

        /**
         * Lets at least {@code ms} milliseconds of the app's time pass in real time, and goes on
         * while things happen (messages, activities started or finished), for at most 20 s: the
         * main looper runs what is due, started activities are created and finished ones destroyed;
         * an HTTP call under way counts as something happening.
         */
        public void settle(long ms) throws InterruptedException {
            // Example: settle(300) with no events returns after about 300 ms, when both clocks
            // pass 300. An event at 250 ms moves lastEvent, so it returns at about 550 ms.
            long start = System.currentTimeMillis();
            lastEvent = start;
            while (true) {
                // Each round advances the paused main looper's clock by 20 ms and runs what falls
                // due, then sleeps 20 ms of real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                driveActivities();
                watch();
                long now = System.currentTimeMillis();
                // While a request thread exists, the quiet period keeps restarting, so a line
                // whose effect waits on a server reply is not cut short; the 20 s cap still
                // applies.
                if (httpCallRunning()) {
                    lastEvent = now;
                }
                if (now - start >= ms && now - lastEvent >= 300 || now - start > 20000) {
                    return;
                }
                Thread.sleep(20);
            }
        }

        /** An OkHttp call is under way: its thread is named after the request while it runs. */
        private static boolean httpCallRunning() {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().startsWith("OkHttp http")) {
                    return true;
                }
            }
            return false;
        }

        private void driveActivities() {
            Application app = RuntimeEnvironment.getApplication();
            // Every activity the app asked to start since the last round is built here, in the
            // order requested.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                lastEvent = System.currentTimeMillis();
                start(intent);
            }
            // The loop runs over a copy because finished controllers are removed inside it.
            for (ActivityController<?> c : new ArrayList<>(controllers)) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    lastEvent = System.currentTimeMillis();
                    controllers.remove(c);
                    // Pause, stop and destroy run in device order. onActivityDestroyed then drops
                    // the activity from resumed, so foreground() afterwards returns the activity
                    // below it.
                    c.pause().stop().destroy();
                    Activity caller = callers.remove(c.get());
                    if (caller != null) {
                        int code = shadowOf(c.get()).getResultCode();
                        Intent data = shadowOf(c.get()).getResultIntent();
                        event("result " + code + " " + (data == null ? "" : show(data.getExtras())) + " for " + caller.getClass().getName());
                        // callers and requestCodes are filled together in start, so the request
                        // code is present whenever a caller is; the result is delivered to the
                        // caller's onActivityResult.
                        shadowOf(caller).callOnActivityResult(requestCodes.remove(c.get()), code, data);
                    }
                    Activity top = foreground();
                    if (top != null && top != c.get()) {
                        for (ActivityController<?> o : controllers) {
                            if (o.get() == top) {
                                // The activity left on top was paused when the finished one
                                // started above it, so it is resumed again, which also moves it to
                                // the end of resumed.
                                o.resume();
                            }
                        }
                    }
                }
            }
        }

        private Activity start(Intent intent) {
            // A runtime permission request is printed instead of shown; the app's
            // onRequestPermissionsResult is not called. Access is given separately by a grant
            // line.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                event("permission request " + Arrays.toString(intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
                return null;
            }
            ComponentName component = intent.getComponent();
            if (component == null) {
                // An implicit intent is resolved through the package manager; if nothing matches,
                // it is reported and dropped.
                component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
            }
            if (component == null) {
                event("no activity for " + intent);
                return null;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
                Activity below = foreground();
                // This takes the caller's latest startActivityForResult record, if any. It is
                // matched to the new activity below only when its intent is filter-equal and its
                // request code is not negative.
                ShadowActivity.IntentForResult forResult = below == null ? null : shadowOf(below).getNextStartedActivityForResult();
                if (below != null) {
                    for (ActivityController<?> o : controllers) {
                        if (o.get() == below) {
                            // The activity below is paused before the new one is created, so it
                            // leaves resumed order only after the new one resumes.
                            o.pause();
                        }
                    }
                }
                // setup runs create, start, resume and makes the activity visible, so the new
                // activity ends up last in resumed.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
                controllers.add(controller);
                if (forResult != null && forResult.requestCode >= 0 && forResult.intent.filterEquals(intent)) {
                    callers.put(controller.get(), below);
                    requestCodes.put(controller.get(), forResult.requestCode);
                }
                // "(finished)" marks an activity that finished during setup; the next
                // driveActivities round destroys it and returns its result.
                event("activity " + cls.getName() + (controller.get().isFinishing() ? " (finished)" : ""));
                return controller.get();
            } catch (ClassNotFoundException e) {
                event("no class " + component.getClassName());
                return null;
            }
        }

        /** Fires the alarms that are due; prints each new toast, and each notification shown or removed. */
        private void watch() {
            ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // RTC alarms are compared with the wall clock; the other alarm types are compared
                // with elapsedRealtime, which Robolectric advances as the looper idles.
                boolean wallClock = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
                if (alarm.getTriggerAtMs() <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                    // A fired alarm delivers its PendingIntent, so a receiver or service it names
                    // runs inside this round.
                    alarms.fireAlarm(alarm);
                }
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                // Only the latest toast's text is printed, even if several were shown since the
                // last check.
                event("toast " + ShadowToast.getTextOfLatestToast());
            }
            NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            Map<Integer, String> now = new HashMap<>();
            for (StatusBarNotification n : manager.getActiveNotifications()) {
                Bundle extras = n.getNotification().extras;
                // A missing title or text prints as "null". The map holds only the current
                // notifications, keyed by id.
                now.put(n.getId(), extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            for (Map.Entry<Integer, String> n : now.entrySet()) {
                // A new id, or a known id whose title or text changed, prints once; an unchanged
                // notification prints nothing.
                if (!n.getValue().equals(notifications.get(n.getKey()))) {
                    event("notification " + n.getKey() + " " + n.getValue());
                }
            }
            for (Integer id : notifications.keySet()) {
                if (!now.containsKey(id)) {
                    event("notification " + id + " removed");
                }
            }
            notifications.clear();
            // Replacing the map makes the current set the baseline for the next watch.
            notifications.putAll(now);
            pages(window());
        }

        /** The page each web view shown loads finishes loading, as a browser's would; what the app tells a page is printed. */
        private void pages(View view) {
            if (view instanceof WebView) {
                WebView web = (WebView) view;
                ShadowWebView shadow = shadowOf(web);
                String url = shadow.getLastLoadedUrl();
                // put records the URL before the client check, so a page loaded while no client
                // was set is not replayed once a client appears. A changed URL gets onPageStarted
                // and onPageFinished once.
                if (url != null && !url.equals(loaded.put(web, url)) && shadow.getWebViewClient() != null) {
                    shadow.getWebViewClient().onPageStarted(web, url, null);
                    shadow.getWebViewClient().onPageFinished(web, url);
                }
                String script = shadow.getLastEvaluatedJavascript();
                // A script run in the page prints once, when it differs from the last one printed
                // for that web view.
                if (script != null && !script.equals(told.put(web, script))) {
                    event("page told " + script);
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    pages(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        /** Drags a finger across the view from right to left, as one turns a page. */
        private void swipe(View view) {
            long t = SystemClock.uptimeMillis();
            float y = view.getHeight() / 2f;
            float width = view.getWidth();
            // Example with width 1000: down at x 900, eight moves 10 ms apart at 800, 700 and on
            // down to 100, then up at 100, 90 ms after the down.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
            for (int i = 1; i <= 8; i++) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, width * (0.9f - 0.1f * i), y, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
            // The screen draws its frames while the page moves (Robolectric draws none by itself).
            View root = view.getRootView();
            Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
            // The loop gives 20 frames of 50 ms each, one second of app time, and draws each
            // frame, so animations that advance when drawn reach their end.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                root.draw(frame);
            }
        }

        /** Hands URL to the first web view's client, as a page that goes there would. */
        private boolean navigate(View view, String url) {
            if (view instanceof WebView) {
                WebView web = (WebView) view;
                // The request reports the URL as a main-frame navigation; other boolean queries
                // answer false and anything else returns null.
                WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url)
                                : m.getName().equals("isForMainFrame") ? Boolean.TRUE : m.getReturnType() == boolean.class ? Boolean.FALSE : null);
                // A client that takes the URL over (returning true) keeps the web view where it
                // is; otherwise the view loads it, and the next watch fires its page events.
                if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request)) {
                    web.loadUrl(url);
                }
                // Only the first web view found, searching depth-first, is navigated, whether or
                // not its client took the URL over.
                return true;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (navigate(((ViewGroup) view).getChildAt(i), url)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** The resumed activity on top, or the player. */
        public Activity foreground() {
            return resumed.isEmpty() ? player : resumed.get(resumed.size() - 1);
        }

        private View window() {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // The most recently shown dialog that is still showing wins over the activity, as the
            // window on top.
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (dialogs.get(i).isShowing()) {
                    return dialogs.get(i).getWindow().getDecorView();
                }
            }
            return foreground().getWindow().getDecorView();
        }

        private View find(String idName) {
            Context context = RuntimeEnvironment.getApplication();
            // The id is looked up by name in the app package's resources. The dialog is searched
            // first and then the activity, so a view under a dialog can still be found.
            int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
            View view = window().findViewById(id);
            return view != null ? view : foreground().getWindow().getDecorView().findViewById(id);
        }

        /** Hands a notification message to the service that the manifest names for FCM's messaging event, as FCM does. */
        private void fcm(String json) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // "gcm.n.e" = "1" marks this as a notification message, so the library itself handles
            // title and body as FCM would.
            Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("gcm.n.e", "1")
                    .putExtra("google.message_id", "play-" + (++messages)).putExtra("from", "play");
            // Each JSON key becomes a notification extra: {"title":"Hi","body":"Yo"} gives
            // gcm.n.title=Hi and gcm.n.body=Yo. Gson reads numbers as doubles, so {"n":1} gives
            // "1.0".
            new Gson().fromJson(json, Map.class).forEach((key, value) -> intent.putExtra("gcm.n." + key, String.valueOf(value)));
            // The first service in the app package that handles the messaging event is used;
            // get(0) throws if the manifest declares none.
            String service = app.getPackageManager().queryIntentServices(new Intent("com.google.firebase.MESSAGING_EVENT")
                    .setPackage(app.getPackageName()), 0).get(0).serviceInfo.name;
            ((FirebaseMessagingService) Robolectric.buildService(Class.forName(service).asSubclass(Service.class)).create().get()).handleIntent(intent);
        }

        private static void writeSettings(int mode) {
            Application app = RuntimeEnvironment.getApplication();
            // The mode is set for the app's own uid and package, so the app's own
            // Settings.System.canWrite check sees it.
            shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                    .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, app.getApplicationInfo().uid, app.getPackageName(), mode);
        }

        private void page(String json) throws Exception {
            WebView web = webView(window());
            if (web == null) {
                event("no web view");
                return;
            }
            ShadowWebView page = shadowOf(web);
            // With no JSON, the line only reports the page's state; nothing is sent to it.
            if (json.isEmpty()) {
                event("page " + page.getLastLoadedUrl() + " last script: " + page.getLastEvaluatedJavascript());
                return;
            }
            Object bridge = page.getJavascriptInterface("Android");
            // The bridge is called reflectively: it is the object the app registered under the
            // name "Android", and its public postMessage(String) gets the JSON text.
            bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, json);
        }

        private static WebView webView(View view) {
            if (view instanceof WebView) {
                return (WebView) view;
            }
            // The search is depth-first and returns the first web view found, which is the same
            // order navigate uses.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        /** Saves the foreground window (the top dialog, else the top activity) as a PNG. */
        public void png(String path) throws Exception {
            View root = window().getRootView();
            // A window never laid out has width 0; it is measured and laid out at 1080 by 1920 so
            // there is something to draw.
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(path).getAbsoluteFile();
            // Missing parent directories are created, so a path such as shots/a.png works on the
            // first run.
            file.getParentFile().mkdirs();
            try (OutputStream png = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            event("png " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        }

        /** Keeps the order of resumed activities, so the top one is known. */
        private class Lifecycle implements Application.ActivityLifecycleCallbacks {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            /**
             * Removing before adding keeps each activity in the list once, moved to the end when
             * it resumes again.
             */
            @Override public void onActivityResumed(Activity a) { resumed.remove(a); resumed.add(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            /**
             * Paused and stopped activities stay in the list; only destruction removes them, so
             * the next entry down becomes the foreground.
             */
            @Override public void onActivityDestroyed(Activity a) { resumed.remove(a); }
        }
    }
}
