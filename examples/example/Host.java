package example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the examples and tests under Robolectric: the ad server stand-in on this
 * machine with the manifest setting pointing at it, an Activity that stands for the game's, the
 * main loop, and the system that starts the activities the SDK asks for.
 */
public final class Host {
    public final AdServer server;
    public final Activity activity;
    private final List<String> printed = new ArrayList<String>();
    private final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();
    private final PrintStream console = System.out;

    private Host() throws Exception {
        // Each host serves its ad server from a fresh temporary folder.
        File folder = Files.createTempDirectory("adserver").toFile();
        server = new AdServer(folder);
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("ad_server", server.url());
        System.setProperty("mopub.server", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Code that looks up the current activity through UnityPlayer finds the host's activity.
        UnityPlayer.currentActivity = activity;
        // Only println(String) is overridden. Lines printed that way are recorded and echoed to
        // the real console; other print calls go to a buffer that is never read.
        System.setOut(new PrintStream(new ByteArrayOutputStream(), true) {
            @Override
            public void println(String line) {
                // The list is guarded by its own lock, here and in printed().
                synchronized (printed) {
                    printed.add(line);
                }
                console.println(line);
            }
        });
    }

    public static Host start() throws Exception {
        return new Host();
    }

    /** The game's bridge, configured as a game script would before its ad calls. */
    public com.airpush.unity.MainActivity game() {
        com.airpush.unity.MainActivity bridge = new com.airpush.unity.MainActivity(activity);
        bridge.setUnityGameObject("Game");
        bridge.setAppId("1");
        bridge.setApiKey("key");
        bridge.setPlacementId("0");
        bridge.setSDKStatus("enable");
        // Caching is turned off for every run that uses the bridge.
        com.valvotro.fvzygjg128243.AdConfig.setCachingEnabled(false);
        return bridge;
    }

    /** What was printed so far, such as the game's UnitySendMessage lines. */
    public List<String> printed() {
        synchronized (printed) {
            // A copy, so callers iterate without holding the lock.
            return new ArrayList<String>(printed);
        }
    }

    public boolean printed(String text) {
        for (String line : printed()) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Lets the 10 s between two ad calls pass at once. */
    public void skipAdCallWait() {
        // commit writes at once, so the next ad call no longer finds either wait.
        activity.getSharedPreferences("ad_cache", 0).edit().remove("next_ad_call").remove("next_video_ad_call").commit();
    }

    /** How many printed lines hold the text. */
    public long count(String text) {
        return printed().stream().filter(line -> line.contains(text)).count();
    }

    /** Runs the main loop, with its clock, for the given time. */
    public void run(long millis) {
        // Runs by the wall clock. Each step takes about 20 ms, so run(50) is about three steps.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs the main loop until the condition holds, for 10 s at the most. */
    public boolean waitFor(BooleanSupplier condition) {
        // The condition is checked before each step. After 10 s this returns false without
        // throwing, and callers that ignore the result carry on.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    private void step() {
        // idleFor moves Robolectric's clock and runs the main-loop tasks that fall due. The sleep
        // gives other threads real time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller.
            Thread.currentThread().interrupt();
        }
    }

    /** Waits for the view of that type under the view with that id in the host activity. */
    public <T extends android.view.View> T waitForView(int id, Class<T> type) {
        // Returns null when the view did not appear within 10 s.
        waitFor(() -> activity.findViewById(id) != null && find(activity.findViewById(id), type) != null);
        return find(activity.findViewById(id), type);
    }

    /** A member of the SDK's that the host reaches for, as the WebView or media engine would. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // Searches the class, then its superclasses, and takes the first field of that name. A
            // Class owner reads a static field. IllegalArgumentException if no field matches.
            for (Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass(); type != null; type = type.getSuperclass()) {
                for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                    if (field.getName().equals(name)) {
                        field.setAccessible(true);
                        return (T) field.get(owner instanceof Class ? null : owner);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(name);
    }

    /** The first view of the given type under root. */
    public static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Calls a method of the page's JavaScript interface, as the page's script would. */
    public static void script(android.webkit.WebView view, String interfaceName, String method, String... args) throws Exception {
        // Every argument is passed as a String, and getMethod finds only public methods.
        Object bridge = shadowOf(view).getJavascriptInterface(interfaceName);
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method call = bridge.getClass().getMethod(method, types);
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
    }

    /** The next activity the app asked the system to start, or null. */
    public Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the SDK to ask for its activity, then starts it as the system would. */
    public <T extends Activity> ActivityController<T> launch(Class<T> type) {
        final Intent[] intent = new Intent[1];
        waitFor(() -> {
            Intent next = nextStarted();
            // Intents for other components are printed and dropped, as if the system had opened
            // them; only the first one for type is kept.
            while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName()))) {
                System.out.println("[system] opened " + next);
                next = nextStarted();
            }
            intent[0] = next;
            return next != null;
        });
        if (intent[0] == null) {
            // Thrown when no intent for type came within the 10 s wait.
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent[0]).setup();
        launched.add(controller);
        return controller;
    }

    /** Destroys the started activities that have finished, as the system does. */
    public void destroyFinished() {
        for (ActivityController<?> controller : launched) {
            // Activities that are already destroyed are skipped, so this can be called again.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Ends what is still open: the activities it started and the ad server. */
    public void close() {
        for (ActivityController<?> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Lets posted tasks run for 50 ms after the activities are destroyed and before the server
        // stops. System.out is restored last, so prints made while closing are still recorded.
        run(50);
        server.stop();
        System.setOut(console);
    }
}
