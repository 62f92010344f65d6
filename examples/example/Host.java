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

    private Host() throws Exception {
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
        UnityPlayer.currentActivity = activity;
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new ByteArrayOutputStream(), true) {
            @Override
            public void println(String line) {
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

    /** What was printed so far, such as the game's UnitySendMessage lines. */
    public List<String> printed() {
        synchronized (printed) {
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

    /** Runs the main loop, with its clock, for the given time. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs the main loop until the condition holds, for 10 s at the most. */
    public boolean waitFor(BooleanSupplier condition) {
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
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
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
            while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName()))) {
                System.out.println("[system] opened " + next);
                next = nextStarted();
            }
            intent[0] = next;
            return next != null;
        });
        if (intent[0] == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(type, intent[0]).setup();
    }
}
