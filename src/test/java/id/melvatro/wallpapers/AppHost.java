package id.melvatro.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import id.melvatro.wallpapers.Config.Settings;
import zedge.ZedgeServer;

/**
 * The host side of the start command and the tests: starts the app as Android does, with the
 * Zedge stand-in serving on this machine.
 */
final class AppHost {

    private AppHost() {
    }

    /** Points the app at the stand-in and creates the startup provider, as Android does before any activity. */
    static void start() throws IOException {
        Settings.ZEDGE_URL = ZedgeServer.start();
        Robolectric.setupContentProvider(InitializationProvider.class, "id.melvatro.wallpapers.androidx-startup");
    }

    /** Starts the manifest's launcher activity. */
    static Activity launch() throws Exception {
        start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("id.melvatro.wallpapers");
        ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo;
        return open(main.setClassName(launcher.packageName, launcher.name));
    }

    /** Creates, starts and resumes the activity that the intent names. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens what the activity started last. */
    static Activity next(Activity from) throws ClassNotFoundException {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Runs the main looper, its clock along with the work that it waits for, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view under this one that passes the test, or null. */
    static View find(View view, Predicate<View> test) {
        if (view.isShown() && test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
